/*
 * Adapts the bytedance openadsdk (穿山甲) to the AdImp base class. initTargetAdSdk resolves the app
 * and slot ids, reading manifest metadata first and server parameters second. It then initializes
 * the library and reports the outcome through InitCallback. showTargetVideoRewardAd uses the slot
 * id stored by that init, so init has to run first. It loads a reward video, shows it once the
 * video is cached, and maps playback events onto IVideoIAdCallback; download progress and several
 * playback events are only logged. Banner requests get an immediate failure.
 */
package com.ht.sdk.reward;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.ht.sdk.reward.api.IAdCallback;
import com.ht.sdk.reward.api.InitCallback;
import com.ht.sdk.reward.imp.AdConstant;
import com.ht.sdk.reward.imp.AdImp;
import com.ht.sdk.reward.uitls.LogUtils;
import com.ht.sdk.util.common.SystemUtil;

import java.util.HashMap;

/**
 * 穿山甲广告实现类
 */
public class CSJAdHelper extends AdImp {


    /**
     * Stores the argument in the inherited mApplication only when it is non-null, so a null
     * argument leaves that field as it was.
     */
    public CSJAdHelper(Application application) {
        if (application != null) {
            mApplication = application;
        }
    }

    @Override
    public void onApplicationCreate(Application application) {
        super.onApplicationCreate(application);
    }

    @Override
    public String getApiVersion() {
        // A fixed string returned as the interface version; it is not read from the ad library at
        // runtime.
        return "V4.2.5.2";
    }

    /**
     * Both ids are assigned only in initTargetAdSdk. posId is read later by
     * showTargetVideoRewardAd, so a video request made before init has no slot id from this class.
     */
    private String appId;
    private String posId;

