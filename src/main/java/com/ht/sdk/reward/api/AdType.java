/*
 * Integer ad-kind codes: banner is 1 and reward video is 2.
 */
package com.ht.sdk.reward.api;

public class AdType {
    /**
     * 轮播广告
     */
    public static final int AD_TYPE_BANNER = 1;
    /**
     * 激励视频广告
     */
    public static final int AD_TYPE_VIDEO = 2;

}
