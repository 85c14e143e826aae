/*
 * Holds one saved login account (name, password, uid and token) as plain mutable fields that are
 * read and written through getters and setters.
 */
package com.ht.sdk.entity;

/**
 * 本地保存的登录账号
 */
public class HistoryAccount {

    private String uname;
    private String pwd;
    private String uid;
    private String token;

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // The output includes pwd and token as stored, so any log line built from this string
        // carries them.
        return "HistoryAccount{" +
                "uname='" + uname + '\'' +
                ", pwd='" + pwd + '\'' +
                ", uid='" + uid + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