    @Override
    protected void initTargetAdSdk(Activity activity, final InitCallback listener) {
        // Server parameters take precedence. For example, if the manifest gives HT_CSJ_APP_ID as A
        // and this map holds "appId" mapped to B, B is used. containsKey is true even when the key
        // maps to null, so such an entry replaces the manifest value with null.
        HashMap<String, String> params = getAdConfig().getAdverParams();
        appId = getMetaDataRemoveFormat(activity, CSJConstant.HT_CSJ_APP_ID);
        posId = getMetaDataRemoveFormat(activity, CSJConstant.HT_CSJ_POS_ID);
        LogUtils.i("=local==>mediaID：" + appId + ";posID:" + posId);
        // The null check lets a config with no parameter map keep the manifest values.
        if (params != null && params.containsKey("appId")) {
            appId = params.get("appId");
        }
        if (params != null && params.containsKey("posId")) {
            posId = params.get("posId");
        }
        LogUtils.i("-server-->appId：" + appId + ";posID:" + posId);

        // The outcome of initialization reaches the caller only through the InitCallback passed
        // here, which forwards success or failure to listener.
        TTAdSdk.init(activity,
                new TTAdConfig.Builder()
                        .appId(appId)
                        .useTextureView(true) //使用TextureView控件播放视频，默认为SurfaceView，当有SurfaceView冲突的场景，可以使用TextureView
                        .appName(SystemUtil.getAppName(activity))
                        .titleBarTheme(1)
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .customController(new TTCustomController() {
                            // Every override in this controller returns the TTCustomController
                            // default, so location, phone state, device ids and the other device
                            // data keep the library's default handling.
                            @Override
                            public boolean isCanUseLocation() {
                                return super.isCanUseLocation();
                            }

                            @Override
                            public LocationProvider getTTLocation() {
                                return super.getTTLocation();
                            }

                            @Override
                            public boolean alist() {
                                return super.alist();
                            }

                            @Override
                            public boolean isCanUsePhoneState() {
                                return super.isCanUsePhoneState();
                            }

                            @Override
                            public String getDevImei() {
                                return super.getDevImei();
                            }


                            @Override
                            public boolean isCanUseWifiState() {
                                return super.isCanUseWifiState();
                            }

                            @Override
                            public boolean isCanUseWriteExternal() {
                                return super.isCanUseWriteExternal();
                            }

                            @Override
                            public String getDevOaid() {
                                return super.getDevOaid();
                            }

                            @Override
                            public boolean isCanUseAndroidId() {
                                return super.isCanUseAndroidId();
                            }

                            @Override
                            public String getAndroidId() {
                                return super.getAndroidId();
                            }

                            @Override
                            public boolean isCanUsePermissionRecordAudio() {
                                return super.isCanUsePermissionRecordAudio();
                            }
                        })
                        .directDownloadNetworkType(4)
                        .supportMultiProcess(false)
                        .build(),
                new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                        // listener is dereferenced inside the library callback, so a null
                        // InitCallback fails here rather than at the call site.
                        listener.onInitSuccess();
                    }

                    @Override
                    public void fail(int code, String errormsg) {
                        LogUtils.e("穿山甲广告初始化失败！！");
                        // The library's error code and message are passed on unchanged.
                        listener.onInitFailed(code, errormsg);
                    }
                });
        // These values are read as soon as init returns, so isInitSuccess shows the state at that
        // moment, which may not be the outcome later given to the callback.
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        LogUtils.i("当前主题类型：" + ttAdManager.getThemeStatus());
        LogUtils.i("当前穿山甲版本：" + ttAdManager.getSDKVersion() + ";是否初始化成功：" + TTAdSdk.isInitSuccess());
    }

    /**
     * Produces no return value: every result reaches listener through the nested callbacks, and
     * showing waits for the cache callback rather than the load callback.
     */
    @Override
    protected void showTargetVideoRewardAd(final Activity activity, final IAdCallback.IVideoIAdCallback listener) {
        // The load callbacks report to this call's listener, so a later call does not take the
        // events of an earlier, still-pending ad.

        TTAdManager ttAdManager = TTAdSdk.getAdManager();

        //创建TTAdNative对象,用于调用广告请求接口
        final TTAdNative mTTAdNative = ttAdManager.createAdNative(activity);
        //按需申请权限
        ttAdManager.requestPermissionIfNecessary(activity);
        //step3:创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                //此处为广告代码位的id
                .setCodeId(posId)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        //step4:请求广告，调用激励视频异步请求接口
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String errormsg) {
                LogUtils.e("穿山甲广告加载过程中出错了");
                // Load errors are reported as show failures with the library's own code and
                // message, so the caller handles one failure path for both loading and showing.
                listener.onAdShowFailed(code, errormsg);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                LogUtils.i("----------onRewardVideoAdLoad--------------");
                // The load callback only attaches a download listener that logs progress; listener
                // gets nothing from this step, and the ad is not shown here.
                if (ttRewardVideoAd != null) {
                    ttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            LogUtils.i("***********onIdle*************");
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            LogUtils.i("***********onDownloadActive*************");
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            LogUtils.i("***********onDownloadPaused*************");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            LogUtils.i("************onDownloadFailed************");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            LogUtils.i("**********onDownloadFinished**************");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            LogUtils.i("***********onInstalled*************");
                        }
                    });

                }
            }

            // The one-argument variant below is the one that attaches listeners and shows the ad.
            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                LogUtils.i("-----------onRewardVideoCached-------------");
                // The interaction listener is set before showRewardVideoAd is called, so onAdShow
                // and the later events reach listener.
                if (ttRewardVideoAd != null) {
                    ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            LogUtils.i("===========onAdShow=============");
                            listener.onAdShow();
                        }

                        // Bar clicks are only logged here; no listener method is called for them.
                        @Override
                        public void onAdVideoBarClick() {
                            LogUtils.i("==========onAdVideoBarClick==============");
                        }

                        @Override
                        public void onAdClose() {
                            LogUtils.i("===========onAdClose=============");
                            listener.onAdClose();
                        }

                        @Override
                        public void onVideoComplete() {
                            // Completion alone grants nothing here; a reward reaches listener only
                            // from onRewardArrived.
                            LogUtils.i("============onVideoComplete============");
                        }

                        @Override
                        public void onVideoError() {
                            LogUtils.i("==========onVideoError==============");
                            // The library gives no code for a playback error, so the generic
                            // show-failure code and its text from AdConstant are reported instead.
                            listener.onAdShowFailed(AdConstant.ERROR_CODE_SHOW_FAIL, AdConstant.get(AdConstant.ERROR_CODE_SHOW_FAIL));
                        }

                        // Reward delivery is handled in onRewardArrived, so this callback does
                        // nothing.
                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                        }

                        @Override
                        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle bundle) {
                            LogUtils.i("============onRewardArrived============");
                            // An invalid reward gives nothing; onAdClose follows when the ad closes.
                            if (isRewardValid) {
                                listener.onAdReward();
                            }
                        }

                        @Override
                        public void onSkippedVideo() {
                            LogUtils.i("===========onSkippedVideo=============");
                            // A skip is reported separately from the reward; whether onAdReward
                            // also fires depends only on onRewardArrived.
                            listener.onAdClickSkip();
                        }
                    });
                    // Shows on the Activity given to this call, which must still be usable by the
                    // time the video is cached.
                    ttRewardVideoAd.showRewardVideoAd(activity);
                } else {
                    // A null cached ad becomes a show failure with the fixed code -1001.
                    listener.onAdShowFailed(-1001, "广告加载失败！！");
                }
            }
        });
    }

    @Override
    protected void showTargetBannerRewardAd(Activity activity, IAdCallback listener) {
        // Banners are not supported by this adapter, so the failure is reported at once with code
        // -1 and the library is never contacted.
        listener.onAdShowFailed(-1, "不支持。。。。");
    }
}
