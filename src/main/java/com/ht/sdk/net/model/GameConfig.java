/*
 * Plain configuration bean for the game side of the SDK. It holds texts for the anti-addiction
 * (fcm) dialogs, customer-service (kf) page content, payment endpoints and switches, coupon
 * settings, the heartbeat interval and logout screen assets. There is no logic: every field has a
 * getter and setter that read or overwrite it directly. A few fields start with non-null or
 * non-zero defaults, so an instance built without them still yields usable values. toString
 * renders all 28 fields into one string.
 */
package com.ht.sdk.net.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏参数配置
 */
public class GameConfig {
    /**
     * 防沉迷填写参数提示
     */
    private String fcmBeforeTips;
    /**
     * 防沉迷按钮上边提示
     */
    private String fcmBtnTips;
    /**
     * 微信公众号图片地址
     */
    private String wxgzhPic;
    /**
     * 充值优惠字段说明
     */
    private String couponTips;
    /**
     * 充值客服联系方式
     */
    private String payContacts;
    /**
     * 客服列表
     */
    private List<Customer> gameCustomerList = new ArrayList<>();
    /**
     * 防沉迷结束提示
     */
    private String fcmEndTips;
    /**
     * 防沉迷按钮文案
     */
    private String fcmEndCopy;
    /**
     * 优惠券开启 0关闭 1开启
     */
    private int isCoupon;

    /**
     * 获取游戏订单接口
     */
    private String payUrl;
    /**
     * 查询订单状态接口
     */
    private String payStatusUrl;
    /**
     * 支付宝开关 1关闭 0打开
     */
    private String aliPayShow;
    /**
     * 微信开关 1关闭 0打开
     */
    private String wxPayShow;
    /**
     * 心跳间隔
     */
    private int heartTime;
    /**
     * Starts at 0, the same as the int default, so an instance that never had setFirstPage called
     * reports 0.
     */
    private int firstPage = 0;
    /**
     * 微信关注公众号文案
     */
    private String wxgzhName;
    /**
     * 切换账号界面提示文案
     */
    private String logoutTips;
    /**
     * 切换账号界面按钮图片
     */
    private String logoutPic;
    /**
     * gzh弹窗及心跳提示文案
     */
    private String indexPageTips = "";
    /**
     * 防沉迷提示窗文案
     */
    private String fcmPageTips;
    /**
     * 防沉迷提示窗备注
     */
    private String fcmPageRemark;
    /**
     * 是否显示客服
     */
    private int kfPageShow;
    /**
     * 客服标题
     */
    private String kfPageTitle;
    /**
     * 客服按钮文案
     */
    private String kfPageButton;
    /**
     * 客服二维码图片
     */
    private String kfPagePic;
    /**
     * 客服提示文案
     */
    private String kfPageDescribe;
    /**
     * 客服购买链接
     */
    private String kfPageLink;
    /**
     * 游戏充值折扣
     */
    private int payDiscount = 100;

    /**
     * kfPageShow has no initializer, so an unset instance returns 0 here.
     */
    public int getKfPageShow() {
        return kfPageShow;
    }

    public void setKfPageShow(int kfPageShow) {
        this.kfPageShow = kfPageShow;
    }

    public String getKfPageTitle() {
        return kfPageTitle;
    }

    public void setKfPageTitle(String kfPageTitle) {
        this.kfPageTitle = kfPageTitle;
    }

    public String getKfPageButton() {
        return kfPageButton;
    }

    public void setKfPageButton(String kfPageButton) {
        this.kfPageButton = kfPageButton;
    }

    public String getKfPagePic() {
        return kfPagePic;
    }

    public void setKfPagePic(String kfPagePic) {
        this.kfPagePic = kfPagePic;
    }

    public String getKfPageDescribe() {
        return kfPageDescribe;
    }

    public void setKfPageDescribe(String kfPageDescribe) {
        this.kfPageDescribe = kfPageDescribe;
    }

    public String getKfPageLink() {
        return kfPageLink;
    }

    public void setKfPageLink(String kfPageLink) {
        this.kfPageLink = kfPageLink;
    }

    /**
     * Unlike the other text fields, indexPageTips starts as an empty string. This getter therefore
     * returns non-null text unless setIndexPageTips was given null.
     */
    public String getIndexPageTips() {
        return indexPageTips;
    }

    /**
     * Passing null here replaces the empty-string default, so getIndexPageTips then returns null.
     */
    public void setIndexPageTips(String indexPageTips) {
        this.indexPageTips = indexPageTips;
    }

    public String getFcmPageTips() {
        return fcmPageTips;
    }

    public void setFcmPageTips(String fcmPageTips) {
        this.fcmPageTips = fcmPageTips;
    }

    public String getFcmPageRemark() {
        return fcmPageRemark;
    }

    public void setFcmPageRemark(String fcmPageRemark) {
        this.fcmPageRemark = fcmPageRemark;
    }

    public int getFirstPage() {
        return firstPage;
    }

    public void setFirstPage(int firstPage) {
        this.firstPage = firstPage;
    }

    /**
     * heartTime has no initializer, so it is 0 until set. This class does not fix the unit of the
     * interval, and the setter accepts any int, including 0 or negatives.
     */
    public int getHeartTime() {
        return heartTime;
    }

    public void setHeartTime(int heartTime) {
        this.heartTime = heartTime;
    }

    /**
     * 充值客服联系方式
     */
    public String getPayContacts() {
        return payContacts;
    }

