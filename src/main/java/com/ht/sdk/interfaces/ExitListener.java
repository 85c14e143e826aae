package com.ht.sdk.interfaces;

/**
 * 退出游戏回调
 */
public interface ExitListener {

    // 确认退出
    void onSuccess();

    // 取消退出
    void onCancel();
}
