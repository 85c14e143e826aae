package com.ht.sdk.okhttp;

/**
 * OKHttpUtils 的异步回调, 总是以匿名子类使用: new ResultCallback<BaseModel<X>>() {...}
 * 子类的泛型参数就是返回 json 要解析成的类型, OKHttpUtils 通过 getGenericSuperclass() 读取.
 * 两个方法都在主线程回调.
 */
public abstract class ResultCallback<T> {

    /**
     * 服务器返回 code == 200
     */
    public abstract void httpSuccess(T result);

    /**
     * 服务器返回其它 code (带服务器的 msg), 或网络/解析出错
     */
    public abstract void httpFail(int code, String msg);
}
