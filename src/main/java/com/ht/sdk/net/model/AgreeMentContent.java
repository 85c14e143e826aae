/*
 * Holds the user-agreement text and the privacy-policy text as returned by the server. It has no
 * setters, so the fields are filled only by deserialization and stay null otherwise.
 */
package com.ht.sdk.net.model;

/**
 * 用户协议和隐私政策
 */
public class AgreeMentContent {

    // 用户协议
    private String content;
    // 隐私政策
    private String privacy;

    public String getContent() {
        return content;
    }

    public String getPrivacy() {
        return privacy;
    }

    @Override
    public String toString() {
        return "AgreeMentContent{" +
                "content='" + content + '\'' +
                ", privacy='" + privacy + '\'' +
                '}';
    }
}
