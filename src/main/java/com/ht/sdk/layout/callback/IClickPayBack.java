/*
 * Lets the payment page ask its host to switch views, close the payment, or report coupon choices
 * and counts.
 */
package com.ht.sdk.layout.callback;

import com.ht.sdk.net.model.Coupon;

/**
 * 支付页面切换
 */
public interface IClickPayBack {

    // 显示优惠券列表
    void toShowCouponView(int money);

    void toGoBack();

    void closePay();

    // 选中优惠券
    void useCoupon(Coupon coupon);

    // 可用优惠券数量
    void returnTotalNum(int total);
}
