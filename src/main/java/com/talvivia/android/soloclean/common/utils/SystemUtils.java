/*
 * Answers device and package questions: whether a package is installed, memory totals and usage
 * percent, whether build properties match a fixed set of vendor markers, the caller's version
 * name, and API-level thresholds. Every method is static, and those needing a context take it as a
 * parameter or use the application instance.
 */
package com.talvivia.android.soloclean.common.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.talvivia.android.soloclean.SoloCleanApplication;
import com.tencent.bugly.crashreport.CrashReport;

public class SystemUtils {

    /**
     * 判断包名是否存在
     */
    public static boolean isPackageInstalled(String packageName){
        // Null or empty names return false. Any other name is true only if the package manager
        // finds it, and a NameNotFoundException yields false.
        if (!TextUtils.isEmpty(packageName)){
            try {
                SoloCleanApplication.getInstance().getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                return true;
            }catch (PackageManager.NameNotFoundException e){
                //ignore
            }
        }
        return false;
    }

    /**
     * 获取内存信息
     */
    public static void fillMemoryInfo(Context context, ActivityManager.MemoryInfo memoryInfo) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        manager.getMemoryInfo(memoryInfo);
    }

    /*
    * 获取内存使用百分比
    * */
    public static int getMemoryUsagePercent(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        fillMemoryInfo(context, memoryInfo);
        // Used share of total memory, truncated. For example, totalMem 4000 and availMem 1000 give
        // 3000 / 4000 * 100 = 75. The float cast avoids integer division, which would give 0 here.
        return (int) ((float) (memoryInfo.totalMem - memoryInfo.availMem) / memoryInfo.totalMem * 100f);
    }

    /**
     * 小米
     */
    public static boolean isXiaomiDevice() {
        boolean result = false;
        try {
            // A match on any one of five build properties is enough, and the checks stop at the
            // first match. Each property is null-checked, and any exception is reported to Bugly
            // and leaves the result false.
            if (Build.DISPLAY != null && Build.DISPLAY.toUpperCase().contains("MIUI") == true) {
                result = true;
            } else if (Build.MODEL != null && Build.MODEL.contains("MI-ONE") == true) {
                result = true;
            } else if (Build.DEVICE != null && Build.DEVICE.contains("mione") == true) {
                result = true;
            } else if (Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase("Xiaomi") == true) {
                result = true;
            } else if (Build.PRODUCT != null && Build.PRODUCT.contains("mione") == true) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        return result;
    }

    /**
     * 获取版本名
     */
    public static String getAppVersionName(Context context) {
        String versionName = null;
        // ComponentName takes its package from the context, so this reads the version name of the
        // context's own package. It returns null when the package is not found.
        ComponentName comp = new ComponentName(context, context.getClass());
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * 版本号是否不低于5.0
     */
    public static boolean isLollipopOrLater() {
        // True on API level 21 and up.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * 版本号是否大于7.0
     */
    public static boolean isNougatOrLater() {
        // Strictly greater than N: API 24 itself returns false, and only 25 and up return true.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.N;
    }
}
