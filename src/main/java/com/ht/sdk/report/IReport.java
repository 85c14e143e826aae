/*
 * Hooks an ad-reporting backend implements. AdSDK builds one by reflection and forwards to it game
 * events (login, registration, orders, payment, role changes, exit) and activity lifecycle calls.
 * TAG gives implementations a shared log tag.
 */
package com.ht.sdk.report;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ht.sdk.entity.HtPayInfo;

public interface IReport {

    String TAG = "AdSDK";

    void init(Context context);
    void login(String method);
    void logout();
    void regist(String method, String uname);
    void order(String orderId, int money);
    void pay(HtPayInfo payParams);
    void role(String roleId, int reportType, int roleLevel);
    void exit();
    void onApplicationCreate(Application application);
    void onResume(Activity activity);
    void onPause(Activity activity);
    void onRequestPermissionsResult(Activity activity, int[] grantResults);
    String getAdCustomeChannel(Activity activity);


}
