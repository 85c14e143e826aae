/*
 * Simulates an ad platform with dialogs. Init succeeds at once without reading the server
 * configuration. Each show call reports onAdShow, then opens an AlertDialog that cannot be
 * cancelled, and its buttons fire the remaining callbacks. getApiVersion returns 1.0.0.
 */
package com.ht.sdk.reward.imp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;

import com.ht.sdk.reward.api.IAdCallback;
import com.ht.sdk.reward.api.InitCallback;

/**
 * 广告实现
 */
public class SimpleAdHelper extends AdImp {

    /**
     * The application argument is ignored; mApplication is set later by onApplicationCreate.
     */
    public SimpleAdHelper(Application application) {
        super();
    }

    @Override
    protected void initTargetAdSdk(Activity activity, InitCallback callback) {
        callback.onInitSuccess();
    }

    @Override
    protected void showTargetVideoRewardAd(Activity activity, final IAdCallback.IVideoIAdCallback callback) {
        // onAdShow is reported before the dialog is built and shown.
        callback.onAdShow();
        /*弹个框看看*/
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("这是一个娃哈哈广告")
                .setMessage("我要欧泡、我要欧泡、欧泡果奶呦呦呦~~")
                .setCancelable(false)
                .setPositiveButton("跳过广告", (dialog1, which) -> {
                    // The skip button fires skip then close, and the other button fires reward
                    // then close, so both paths end with onAdClose.
                    callback.onAdClickSkip();
                    callback.onAdClose();

                })
                .setNegativeButton("奖励一个大幂幂", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onAdReward();
                        callback.onAdClose();
                    }
                })
                .create();
        dialog.show();
    }

    @Override
    protected void showTargetBannerRewardAd(Activity activity, IAdCallback callback) {
        callback.onAdShow();
        /*弹个框看看*/
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("这是banner广告")
                .setMessage("旺旺雪饼！好吃到爆！")
                .setCancelable(false)
                .setPositiveButton("关闭广告", (dialog1, which) -> callback.onAdClose())
                .setNegativeButton("展示广告", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This button fires onAdShow a second time instead of onAdClose, so one
                        // banner can report two shows and no close.
                        callback.onAdShow();
                    }
                })
                .create();
        dialog.show();
    }

    @Override
    public String getApiVersion() {
        return "1.0.0";
    }
}
