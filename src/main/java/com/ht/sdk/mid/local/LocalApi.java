/*
 * Stores middleware SDK flags and ids in one SharedPreferences file through SPUtils: whether the
 * policy screen has been shown, the last times permission and login permission were requested, the
 * activation state, a device uuid and a device id. Each getter casts the stored value to the type
 * of its default, so each key must always be written with that same type.
 */
package com.ht.sdk.mid.local;

import android.content.Context;

import com.ht.sdk.util.common.SPUtils;

public class LocalApi {
    public final static String SP_FILE = "ht_mid_sdk.xml";

    public static boolean isAlreadyShowPolicy(Context context) {
        // Gives false until setAlreadyShowPolicy has stored a value.
        return (Boolean) SPUtils.get(context, SP_FILE, "isShowPolicyView", false);
    }

    public static void setAlreadyShowPolicy(Context context, boolean isAlreadyShow) {
        SPUtils.put(context, SP_FILE, "isShowPolicyView", isAlreadyShow);
    }

    public static Long getLastApplyPermissionTime(Context context) {
        // Gives 0L when no request time has been saved yet.
        return (Long) SPUtils.get(context, SP_FILE, "lastApplyPermissionTime", 0L);
    }

    public static void setLastApplyPermissionTime(Context context, Long lastApplyPermissionTime) {
        SPUtils.put(context, SP_FILE, "lastApplyPermissionTime", lastApplyPermissionTime);
    }

    public static Long getLastApplyLoginPermissionTime(Context context) {
        return (Long) SPUtils.get(context, SP_FILE, "lastApplyLoginPermissionTime", 0L);
    }

    public static void setLastApplyLoginPermissionTime(Context context, Long lastApplyLoginPermissionTime) {
        SPUtils.put(context, SP_FILE, "lastApplyLoginPermissionTime", lastApplyLoginPermissionTime);
    }

    /**
     * 是否激活
     */
    public static boolean isActivate(Context context) {
        return (Boolean) SPUtils.get(context, SP_FILE, "mid_sdk_isActivate", false);
    }

    /**
     * 是否激活
     */
    public static void activate(Context context, boolean isActivate) {
        SPUtils.put(context, SP_FILE, "mid_sdk_isActivate", isActivate);
    }

    /**
     * 设备uuid
     */
    public static String getUUid(Context context) {
        // Gives an empty string until setUUid is called.
        return (String) SPUtils.get(context, SP_FILE, "mid_sdk_uuid", "");
    }

    public static void setUUid(Context context, String uuid) {
        SPUtils.put(context, SP_FILE, "mid_sdk_uuid", uuid);
    }

    /**
     * 设备Id
     */
    public static String getDeviceId(Context context) {
        return (String) SPUtils.get(context, SP_FILE, "mid_device_id", "");
    }

    public static void setDeviceId(Context context, String deviceId) {
        SPUtils.put(context, SP_FILE, "mid_device_id", deviceId);
    }

}
