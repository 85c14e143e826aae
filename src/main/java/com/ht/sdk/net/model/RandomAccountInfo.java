/*
 * Holds the account name and password generated by quick registration. Getters only; an absent
 * field stays null.
 */
package com.ht.sdk.net.model;

/**
 * 快速注册生成的账号密码 (/member/fastreg)
 */
public class RandomAccountInfo {

    private String uname;
    private String pwd;

    public String getUname() {
        return uname;
    }

    public String getPwd() {
        return pwd;
    }

    @Override
    public String toString() {
        return "RandomAccountInfo{" +
                "uname='" + uname + '\'' +
                ", pwd='" + pwd + '\'' +
                '}';
    }
}
