/*
 * Lists what a channel platform must support: login, logout, pay, exit and role reporting, each
 * reporting through a SDKResultListener where one is passed, plus the Activity lifecycle, result,
 * permission and new-intent callbacks that the host forwards.
 */
package com.ht.sdk.mid.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ht.sdk.entity.HtPayInfo;
import com.ht.sdk.entity.HtRoleInfo;
import com.ht.sdk.mid.callback.SDKResultListener;

public interface PlatformSDKInterface {

    void login(Context context, SDKResultListener listener);
    void logout(Context context, SDKResultListener listener);
    void pay(Activity context, HtPayInfo payInfo, SDKResultListener listener);
    void exit(Activity context,SDKResultListener listener);
    void submitRoleInfo(Context context, HtRoleInfo roleInfo);
    void onCreate(Activity context);
    void onStart(Activity context);
    void onResume(Activity context);
    void onPause(Activity context);
    void onStop(Activity context);
    void onDestroy(Activity context);
    void onRestart(Activity context);
    void onActivityResult(Activity context,int requestCode, int resultCode, Intent data);
    void onRequestPermissionsResult(Activity context,int requestCode, String[] permissions, int[] grantResults);
    void onNewIntent(Activity context, Intent intent);

}
