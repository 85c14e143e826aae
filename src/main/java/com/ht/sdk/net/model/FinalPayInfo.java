/*
 * Holds the prepay result from the payment server: the server's order id and the payment URL to
 * open. Both are null if absent from the response.
 */
package com.ht.sdk.net.model;

/**
 * 支付下单返回 (/paycenter/pay/prepay)
 */
public class FinalPayInfo {

    private String orderid;
    private String pay_url;

    public String getOrderid() {
        return orderid;
    }

    public String getPay_url() {
        return pay_url;
    }

    @Override
    public String toString() {
        return "FinalPayInfo{" +
                "orderid='" + orderid + '\'' +
                ", pay_url='" + pay_url + '\'' +
                '}';
    }
}
