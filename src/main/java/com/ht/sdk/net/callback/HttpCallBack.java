package com.ht.sdk.net.callback;

/**
 * 业务请求回调 (service -> UI)
 */
public interface HttpCallBack<T> {

    void success(T result);

    void fail(String msg);
}
