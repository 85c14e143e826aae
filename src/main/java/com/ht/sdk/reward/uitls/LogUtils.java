/*
 * Writes ad-module log lines under the fixed tag HtAdSdk. i, e and w go through Logs; d calls
 * android.util.Log directly, with the same null-to-"null" conversion.
 */
package com.ht.sdk.reward.uitls;

import android.util.Log;

import com.ht.sdk.util.Logs;

/**
 * 广告模块日志，tag 为 HtAdSdk，输出交给 Logs。
 */
public class LogUtils {

    public static final String TAG = "HtAdSdk";

    public static void i(String msg) {
        Logs.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Logs.e(TAG, msg);
    }

    public static void w(String msg) {
        Logs.w(TAG, msg);
    }
}
