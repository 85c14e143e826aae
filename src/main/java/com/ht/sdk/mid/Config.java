package com.ht.sdk.mid;

import android.util.Base64;

/**
 * Sdk 常量相关配置
 */
public class Config {
    /**
     * buglyID
     */
    public static String BUGLY_ID = BuildConfig.BUGLY_ID;
    /**
     * 服务器地址
     */
    public static String Mid_Server = new String(Base64.decode(BuildConfig.server, Base64.DEFAULT));
    /**
     * 中间件版本号
     */
    public static int Mid_SDK_Version = BuildConfig.sdkVersion;

}
