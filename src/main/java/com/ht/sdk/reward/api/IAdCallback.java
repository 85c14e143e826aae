package com.ht.sdk.reward.api;

/**
 * 广告事件回调接口
 */
public interface IAdCallback {
    /**
     * 广告展示成功 = "onAdShow";
     */
    void onAdShow();

    /**
     * 广告展示失败 = "onAdShowFailed";
     */
    void onAdShowFailed(int errCode, String error);

    /**
     * 广告被点击了 = "onAdClick";
     */
    void onAdClick();

    /**
     * 广告被关闭了 = "onAdClose";
     */
    void onAdClose();

    /**
     * 视频激励相关广告回调接口
     */
    interface IVideoIAdCallback extends IAdCallback {

        /**
         * 发放奖励 = "onAdReward";
         */
        void onAdReward();

        /**
         * 点击了跳过 = "onAdClickSkip";
         */
        void onAdClickSkip();


    }
}
