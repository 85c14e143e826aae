/*
 * Application entry that runs the parent application's setup first, then initialises the ad
 * reporting singleton with this application.
 */
package com.ht.sdk;

import android.content.Context;

import com.ht.sdk.mid.MidApplication;
import com.ht.sdk.report.AdSDK;

/**
 * Application 入口类，请在manifest中声明
 * 必须集成MidApplication
 */
public class HtApplication extends MidApplication{

    @Override
    public void onCreate() {
        super.onCreate();
        AdSDK.getInstance().initInApplication(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

}
