/*
 * Holds a login result with getters only. With no setters and no constructor, the fields stay null
 * or 0 unless something writes them directly, such as reflective deserialization.
 */
package com.ht.sdk.entity;

/**
 * 中间件登录返回
 */
public class LoginReturn {

    private String platformUserId;
    /**
     * The uid is a long here, while the other account beans in this document keep uid as a String.
     */
    private long uid;
    private String uname;
    private String token;

    public String getPlatformUserId() {
        return platformUserId;
    }

    public long getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "LoginReturn{" +
                "platformUserId='" + platformUserId + '\'' +
                ", uid=" + uid +
                ", uname='" + uname + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
