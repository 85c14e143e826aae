/*
 * Holds the part of an ad implementation that does not depend on the platform. It creates the HTTP
 * service when the application starts. During init it gathers game and device configuration and
 * requests the server ad configuration, and only after that request succeeds does it call the
 * subclass's initTargetAdSdk. Show calls are logged and passed straight to the subclass hooks.
 * onApplicationCreate must come before init, which uses the service created there.
 */
package com.ht.sdk.reward.imp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.ht.sdk.mid.local.MidGameConfig;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.oaid.OaidFactory;
import com.ht.sdk.reward.api.IAdCallback;
import com.ht.sdk.reward.api.IAdInterface;
import com.ht.sdk.reward.api.InitCallback;
import com.ht.sdk.reward.service.AdInitResponse;
import com.ht.sdk.reward.service.AdSDKService;
import com.ht.sdk.reward.uitls.AdUtils;
import com.ht.sdk.reward.uitls.LocalADApi;
import com.ht.sdk.reward.uitls.LogUtils;
import com.ht.sdk.util.common.SystemUtil;

public abstract class AdImp implements IAdInterface {

    protected Application mApplication;
    protected AdSDKService mHttpManager;
    /**
     * Null until the init request succeeds; getAdConfig supplies an empty response in its place.
     */
    protected AdInitResponse mAdConfig;


    @Override
    public void onApplicationCreate(Application application) {
        LogUtils.i("ad->onApplicationCreate");
        mApplication = application;
        mHttpManager = new AdSDKService();

    }

    @Override
    public void init(final Activity activity, String userKey, final InitCallback callback) {

        LogUtils.i("ad->init");
        //这里把mid的本地配置传递过来给广告init接口使用
        MidGameConfig.getInstance().initGameConfig(activity);
        MidGameConfig.getInstance().initDevice(activity);
        // The OAID is stored into the shared config from a callback; the request below does not
        // wait for it.
        OaidFactory.getDefault().initOaid(activity, (oaid, vaid, aaid) -> MidGameConfig.getInstance().setOaid(oaid));

        // An empty key falls back first to the locally stored key, then to a value derived from
        // the device, which is saved so later runs reuse it.
        if(TextUtils.isEmpty(userKey)){
            userKey = LocalADApi.getUserKey(activity);
        }

        if(TextUtils.isEmpty(userKey)){
            userKey = SystemUtil.getDeviceParams(activity);
            // Appending "" turns a null result into the string "null" rather than storing null.
            LocalADApi.setUserKey(activity, userKey + "");
        }

        mHttpManager.initADSdk(userKey, new HttpCallBack<AdInitResponse>() {
            @Override
            public void fail(String msg) {
                // The server's message is dropped; the caller always gets code -1005 with its
                // fixed text.
                callback.onInitFailed(AdConstant.ERROR_CODE_INIT_SERVER, AdConstant.get(AdConstant.ERROR_CODE_INIT_SERVER));
            }

            @Override
            public void success(AdInitResponse result) {
                // The configuration is stored before initTargetAdSdk runs, so the subclass can
                // read it there.
                mAdConfig = result;
                initTargetAdSdk(activity, callback);
            }
        });
    }

    protected abstract void initTargetAdSdk(Activity activity, InitCallback callback);

    /**
     * Substitutes an empty response so callers never get null; the substitute stays in mAdConfig
     * until a successful init replaces it.
     */
    public AdInitResponse getAdConfig() {
        if(null == mAdConfig){
            mAdConfig = new AdInitResponse();
        }
        return mAdConfig;
    }

    @Override
    public void showVideoRewardAd(Activity activity, IAdCallback.IVideoIAdCallback callback) {
        LogUtils.i("ad->showVideoRewardAd");
        showTargetVideoRewardAd(activity, callback);
    }

    protected abstract void showTargetVideoRewardAd(Activity activity, IAdCallback.IVideoIAdCallback callback);

    @Override
    public void showBannerAd(final Activity activity, final IAdCallback callback) {
        LogUtils.i("ad->showBannerAd");
        showTargetBannerRewardAd(activity, callback);
    }

    protected abstract void showTargetBannerRewardAd(final Activity activity, final IAdCallback callback);

    @Override
    public boolean isSupportAdType(int adType) {
        // TODO 判断触点类型是否有广告配置进而返回广告开关
        return true;
    }

    @Override
    public void exitGame(Activity activity) {
        LogUtils.i("ad->exitGame");

    }

    protected String getMetaDataStr(Context context, String key){
        return AdUtils.getStringFromMateData(context, key);
    }

    /**
     * 获取去掉"ht_"前缀后的原始meta值
     */
    protected String getMetaDataRemoveFormat(Context context, String key){
        String str = AdUtils.getStringFromMateData(context, key);
        // For example "ht_12345" becomes "12345"; values without the prefix are returned
        // unchanged.
        if(str.startsWith("ht_")){
            return str.split("ht_")[1];
        }
        return str;
    }
}
