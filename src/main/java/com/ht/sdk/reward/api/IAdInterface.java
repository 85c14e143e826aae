package com.ht.sdk.reward.api;

import android.app.Activity;
import android.app.Application;

/**
 * 广告上层的调用类接口
 */
public interface IAdInterface {

    /**
     * 应用application的oncreate()方法里面调用
     */
    void onApplicationCreate(Application application);

    // 初始化广告
    void init(Activity activity, String userKey, InitCallback callback);

    /*
     * 播放激励广告
     */
    void showVideoRewardAd(Activity activity, IAdCallback.IVideoIAdCallback listener);

    /*
    播放轮播广告
     */
    void showBannerAd(Activity activity, IAdCallback listener);

    /**
     *  调用第三方广告平台退出游戏的接口
     */
    public void exitGame(Activity activity);

    /**
     * 获得HT-SDK接口版本
     */
    String getApiVersion();

    /**
     * 判断是否支持广告类型
     */
    boolean isSupportAdType(int adType);

}
