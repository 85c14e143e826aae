/*
 * Contract that a platform SDK implementation fulfils. It mirrors the host Activity's lifecycle,
 * result, permission and new-intent callbacks. It also offers init, login, logout, pay, role
 * reporting and exit, each given the current Activity. init receives the HtSdkCallBack that
 * reports outcomes, and exit takes an ExitListener for the player's choice.
 */
package com.ht.sdk.interfaces;

import android.app.Activity;
import android.content.Intent;

import com.ht.sdk.entity.HtPayInfo;
import com.ht.sdk.entity.HtRoleInfo;

public interface ISdkInterface {

     void onStart(Activity activity);

     void onResume(Activity activity);

     void onPause(Activity activity);

     void onStop(Activity activity);

     void onDestroy(Activity activity);

     void onRestart(Activity activity);

     void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

     void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

     void onNewIntent(Activity activity, Intent data);

     void login(Activity activity);

     void logout(Activity activity);

     void init(Activity activity, HtSdkCallBack callBack);

     void pay(Activity activity, HtPayInfo htPayInfo);

     void submitRoleInfo(Activity activity, HtRoleInfo htRoleInfo);

     void onCreate(Activity activity);

     void exit(Activity activity, final ExitListener exitListener);


}
