/*
 * Stand-in for Tencent Bugly's CrashReport (+ UserStrategy), written from the calls in
 * reward/imp/AbBaseRewardImp. It sends nothing and installs no crash handler: initCrashReport only
 * records its arguments in public static fields a test can read.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static volatile Context context;
    public static volatile String appId;
    public static volatile boolean isDebug;
    public static volatile UserStrategy strategy;

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        CrashReport.context = context;
        CrashReport.appId = appId;
        CrashReport.isDebug = isDebug;
        CrashReport.strategy = strategy;
    }

    public static class UserStrategy {
        public final Context context;
        public String appChannel;
        public String appVersion;

        public UserStrategy(Context context) {
            this.context = context;
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }
    }
}
