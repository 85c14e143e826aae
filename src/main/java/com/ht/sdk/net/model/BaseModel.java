/*
 * Wraps every server response. OKHttpUtils treats code 200 as success and otherwise passes code
 * and msg to the failure callback. The generic data field is typed from the callback's type
 * argument when Gson parses the body.
 */
package com.ht.sdk.net.model;

/**
 * 服务器返回的统一格式 {code, msg, data}
 */
public class BaseModel<T> {

    private int code;

    private String msg;

    /**
     * A null or absent data field in the JSON leaves this null even when code is 200.
     */
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BaseModel{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
