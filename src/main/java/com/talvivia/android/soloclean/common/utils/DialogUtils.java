/*
 * Builds and shows the app's detail and confirmation dialogs on an Activity and reports the user's
 * choices through the listener interfaces declared at the end. Each show method returns quietly
 * when the activity is null or finishing. Otherwise it creates an AlertDialog, shows it, and only
 * then swaps in an inflated layout. The boost detail, junk detail and junk item dialogs share one
 * layout and its ids, and the junk variants relabel texts and hide parts of it. The installed-apk
 * dialog finishes the host activity on every exit path. The update and rating dialogs are handed
 * to their own widget classes.
 */
package com.talvivia.android.soloclean.common.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvivia.android.boostlibrary.model.BoostAppInfo;
import com.talvivia.android.boostlibrary.utils.AccessibilityHelper;
import com.talvivia.android.boostlibrary.utils.SizeFormatter;
import com.talvivia.android.boostlibrary.utils.TaskRunner;
import com.talvivia.android.cleanlibrary.model.BaseJunk;
import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.common.cache.IconCache;
import com.talvivia.android.soloclean.common.widget.RatingDialog;
import com.talvivia.android.soloclean.common.widget.UpdateDialog;
import com.talvivia.android.soloclean.common.widget.checkbox.IndeterminateCheckBox;

import java.io.File;

public class DialogUtils {

