/*
 * Wraps android.util.Log so every call has a tag. The one-argument overloads use HtSdk, and the
 * two-argument ones take the caller's tag.
 */
package com.ht.sdk.util;

import android.util.Log;

/**
 * SDK 日志工具，默认 tag 为 HtSdk。
 * android.util.Log 不接受 null 消息，这里统一转成字符串 "null"。
 */
public class Logs {

    public static final String TAG = "HtSdk";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        // Debug has only the default-tag form.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
