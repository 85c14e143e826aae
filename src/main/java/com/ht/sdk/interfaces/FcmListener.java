package com.ht.sdk.interfaces;

/**
 * 实名认证结果 code: 1 已实名, 0 认证未成功, -1 取消/未实名
 */
public interface FcmListener {

    void authentication(int code, String msg);
}
