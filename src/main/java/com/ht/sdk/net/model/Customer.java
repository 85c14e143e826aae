/*
 * Holds one customer-service contact as a type and value pair. The value's meaning depends on the
 * type, for example a number for tel.
 */
package com.ht.sdk.net.model;

/**
 * 客服信息, type: qq / tel / qqgroup
 */
public class Customer {

    private String type;
    private String value;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "Customer{" +
                "type='" + type + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
