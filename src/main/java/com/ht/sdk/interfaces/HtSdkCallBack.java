package com.ht.sdk.interfaces;

import com.ht.sdk.entity.HtUser;

/**
 * SDK 回调给游戏的结果
 */
public interface HtSdkCallBack {

    /**
     * 初始化结果, 1001 成功
     */
    void onInitResult(int code);

    /**
     * 登录结果, 2001 成功; 失败时 user 为 null
     */
    void onLoginResult(int code, HtUser user);

    /**
     * 支付结果, 3001 成功时 msg 为订单号, 失败时为失败信息
     */
    void onPayResult(int code, String msg);

    /**
     * 注销结果, 4001 成功
     */
    void onLogoutResult(int code);
}
