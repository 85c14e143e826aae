/*
 * Holds the game's configuration values. Only siteId can be read back. platformId and appKey can
 * be set but are exposed only through toString().
 */
package com.ht.sdk.entity;

/**
 * 游戏配置 (manifest meta-data: HT_APP_ID, HT_APP_KEY)
 */
public class PlatformConfig {

    /**
     * CommonUtil.getSiteId fills the equivalent value from the HT_APP_ID meta-data, and it reads 0
     * when that entry is missing.
     */
    private int siteId;
    private int platformId;
    private String appKey;

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public String toString() {
        return "PlatformConfig{" +
                "siteId=" + siteId +
                ", platformId=" + platformId +
                ", appKey='" + appKey + '\'' +
                '}';
    }
}
