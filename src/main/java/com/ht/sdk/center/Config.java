/*
 * Global settings: two server base addresses decoded from Base64 when the class loads, layout size
 * values and an SDK version number.
 */
package com.ht.sdk.center;

import android.util.Base64;

/**
 * 界面及网络配置
 */
public class Config {
    public static String SERVER = new String(Base64.decode("aHR0cHM6Ly9hcGkuMDJ5b3UuY24=",Base64.DEFAULT));
    public static String HEARD_SERVER = new String(Base64.decode("aHR0cHM6Ly9vYXBpLjAyeW91LmNu",Base64.DEFAULT));
    public static float WIDTH = 0.8f;
    public static float HEIGHT = 0f;

    public static int SDK_VERSION = 1010;
}
