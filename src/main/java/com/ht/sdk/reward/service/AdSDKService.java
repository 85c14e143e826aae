/*
 * Sends the ad-init request and hands its data to the caller. The constructor may repoint the
 * shared MidService.BASE_MID_DOMAIN, so build an instance before calling initADSdk. initADSdk
 * posts one parameter and turns the HTTP result into the caller's success or failure callback.
 */
package com.ht.sdk.reward.service;

import android.text.TextUtils;

import com.ht.sdk.mid.Config;
import com.ht.sdk.mid.local.MidGameConfig;
import com.ht.sdk.mid.service.MidService;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.BaseModel;
import com.ht.sdk.okhttp.OKHttpUtils;
import com.ht.sdk.okhttp.ResultCallback;
import com.ht.sdk.reward.uitls.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class AdSDKService {
    /**
     * 广告初始化接口
     */
    public static final String AD_INIT_URL = "/platform-api/adver/init";

    /**
     * Writes a static field, so the override reaches every other user of
     * MidService.BASE_MID_DOMAIN. When Config.Mid_Server is null or empty, the existing domain is
     * kept.
     */
    public AdSDKService() {
        String mMidServer = Config.Mid_Server;
        if (!TextUtils.isEmpty(mMidServer)) {
            MidService.BASE_MID_DOMAIN = mMidServer;
        }
    }

    public void initADSdk(String userKey, HttpCallBack<AdInitResponse> callBack) {
        Map<String, Object> params = new HashMap<>();
        // A null or empty key is replaced by the device uuid from MidGameConfig, so the request
        // always carries some userKey.
        if (TextUtils.isEmpty(userKey)) {
            userKey = MidGameConfig.getInstance().getDevice().getUuid();
        }
        params.put("userKey", userKey);
        // The URL is the current base domain with "/platform-api/adver/init" appended, read at
        // call time.
        OKHttpUtils.getInstance().doPost(params, MidService.BASE_MID_DOMAIN + AD_INIT_URL, new ResultCallback<BaseModel<AdInitResponse>>() {
            @Override
            public void httpSuccess(BaseModel<AdInitResponse> result) {
                LogUtils.i("initADSdk--success-->result:" + result);
                // Only the data part of the reply reaches the caller; the wrapper is logged and
                // then dropped.
                callBack.success(result.getData());
            }

            @Override
            public void httpFail(int code, String msg) {
                LogUtils.i("initADSdk--fail-->code:" + code + "msg:" + msg);
                // The numeric code is logged but not passed on; the callback receives only the
                // message.
                callBack.fail(msg);
            }
        });

    }
}
