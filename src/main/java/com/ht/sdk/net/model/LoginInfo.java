/*
 * Holds a user's login state as returned by several login-style endpoints. The identity fields
 * have setters; the real-name and registration flags are read-only after parsing. Flags come in
 * mixed types: fcm and bindPhone are strings, loginFcm and payFcm are ints, and newRegist is a
 * boolean. Compare each in its own type.
 */
package com.ht.sdk.net.model;

/**
 * 登录返回的用户信息 (/member/login, /member/token, /member/tourist, /member/heartbeat)
 */
public class LoginInfo {

    private String uid;
    private String uname;
    private String pwd;
    private String token;
    // 实名认证 0:未实名 1:已实名
    private String fcm;
    private String phone;
    // 1:已绑定手机
    private String bindPhone;
    /**
     * An absent age field reads 0.
     */
    private int age;
    // 登录时是否检查实名
    private int loginFcm;
    // 支付时是否检查实名
    private int payFcm;
    // 是否新注册
    private boolean newRegist;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFcm() {
        return fcm;
    }

    public void setFcm(String fcm) {
        this.fcm = fcm;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getLoginFcm() {
        return loginFcm;
    }

    public int getPayFcm() {
        return payFcm;
    }

    public boolean isNewRegist() {
        // False when the field is absent from the response.
        return newRegist;
    }

    @Override
    public String toString() {
        return "LoginInfo{" +
                "uid='" + uid + '\'' +
                ", uname='" + uname + '\'' +
                ", pwd='" + pwd + '\'' +
                ", token='" + token + '\'' +
                ", fcm='" + fcm + '\'' +
                ", phone='" + phone + '\'' +
                ", bindPhone='" + bindPhone + '\'' +
                ", age=" + age +
                ", loginFcm=" + loginFcm +
                ", payFcm=" + payFcm +
                ", newRegist=" + newRegist +
                '}';
    }
}
