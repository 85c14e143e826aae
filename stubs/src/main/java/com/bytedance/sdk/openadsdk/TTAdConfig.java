/*
 * Stand-in for the Pangle ad SDK's TTAdConfig (+ Builder), written from the calls in
 * reward/CSJAdHelper. It keeps only the app id, which TTAdSdk.init reads.
 */
package com.bytedance.sdk.openadsdk;

/**
 * Builder setters other than appId drop their argument here, whereas the Pangle SDK's builder
 * carries each setting into the config it builds.
 */
public class TTAdConfig {

    private String appId;

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder useTextureView(boolean useTextureView) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder customController(TTCustomController controller) {
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
