#!/bin/bash
# Unpacks the AARs' classes next to the app's classes and runs Debian's aapt over
# src/main/res and every AAR's res/, giving R.java (target/generated-sources/r) and
# the resources package that Robolectric reads (target/resources.ap_).
set -e
target=$1
framework=$2
# Classes built against an older R would keep its numbers inlined: start each build afresh.
rm -rf "$target/classes" "$target/test-classes" "$target/test-aar-classes"
mkdir -p "$target/classes" "$target/test-aar-classes" "$target/generated-sources/r"
for file in "$target"/aars/*.aar; do
    dir=${file%.aar}
    [ -d "$dir" ] || unzip -qo "$file" -d "$dir"
done
res_args=()
packages=()
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
for aar in "$target"/aars/*/; do
    name=$(basename "$aar")
    dest="$target/classes"
    case "$name" in
        androidx.test*) dest="$target/test-aar-classes" ;;
    esac
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        if [ -s "$jar" ]; then unzip -qqo "$jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || true; fi
    done
    if [ -d "$aar"res ] && [ -n "$(ls -A "$aar"res)" ]; then
        res_args+=(-S "$aar"res)
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
    -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" \
    -F "$target/resources.ap_"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.talvivia.android.soloclean
PROPS