    /**
     * 显示应用内存加速详情
     */
    public static void showBoostAppDetailDialog(final Activity activity, final BoostAppInfo app, final CleanListener cleanListener, final IgnoreToggleListener ignoreListener, IconCache iconCache){
        // Shared guard: with a null or finishing activity no dialog is built and no listener is
        // ever called.
        if (activity == null || activity.isFinishing()){
            return;
        }
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View view = LayoutInflater.from(activity).inflate(R.layout.boost_app_detail_dialog, null);
        // setContentView is called after show so the custom view replaces the content the
        // AlertDialog installs when it is first shown, instead of being overwritten by it.
        dialog.show();
        dialog.setContentView(view);
        view.findViewById(R.id.boost_app_detail_dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final TextView ignoreText = (TextView) view.findViewById(R.id.boost_app_detail_dialog_add_ignore_txt);
        ignoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle callback runs before the label is recomputed, so the new text
                // reflects whatever type the listener left on the app. With a null listener the
                // type is unchanged and the label stays the same.
                if (ignoreListener != null){
                    ignoreListener.onIgnoreToggle(app);
                }
                // A type of 3 selects the remove label; any other value selects the add label.
                String ignoreString = app.getType() == 3 ? activity.getString(R.string.boost_remove_ignore) : activity.getString(R.string.boost_add_ignore);
                ignoreText.setText(ignoreString);
            }
        });
        // Sets the initial label with the same rule the click handler uses, so both stay in step.
        String ignoreString = app.getType() == 3 ? activity.getString(R.string.boost_remove_ignore) : activity.getString(R.string.boost_add_ignore);
        ignoreText.setText(ignoreString);
        view.findViewById(R.id.boost_app_detail_dialog_clean_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null clean listener, the clean button does nothing at all, not even
                // dismiss.
                if (cleanListener != null){
                    cleanListener.onClean(app);
                    dialog.dismiss();
                }
            }
        });
        TextView nameView = (TextView) view.findViewById(R.id.boost_app_detail_dialog_name_txt);
        if (!TextUtils.isEmpty(app.getAppName())){
            nameView.setText(app.getAppName());
        }
        // iconCache must be non-null. The icon is shown only when the cached path names an
        // existing regular file; otherwise the view keeps its layout default.
        String iconPath = iconCache.getIconPath(app.getPackageName());
        SimpleDraweeView iconView = (SimpleDraweeView) view.findViewById(R.id.boost_app_detail_dialog_icon_img);
        File iconFile = new File(iconPath);
        if (iconFile.isFile() && iconFile.exists()){
            iconView.setImageURI(Uri.fromFile(iconFile));
        }
        String[] sizeStrings = app.getFormattedSize();
        // Expects a two-element number and unit pair, for example {"12.3", "MB"}. Any other length
        // leaves both size views at their layout defaults.
        if (sizeStrings.length == 2){
            TextView sizeView = (TextView) view.findViewById(R.id.boost_app_detail_dialog_size_text);
            TextView sizeUnitView = (TextView) view.findViewById(R.id.boost_app_detail_dialog_size_unit_txt);
            sizeView.setText(sizeStrings[0]);
            sizeUnitView.setText(sizeStrings[1]);
        }
    }

    /**
     * 显示垃圾文件详情对话框
     */
    public static void showJunkDetailDialog(final Activity activity, final BaseJunk junk, boolean isShowIgnore, final JunkActionListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View view = LayoutInflater.from(activity).inflate(R.layout.boost_app_detail_dialog, null);
        dialog.show();
        dialog.setContentView(view);
        // The label and icon are captured as finals so the ignore click handler can flip both, and
        // the dismiss listener can read the label.
        final TextView ignoreText = (TextView) view.findViewById(R.id.boost_app_detail_dialog_add_ignore_txt);
        final ImageView ignoreIcon = (ImageView) view.findViewById(R.id.boost_app_detail_dialog_add_ignore_img);
        // Runs on every dismissal, including after clean and cancel, so the listener must be
        // non-null. The flag is computed from the current label text, not tracked separately: the
        // remove text shows once the package is ignored.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                boolean ignored = activity.getString(R.string.boost_remove_ignore).equals(ignoreText.getText());
                listener.onDismissed(ignored);
            }
        });
        view.findViewById(R.id.boost_app_detail_dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.boost_app_detail_dialog_clean_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler tracks the click, requests the clean, then dismisses. Because
                // dismissal also triggers the dismiss listener, the listener receives
                // onCleanRequested followed by onDismissed.
                EventTracker.trackEvent("click_junk_cleanbutton");
                listener.onCleanRequested();
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.boost_app_detail_dialog_add_ignore_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The direction comes from the current label: the add text means an add, anything
                // else means a remove. The listener is told first, then the label and icon flip to
                // the opposite state. This method sets no label before the first click, so the
                // starting state is whatever the layout holds.
                boolean toAdd = activity.getString(R.string.boost_add_ignore).equals(ignoreText.getText());
                listener.onIgnoreChanged(junk.getPackageName(), toAdd);
                if (toAdd) {
                    ignoreText.setText(R.string.boost_remove_ignore);
                    ignoreIcon.setImageResource(R.mipmap.boost_app_detail_remove_ic);
                } else {
                    ignoreText.setText(R.string.boost_add_ignore);
                    ignoreIcon.setImageResource(R.mipmap.boost_app_detail_add_ic);
                }
            }
        });
        // Hiding the row hides only the control; onDismissed still derives its flag from the label
        // text.
        if (!isShowIgnore) {
            view.findViewById(R.id.boost_app_detail_dialog_add_ignore_layout).setVisibility(View.GONE);
        }
        ImageView iconView = (ImageView) view.findViewById(R.id.boost_app_detail_dialog_icon_img);
        // When the junk carries no icon, this falls back to the icon of the installed app looked
        // up by package name.
        Drawable icon = junk.getIcon() == null ?
                AppUtils.getAppIcon(activity.getPackageManager(), junk.getPackageName()) : junk.getIcon();
        iconView.setImageDrawable(icon);
        TextView nameView = (TextView) view.findViewById(R.id.boost_app_detail_dialog_name_txt);
        nameView.setText(junk.getName());
        String sizeString = SizeFormatter.formatSize(junk.getSize());
        // This relies on formatSize returning a number and a unit separated by one space; for
        // example "1.5 MB" splits into {"1.5", "MB"}. A result with no space leaves values with
        // one element, and values[1] throws.
        String[] values = sizeString.split(" ");
        TextView sizeView = (TextView) view.findViewById(R.id.boost_app_detail_dialog_size_text);
        sizeView.setText(values[0]);
        TextView unitView = (TextView) view.findViewById(R.id.boost_app_detail_dialog_size_unit_txt);
        unitView.setText(values[1]);
        // Relabels the shared layout for junk: the size caption and the clean button text replace
        // the layout's own texts.
        TextView sizeName = (TextView) view.findViewById(R.id.boost_app_detail_dialog_size_desc_txt);
        sizeName.setText(R.string.clean_space_used);
        TextView cleanText = (TextView) view.findViewById(R.id.boost_app_detail_dialog_clean_btn);
        cleanText.setText(R.string.clean_title);
    }

    /**
     * 显示垃圾详情对话框
     */
    public static void showJunkItemDialog(final Activity activity, int junkType, final BaseJunk junk, final JunkCleanListener cleanListener){
        if (activity == null || activity.isFinishing()){
            return;
        }
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View view = LayoutInflater.from(activity).inflate(R.layout.boost_app_detail_dialog, null);
        dialog.show();
        dialog.setContentView(view);
        view.findViewById(R.id.boost_app_detail_dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.boost_app_detail_dialog_clean_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cleanListener must be non-null. It is called before the dismiss, and this dialog
                // sets no dismiss or cancel listener, so cancel, back and outside touch report
                // nothing.
                cleanListener.onClean();
                dialog.dismiss();
            }
        });
        // The ignore row is always hidden in this dialog.
        view.findViewById(R.id.boost_app_detail_dialog_add_ignore_layout).setVisibility(View.GONE);
        TextView cleanText = (TextView) view.findViewById(R.id.boost_app_detail_dialog_clean_btn);
        cleanText.setText(R.string.clean_title);
        String sizeString = SizeFormatter.formatSize(junk.getSize());
        String[] values = sizeString.split(" ");
        TextView sizeView = (TextView) view.findViewById(R.id.boost_app_detail_dialog_size_text);
        sizeView.setText(values[0]);
        TextView unitView = (TextView) view.findViewById(R.id.boost_app_detail_dialog_size_unit_txt);
        unitView.setText(values[1]);
        TextView sizeName = (TextView) view.findViewById(R.id.boost_app_detail_dialog_size_desc_txt);
        sizeName.setText(R.string.clean_space_used);
        // Types 1 and 4 show the junk's own icon and name. Every other type gets the generic file
        // icon and the file name instead.
        if (junkType == 1) {
            ImageView iconView = (ImageView) view.findViewById(R.id.boost_app_detail_dialog_icon_img);
            iconView.setImageDrawable(junk.getIcon());
            TextView nameView = (TextView) view.findViewById(R.id.boost_app_detail_dialog_name_txt);
            nameView.setText(junk.getName());
        } else if (junkType == 4) {
            ImageView iconView = (ImageView) view.findViewById(R.id.boost_app_detail_dialog_icon_img);
            iconView.setImageDrawable(junk.getIcon());
            TextView nameView = (TextView) view.findViewById(R.id.boost_app_detail_dialog_name_txt);
            nameView.setText(junk.getName());
        } else {
            ImageView iconView = (ImageView) view.findViewById(R.id.boost_app_detail_dialog_icon_img);
            iconView.setImageResource(R.mipmap.clean_default_file_ic);
            TextView nameView = (TextView) view.findViewById(R.id.boost_app_detail_dialog_name_txt);
            nameView.setText(junk.getFileName());
        }
    }

    /**
     * 显示开启无障碍服务的对话框
     */
    public static void showAccessibilityDialog(final Activity activity, final AccessibilityCancelListener listener){
        if (activity == null || activity.isFinishing()){
            return;
        }
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View rootView = LayoutInflater.from(activity).inflate(R.layout.boost_accessibility_dialog, null);
        dialog.show();
        dialog.setContentView(rootView);
        // Back press or an outside touch reaches listener.onCancel through this one. The cancel text
        // calls it directly and then dismisses; dismiss does not fire onCancel, so listener.onCancel
        // runs once per path.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (listener != null){
                    listener.onCancel();
                }
            }
        });
        rootView.findViewById(R.id.boost_accessibility_dialog_cancel_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is tracked and the listener notified before dismiss, so the cancel
                // listener above is not triggered a second time.
                EventTracker.trackEvent("click_junk_enablecolse");
                if (listener != null){
                    listener.onCancel();
                }
                dialog.dismiss();
            }
        });
        rootView.findViewById(R.id.boost_accessibility_dialog_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless PermissionChecker passes; otherwise the click is ignored
                // and the dialog stays open.
                if (PermissionChecker.checkPermission(activity)){
                    // The AccessibilityGuide singleton is shown with the application context on
                    // every device that isXiaomiDevice does not match. After that the system
                    // accessibility settings are opened.
                    if (!SystemUtils.isXiaomiDevice()){
                        AccessibilityGuide guide = AccessibilityGuide.getInstance();
                        guide.show(activity.getApplicationContext());
                    }
                    EventTracker.trackEvent("click_junk_enableopen");
                    AccessibilityHelper.openAccessibilitySettings(activity);
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 显示删除确认对话框
     */
    public static void showDeleteConfirmDialog(final Activity activity, int size, final DeleteConfirmListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View view = LayoutInflater.from(activity).inflate(R.layout.common_delete_confirm_dialog, null);
        dialog.show();
        dialog.setContentView(view);
        TextView numText = (TextView) view.findViewById(R.id.common_delete_confirm_num);
        // size is passed as the format argument of the resource string.
        String valueString = activity.getString(R.string.storage_delete_confirm_file_size, size);
        numText.setText(valueString);
        view.findViewById(R.id.common_delete_confirm_close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing through the image, back press or an outside touch never calls the
                // listener; only the confirm button does.
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.common_delete_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before onConfirm, so the listener's work starts after the dialog is
                // gone. listener must be non-null.
                dialog.dismiss();
                listener.onConfirm();
            }
        });
    }

    /**
     * 显示安装好的apk
     */
    public static void showInstalledApkDialog(final Activity activity, final BaseJunk junk, final AppSettings appSettings) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View view = LayoutInflater.from(activity).inflate(R.layout.clean_installed_apk_dialog, null);
        dialog.show();
        dialog.setContentView(view);
        IndeterminateCheckBox checkBox = (IndeterminateCheckBox) view.findViewById(R.id.clean_installed_apk_dialog_checkbox);
        // The box starts unchecked each time the dialog opens.
        checkBox.setChecked(false);
        ImageView iconView = (ImageView) view.findViewById(R.id.clean_installed_apk_dialog_icon_img);
        iconView.setImageDrawable(junk.getIcon());
        TextView nameView = (TextView) view.findViewById(R.id.clean_installed_apk_dialog_name_txt);
        nameView.setText(junk.getName());
        TextView sizeView = (TextView) view.findViewById(R.id.clean_installed_apk_dialog_description_txt);
        sizeView.setText(activity.getString(R.string.clean_apk_installed_reminder, SizeFormatter.formatSize(junk.getSize())));
        view.findViewById(R.id.clean_installed_apk_dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses and finishes the host activity. The cancel listener below does the
                // same for back press and outside touch, and the clean button does too.
                dialog.dismiss();
                activity.finish();
            }
        });
        // Covers back press and outside touch. The buttons call dismiss, which does not fire
        // onCancel, so finish runs once per path.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                activity.finish();
            }
        });
        view.findViewById(R.id.clean_installed_apk_dialog_clean_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs through TaskRunner. The toast, dismiss and finish follow at once,
                // without waiting for the delete or checking whether it succeeded.
                TaskRunner.execute(new Runnable() {
                    @Override
                    public void run() {
                        FileUtils.deleteFileRecursively(junk.getPath());
                    }
                });
                Toast.makeText(activity, R.string.clean_cleaned, Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                activity.finish();
            }
        });
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The stored setting is the inverse of the box: checking it stores false,
                // unchecking stores true.
                appSettings.setShowApkDeleteDialog(!isChecked);
            }
        });
    }

    /**
     * 显示应用更新
     */
    public static void showUpdateDialog(Activity activity, String updateVersion) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Same guard as above; the version string is passed to UpdateDialog unchanged.
        UpdateDialog updateDialog = new UpdateDialog(activity, updateVersion);
        updateDialog.show();
    }

    /**
     * 应用内评分
     */
    public static void showRatingDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Same guard as above; RatingDialog handles all of its own interaction.
        RatingDialog ratingDialog = new RatingDialog(activity);
        ratingDialog.show();
    }

    /**
     * 加速内存监听器
     */
    public interface CleanListener {
        /**
         * Called with the dialog's app when clean is pressed; the dialog is dismissed right after.
         */
        void onClean(BoostAppInfo app);
    }

    /**
     * 加速忽略内存监听器
     */
    public interface IgnoreToggleListener {
        /**
         * Called on each click of the ignore label. The label is then recomputed from
         * app.getType(), so only a change of type here flips the text.
         */
        void onIgnoreToggle(BoostAppInfo app);
    }

    /**
     * 删除确认监听器
     */
    public interface DeleteConfirmListener {
        /**
         * Called after the dialog is dismissed, and only from the confirm button.
         */
        void onConfirm();
    }

    public interface JunkCleanListener {
        /**
         * Called when the junk item dialog's clean button is pressed, before the dialog is
         * dismissed.
         */
        void onClean();
    }

    /**
     * 垃圾文件对话框点击事件处理
     */
    public interface JunkActionListener {
        /**
         * isIgnored is true when the label showed the remove text at the moment of dismissal.
         */
        void onDismissed(boolean isIgnored);

        /**
         * Called from the clean button, before the dialog is dismissed.
         */
        void onCleanRequested();

        /**
         * ignore is true for an add and false for a remove, matching the label that was clicked.
         */
        void onIgnoreChanged(String packageName, boolean ignore);
    }

    /**
     * 无障碍取消事件处理
     */
    public interface AccessibilityCancelListener {
        /**
         * Fires once for the cancel text, or once for a back press or outside touch.
         */
        void onCancel();
    }

}
