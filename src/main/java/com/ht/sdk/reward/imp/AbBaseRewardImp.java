/*
 * Wraps the AdImp returned by the subclass's getAdPlatform, checking for nulls and an init flag
 * before forwarding each call. onApplicationCreate must run first because it creates the wrapped
 * instance and starts crash reporting. init asks the wrapped instance to initialize and records
 * success through a callback wrapper. The show calls and exitGame are forwarded only once that
 * flag is set.
 */
package com.ht.sdk.reward.imp;

import android.app.Activity;
import android.app.Application;

import com.ht.sdk.entity.HtRoleInfo;
import com.ht.sdk.reward.api.IAdCallback;
import com.ht.sdk.reward.api.IAdInterface;
import com.ht.sdk.reward.api.InitCallback;
import com.ht.sdk.reward.uitls.LogUtils;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 实际广告是接口方法实现
 */
public abstract class AbBaseRewardImp implements IAdInterface {

    /**
     * Set once in onApplicationCreate; while it is null, later calls either report an init error
     * or return without a callback.
     */
    private AdImp adSdkApi;
    /**
     * Written only from the wrapped init callback, so it can become true after init has returned.
     */
    private boolean isInitAdSuccess;

    @Override
    public void onApplicationCreate(Application application) {
        // The platform is fetched before application is null-checked, so getAdPlatform can receive
        // null.
        adSdkApi = getAdPlatform(application);

        if (application == null || adSdkApi == null) {
            LogUtils.e("广告SDK实例化失败！！！");
            throw new RuntimeException("the ad SDK instance unsuccessful!!");
        }
        adSdkApi.onApplicationCreate(application);

        // 初始化bugly崩溃上报
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
        strategy.setAppChannel("达文西");
        strategy.setAppVersion("1.0.1");
        CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", false, strategy);
    }

    @Override
    public void init(Activity activity, String userKey, final InitCallback callback) {
        if (activity == null || callback == null) {
            LogUtils.e("application以及callback不能为空！！");
            throw new RuntimeException("the application and the callback listener can not be null!!");
        }

        // Reached when onApplicationCreate never ran; the caller gets code -1001 through the
        // callback instead of an exception.
        if (adSdkApi == null) {
            callback.onInitFailed(AdConstant.ERROR_CODE_INIT, AdConstant.get(AdConstant.ERROR_CODE_INIT));
            return;
        }

        printSdkVersion();


        // After a successful init, a repeat call only logs and never calls back. A repeat call
        // made while the first is still pending starts a second platform init, because the flag is
        // still false.
        if (!isInitAdSuccess) {
            adSdkApi.init(activity, userKey, new InitCallback() {
                @Override
                public void onInitSuccess() {
                    isInitAdSuccess = true;
                    callback.onInitSuccess();
                }

                @Override
                public void onInitFailed(int code, String msg) {
                    // Resetting the flag on failure lets a later init call try again.
                    isInitAdSuccess = false;
                    callback.onInitFailed(code, msg);
                }
            });
        } else {
            LogUtils.w("广告SDK已经初始化过了！请勿重复初始化");
        }

    }

    private void printSdkVersion() {
        if (adSdkApi != null) {
            LogUtils.i("当前广告SDK版本：" + adSdkApi.getApiVersion());
        }
    }

    @Override
    public void showVideoRewardAd(Activity activity, final IAdCallback.IVideoIAdCallback callback) {
        // A missing argument or platform returns with no callback at all; only the not-initialized
        // case reports -1006 to the callback.
        if (activity == null || callback == null || adSdkApi == null) {
            LogUtils.e("广告SDK未初始化成功！！");
            return;
        } else if (!isInitAdSuccess) {
            failInitSdk(callback);
            return;
        }
        adSdkApi.showVideoRewardAd(activity, callback);
    }

    @Override
    public void showBannerAd(Activity activity, final IAdCallback callback) {
        if (activity == null || callback == null || adSdkApi == null) {
            LogUtils.e("广告SDK未初始化成功！！");
            return;
        } else if (!isInitAdSuccess) {
            failInitSdk(callback);
            return;
        }
        adSdkApi.showBannerAd(activity, callback);
    }

    public void submitRoleInfo(Activity activity, HtRoleInfo roleInfo) {
        LogUtils.d("角色信息上报：" + roleInfo.toString());
    }

    private void failInitSdk(IAdCallback callback) {
        callback.onAdShowFailed(AdConstant.ERROR_CODE_UN_INIT,
                AdConstant.get(AdConstant.ERROR_CODE_UN_INIT));
    }

    @Override
    public boolean isSupportAdType(int adType) {
        return adSdkApi.isSupportAdType(adType);
    }

    /**
     * Returns this wrapper's own fixed version; printSdkVersion logs the wrapped platform's
     * version instead.
     */
    @Override
    public String getApiVersion() {
        // 固定版本号
        return "1.0.1";
    }

    @Override
    public void exitGame(Activity activity) {
        // Exit is skipped without notice unless init has succeeded.
        if (activity == null || adSdkApi == null || !isInitAdSuccess) {
            return;
        }
        adSdkApi.exitGame(activity);
    }

    protected abstract AdImp getAdPlatform(Application application);
}
