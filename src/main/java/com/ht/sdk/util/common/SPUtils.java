/*
 * Stores and reads single values in a named private preferences file, picking the typed getter or
 * setter from the value's runtime class. A key must be read with a default of the type it was
 * written with, since SharedPreferences throws ClassCastException when, for example, an int is
 * read through getLong.
 */
package com.ht.sdk.util.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具，spFile 原样作为文件名（MODE_PRIVATE）。
 * get 按默认值的类型读取并返回同一类型；put 按值的类型写入并 commit。
 */
public class SPUtils {

    public static void put(Context context, String spFile, String key, Object value) {
        // Each call opens the preferences by name and uses a fresh editor.
        SharedPreferences.Editor editor = context.getSharedPreferences(spFile, Context.MODE_PRIVATE).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Other types, including Double and null, are stored as text, e.g. 3.5d as "3.5" and
            // null as "null"; reading them back needs a String default.
            editor.putString(key, String.valueOf(value));
        }
        // commit writes synchronously and blocks the caller until saved; its success flag is
        // ignored.
        editor.commit();
    }

    public static Object get(Context context, String spFile, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(spFile, Context.MODE_PRIVATE);
        if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // For a default of any other type, including null, nothing is read and the default comes
        // back unchanged.
        return defaultValue;
    }
}
