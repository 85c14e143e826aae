/*
 * Stand-in for the Pangle ad SDK's TTAdNative, written from the calls in reward/CSJAdHelper.
 * The implementation (in TTAdSdk) fails through onError for an empty code id; otherwise it calls
 * onRewardVideoAdLoad, onRewardVideoCached() and onRewardVideoCached(ad), at once.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdNative {

    void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener);

    interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        /** 旧版回调，仍会调用 */
        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }
}
