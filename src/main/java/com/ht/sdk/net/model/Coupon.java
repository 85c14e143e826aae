/*
 * Describes one coupon as parsed from the server, with getters only. Monetary and rule values are
 * mostly strings, so callers must parse them before doing arithmetic.
 */
package com.ht.sdk.net.model;

/**
 * 优惠券
 */
public class Coupon {

    private String couponName;
    private String condition;
    // 0:满减 1:折扣 其它:无门槛
    private int couponType;
    private String couponValue;
    // 使用范围
    private String useValue;
    private String validityDate;
    /**
     * Member-coupon id, presumably what identifies this coupon when it is applied to a payment.
     */
    private int couponMenberId;
    /**
     * payMoney is an int while reduceMoney is a String. Amounts taken from the two fields need
     * different handling.
     */
    private int payMoney;
    private String reduceMoney;

    public String getCouponName() {
        return couponName;
    }

    public String getCondition() {
        return condition;
    }

    public int getCouponType() {
        return couponType;
    }

    public String getCouponValue() {
        return couponValue;
    }

    public String getUseValue() {
        return useValue;
    }

    public String getValidityDate() {
        return validityDate;
    }

    public int getCouponMenberId() {
        return couponMenberId;
    }

    public int getPayMoney() {
        return payMoney;
    }

    public String getReduceMoney() {
        return reduceMoney;
    }

    @Override
    public String toString() {
        return "Coupon{" +
                "couponName='" + couponName + '\'' +
                ", condition='" + condition + '\'' +
                ", couponType=" + couponType +
                ", couponValue='" + couponValue + '\'' +
                ", useValue='" + useValue + '\'' +
                ", validityDate='" + validityDate + '\'' +
                ", couponMenberId=" + couponMenberId +
                ", payMoney=" + payMoney +
                ", reduceMoney='" + reduceMoney + '\'' +
                '}';
    }
}
