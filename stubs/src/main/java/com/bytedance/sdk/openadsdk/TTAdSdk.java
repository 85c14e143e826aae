/*
 * Stand-in for the Pangle (穿山甲) ad SDK's TTAdSdk, written from the calls in reward/CSJAdHelper.
 * No network and no real player. init succeeds for a non-empty app id; a reward video loads for any
 * non-empty code id; showing it sends the listener calls that the player's choice causes.
 * Every callback runs at once, on the calling thread.
 *
 * How a run drives it: TTAdSdk.setPlayerAction(TTAdSdk.PlayerAction.SKIP) makes the following shows
 * end in a skip (onAdShow, onSkippedVideo, onAdClose). PlayerAction.WATCH, the default (a player
 * who watches to the end), gives onAdShow, onVideoComplete, onRewardVerify, onRewardArrived,
 * onAdClose. The choice holds until it is set again.
 * What it was given is kept for the run to read: initAppId (the last init's app id) and
 * loadedCodeId (the last load's code id).
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class TTAdSdk {

    /** This stand-in's own error codes. */
    static final int ERROR_NO_APP_ID = 4000;
    static final int ERROR_NO_CODE_ID = 4001;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    /** What the player does with a shown reward video. */
    public enum PlayerAction {
        WATCH, SKIP
    }

    private static final TTAdManager sAdManager = new AdManager();
    private static volatile boolean sInitSuccess;
    private static volatile PlayerAction sPlayerAction = PlayerAction.WATCH;
    public static volatile String initAppId;
    public static volatile String loadedCodeId;

    /** Test/run hook: sets what the player does in the following shows. */
    public static void setPlayerAction(PlayerAction action) {
        sPlayerAction = action;
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        String appId = config.getAppId();
        initAppId = appId;
        sInitSuccess = appId != null && !appId.isEmpty();
        if (sInitSuccess) {
            callback.success();
        } else {
            callback.fail(ERROR_NO_APP_ID, "app id is empty");
        }
    }

    public static boolean isInitSuccess() {
        return sInitSuccess;
    }

    public static TTAdManager getAdManager() {
        return sAdManager;
    }

    private static class AdManager implements TTAdManager {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new AdNative();
        }

        @Override
        public void requestPermissionIfNecessary(Context context) {
            // 不弹权限申请
        }

        @Override
        public String getSDKVersion() {
            return "stand-in";
        }

        @Override
        public int getThemeStatus() {
            // 日间主题，没有调用方修改
            return 0;
        }
    }

    private static class AdNative implements TTAdNative {
        @Override
        public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
            String codeId = adSlot.getCodeId();
            loadedCodeId = codeId;
            if (codeId == null || codeId.isEmpty()) {
                listener.onError(ERROR_NO_CODE_ID, "code id is empty");
                return;
            }
            RewardVideoAd ad = new RewardVideoAd();
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        }
    }

    private static class RewardVideoAd implements TTRewardVideoAd {
        private RewardAdInteractionListener mListener;

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            mListener = listener;
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
            // 激励视频里没有点击下载，不会回调
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            RewardAdInteractionListener listener = mListener;
            if (listener == null) {
                return;
            }
            listener.onAdShow();
            if (sPlayerAction == PlayerAction.SKIP) {
                listener.onSkippedVideo();
            } else {
                listener.onVideoComplete();
                listener.onRewardVerify(true, 0, "", 0, "");
                listener.onRewardArrived(true, 0, new Bundle());
            }
            listener.onAdClose();
        }
    }
}