    /**
     * 充值客服联系方式
     */
    public void setPayContacts(String payContacts) {
        this.payContacts = payContacts;
    }

    /**
     * Returns the live list, not a copy, so adding or removing entries through it changes this
     * config. A new instance returns an empty ArrayList rather than null.
     */
    public List<Customer> getGameCustomerList() {
        return gameCustomerList;
    }

    /**
     * Stores the given reference as is, so later changes to the caller's list show up here.
     * Passing null makes getGameCustomerList return null.
     */
    public void setGameCustomerList(List<Customer> gameCustomerList) {
        this.gameCustomerList = gameCustomerList;
    }

    public String getFcmBeforeTips() {
        return fcmBeforeTips;
    }

    public void setFcmBeforeTips(String fcmBeforeTips) {
        this.fcmBeforeTips = fcmBeforeTips;
    }

    public String getFcmEndTips() {
        return fcmEndTips;
    }

    public void setFcmEndTips(String fcmEndTips) {
        this.fcmEndTips = fcmEndTips;
    }

    public String getWxgzhPic() {
        return wxgzhPic;
    }

    public void setWxgzhPic(String wxgzhPic) {
        this.wxgzhPic = wxgzhPic;
    }

    public String getCouponTips() {
        return couponTips;
    }

    public void setCouponTips(String couponTips) {
        this.couponTips = couponTips;
    }

    /**
     * Returns whatever int the setter stored, even a value outside the 0 and 1 the field comment
     * names.
     */
    public int getIsCoupon() {
        return isCoupon;
    }

    public void setIsCoupon(int isCoupon) {
        this.isCoupon = isCoupon;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getPayStatusUrl() {
        return payStatusUrl;
    }

    public void setPayStatusUrl(String payStatusUrl) {
        this.payStatusUrl = payStatusUrl;
    }

    /**
     * Held as a String, so the switch value comes back as text, and an unset field returns null
     * rather than 0.
     */
    public String getAliPayShow() {
        return aliPayShow;
    }

    public void setAliPayShow(String aliPayShow) {
        this.aliPayShow = aliPayShow;
    }

    /**
     * Same String form as aliPayShow; an unset field returns null.
     */
    public String getWxPayShow() {
        return wxPayShow;
    }

    public void setWxPayShow(String wxPayShow) {
        this.wxPayShow = wxPayShow;
    }

    public String getFcmBtnTips() {
        return fcmBtnTips;
    }

    public void setFcmBtnTips(String fcmBtnTips) {
        this.fcmBtnTips = fcmBtnTips;
    }

    /**
     * payDiscount defaults to 100, so a config that never received this value reports 100 rather
     * than 0. The setter applies no range check.
     */
    public int getPayDiscount() {
        return payDiscount;
    }

    public void setPayDiscount(int payDiscount) {
        this.payDiscount = payDiscount;
    }

    /**
     * Concatenates all 28 fields, printing null Strings as null. gameCustomerList is rendered
     * through the list's own toString, which calls toString on each Customer entry.
     */
    @Override
    public String toString() {
        return "GameConfig{" +
                "fcmBeforeTips='" + fcmBeforeTips + '\'' +
                ", fcmBtnTips='" + fcmBtnTips + '\'' +
                ", wxgzhPic='" + wxgzhPic + '\'' +
                ", payDiscount='" + payDiscount + '\'' +
                ", couponTips='" + couponTips + '\'' +
                ", payContacts='" + payContacts + '\'' +
                ", gameCustomerList=" + gameCustomerList +
                ", fcmEndTips='" + fcmEndTips + '\'' +
                ", fcmEndCopy='" + fcmEndCopy + '\'' +
                ", isCoupon=" + isCoupon +
                ", payUrl='" + payUrl + '\'' +
                ", payStatusUrl='" + payStatusUrl + '\'' +
                ", aliPayShow='" + aliPayShow + '\'' +
                ", wxPayShow='" + wxPayShow + '\'' +
                ", heartTime=" + heartTime +
                ", firstPage=" + firstPage +
                ", wxgzhName='" + wxgzhName + '\'' +
                ", logoutTips='" + logoutTips + '\'' +
                ", logoutPic='" + logoutPic + '\'' +
                ", indexPageTips='" + indexPageTips + '\'' +
                ", fcmPageTips='" + fcmPageTips + '\'' +
                ", fcmPageRemark='" + fcmPageRemark + '\'' +
                ", kfPageShow=" + kfPageShow +
                ", kfPageTitle='" + kfPageTitle + '\'' +
                ", kfPageButton='" + kfPageButton + '\'' +
                ", kfPagePic='" + kfPagePic + '\'' +
                ", kfPageDescribe='" + kfPageDescribe + '\'' +
                ", kfPageLink='" + kfPageLink + '\'' +
                '}';
    }

    public String getFcmEndCopy() {
        return fcmEndCopy;
    }

    public void setFcmEndCopy(String fcmEndCopy) {
        this.fcmEndCopy = fcmEndCopy;
    }

    public String getWxgzhName() {
        return wxgzhName;
    }

    public void setWxgzhName(String wxgzhName) {
        this.wxgzhName = wxgzhName;
    }

    public String getLogoutTips() {
        return logoutTips;
    }

    public void setLogoutTips(String logoutTips) {
        this.logoutTips = logoutTips;
    }

    public String getLogoutPic() {
        return logoutPic;
    }

    public void setLogoutPic(String logoutPic) {
        this.logoutPic = logoutPic;
    }
}
