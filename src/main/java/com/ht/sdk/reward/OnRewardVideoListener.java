/*
 * A deprecated callback whose failure case carries only a message.
 */
package com.ht.sdk.reward;

/**
 * Describe:回调接口类
 */

@Deprecated
public interface OnRewardVideoListener {

    void onSuccess();

    void onFail(String msg);

}
