/*
 * Groups static Android helpers used across the SDK: manifest meta-data lookups, network and
 * package checks, orientation, and exiting the game.
 */
package com.ht.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ht.sdk.reward.uitls.AdUtils;

public class CommonUtil {

    /**
     * 读取 manifest 的 meta-data，没有时返回 ""
     */
    public static String getStringFromMateData(Context context, String key) {
        // Delegates to AdUtils, so meta-data parsing behaves the same here as in the ad module.
        return AdUtils.getStringFromMateData(context, key);
    }

    /**
     * 读取 manifest 的 int meta-data，没有时返回 0
     */
    public static int getIntFromMateData(Context context, String key) {
        return AdUtils.getMetaDataInt(context, key);
    }

    /**
     * 游戏的 siteId，即 meta-data HT_APP_ID
     */
    public static int getSiteId(Context context) {
        // A missing HT_APP_ID entry yields 0.
        return getIntFromMateData(context, "HT_APP_ID");
    }

    public static boolean isNetWorkAvailable(Context context) {
        // The system may return no ConnectivityManager, and that is reported as no network.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one still connecting, both give false.
        return info != null && info.isConnected();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that is
            // the only way this method reaches false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 当前界面是否横屏（闪屏页按 manifest 中声明的方向显示）
     */
    public static boolean isGameLandscape(Context context) {
        // Reads the current configuration, so the result changes with rotation. Square or
        // undefined orientation counts as not landscape.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 退出游戏：结束当前 Activity 并杀掉进程
     */
    public static void exitApp(Context context) {
        // Only an Activity can be finished. Any other context skips straight to the kill.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        // Kills the current process unconditionally, so code after exitApp never runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
