/*
 * Stand-in for the Pangle ad SDK's TTAdManager, written from the calls in reward/CSJAdHelper.
 * TTAdSdk.getAdManager() gives the implementation.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {

    TTAdNative createAdNative(Context context);

    void requestPermissionIfNecessary(Context context);

    String getSDKVersion();

    int getThemeStatus();
}
