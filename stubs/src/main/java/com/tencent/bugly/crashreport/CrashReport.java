/*
 * Stand-in for Tencent Bugly's CrashReport (+ UserStrategy), written from the calls in
 * reward/imp/AbBaseRewardImp. It sends nothing, installs no crash handler and keeps nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
    }

    public static class UserStrategy {
        public UserStrategy(Context context) {
        }

        public void setAppChannel(String appChannel) {
        }

        public void setAppVersion(String appVersion) {
        }
    }
}
