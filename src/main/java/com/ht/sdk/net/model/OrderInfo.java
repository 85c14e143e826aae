/*
 * Holds the order-creation result: the server's order id and the ext value echoed back. Getters
 * only; fields are filled by parsing.
 */
package com.ht.sdk.net.model;

/**
 * 下单返回 (/member/addOrder)
 */
public class OrderInfo {

    private String orderid;
    private String ext;

    public String getOrderid() {
        return orderid;
    }

    public String getExt() {
        return ext;
    }

    @Override
    public String toString() {
        return "OrderInfo{" +
                "orderid='" + orderid + '\'' +
                ", ext='" + ext + '\'' +
                '}';
    }
}
