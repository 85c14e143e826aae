/*
 * Reads the display cutout from the Activity's root window insets and derives whether there is a
 * notch and how deep it is.
 */
package com.ht.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * 刘海屏工具（Android P 及以上，通过 DisplayCutout 判断），context 需为已显示界面的 Activity
 */
public class NotchScreenUtil {

    public static boolean hasNotchInScreen(Context context) {
        return getDisplayCutout(context) != null;
    }

    /**
     * 刘海高度(px)：取四边安全区中最大的一个，横屏时刘海在左右两侧
     */
    public static int getNotchSize(Context context) {
        DisplayCutout cutout = getDisplayCutout(context);
        if (cutout == null) {
            return 0;
        }
        // The largest of the four insets is taken, so orientation does not matter. In landscape
        // with left 80, right 0, top 0 and bottom 0, the result is 80.
        return Math.max(Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom()),
                Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()));
    }

    private static DisplayCutout getDisplayCutout(Context context) {
        // Before Android P the DisplayCutout API does not exist, and a non-Activity context has no
        // window. Both give null, which reads as no notch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !(context instanceof Activity)) {
            return null;
        }
        // getRootWindowInsets is null until the decor view is attached, so calls made too early
        // report no notch and size 0.
        WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }
}
