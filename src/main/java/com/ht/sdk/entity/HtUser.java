/*
 * Holds the user identity returned to the game after a successful login. It has three mutable
 * string fields: id, name and the session token the game passes on.
 */
package com.ht.sdk.entity;

/**
 * 登录成功返回给游戏的用户信息
 */
public class HtUser {

    private String userID;
    private String userName;
    private String userToken;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserToken() {
        return userToken;
    }

    /**
     * No check is made here, so a null token set by the caller reaches the game as null.
     */
    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
