/*
 * Stand-in for the AppLog SDK's InitConfig, written from the calls in report/Toutiao.
 * It holds the app id and channel (public fields, for tests); the other settings are not kept.
 */
package com.bytedance.applog;

public class InitConfig {

    public final String appId;
    public final String channel;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
    }

    public void setImeiEnable(boolean enable) {
    }

    public void setAutoTrackEnabled(boolean enable) {
    }

    public void setLogEnable(boolean enable) {
    }

    public void setAndroidIdEnabled(boolean enable) {
    }

    public void setMacEnable(boolean enable) {
    }

    public void setEnablePlay(boolean enable) {
    }
}
