/*
 * Stand-in for the AppLog SDK's InitConfig, written from the calls in report/Toutiao.
 * It only holds what it is given (public fields, for tests).
 */
package com.bytedance.applog;

public class InitConfig {

    public final String appId;
    public final String channel;
    public int uriConfig;
    public boolean imeiEnable;
    public boolean autoTrackEnabled;
    public boolean logEnable;
    public boolean androidIdEnabled;
    public boolean macEnable;
    public boolean enablePlay;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setImeiEnable(boolean enable) {
        imeiEnable = enable;
    }

    public void setAutoTrackEnabled(boolean enable) {
        autoTrackEnabled = enable;
    }

    public void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public void setAndroidIdEnabled(boolean enable) {
        androidIdEnabled = enable;
    }

    public void setMacEnable(boolean enable) {
        macEnable = enable;
    }

    public void setEnablePlay(boolean enable) {
        enablePlay = enable;
    }
}
