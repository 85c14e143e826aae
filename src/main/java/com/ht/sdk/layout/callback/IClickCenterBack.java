/*
 * Lets the user-center page ask its host to switch to another sub-page or to go back, with one
 * method per target.
 */
package com.ht.sdk.layout.callback;

/**
 * 用户中心页面切换
 */
public interface IClickCenterBack {

    void toChangePwdView();

    void toBindPhoneView();

    void toLogoutView();

    void toCustomerView();

    void toFcmView();

    void toGoBack();

    void toGoCoupon();
}
