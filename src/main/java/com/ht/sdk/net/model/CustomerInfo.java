/*
 * Holds a list of customer contacts. getData returns the list itself, not a copy, so callers build
 * the list by adding to it.
 */
package com.ht.sdk.net.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服信息列表, 由 SystemService 组装 (不是服务器直接返回)
 */
public class CustomerInfo {

    /**
     * Starts as an empty list, so getData never returns null unless reflection overwrites the
     * field.
     */
    private List<Customer> data = new ArrayList<>();

    public List<Customer> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "CustomerInfo{" +
                "data=" + data +
                '}';
    }
}
