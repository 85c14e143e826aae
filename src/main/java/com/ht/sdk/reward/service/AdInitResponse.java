/*
 * Holds the ad-initialisation result that the ad service reads from the server reply: whether to
 * show the ad entry, extra ad parameters, the caller's user key and the account's uid, name and
 * token. Plain getters and setters, plus a toString that prints every field.
 */
package com.ht.sdk.reward.service;

import java.util.HashMap;

/**
 * 广告初始化
 */
public class AdInitResponse {
    /**
     * 是否显示广告入口
     */
    private int isAdver;
    /**
     * Starts as an empty map, so getAdverParams returns a map rather than null unless a caller
     * passes null to setAdverParams.
     */
    private HashMap<String, String> adverParams = new HashMap<>();

    /**
     * 接入方userKey
     */
    private String platformUserId;
    /**
     * s和m的uid
     */
    private int uid;
    private String uname;
    private String token;

    /**
     * Same value as the isAdver field; no rule beyond the int type is enforced here.
     */
    public int getIsAdver() {
        return isAdver;
    }

    public void setIsAdver(int isAdver) {
        this.isAdver = isAdver;
    }

    public HashMap<String, String> getAdverParams() {
        return adverParams;
    }

    public void setAdverParams(HashMap<String, String> adverParams) {
        this.adverParams = adverParams;
    }

    public String getPlatformUserId() {
        return platformUserId;
    }

    public void setPlatformUserId(String platformUserId) {
        this.platformUserId = platformUserId;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "AdInitResponse{" +
                "isAdver=" + isAdver +
                ", adverParams=" + adverParams +
                ", platformUserId='" + platformUserId + '\'' +
                ", uid=" + uid +
                ", uname='" + uname + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
