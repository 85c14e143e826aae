/*
 * Carries one payment request from the game to the SDK as a plain mutable bean. The game creates
 * it, fills it through the setters and passes it to pay(). Nothing here checks the values: unset
 * strings stay null and unset ints stay 0.
 */
package com.ht.sdk.entity;

/**
 * 支付信息, 由游戏填写后传给 pay()
 */
public class HtPayInfo {

    // 金额, 单位分
    private int money;
    /**
     * The game's own order id, kept apart from the order id the payment server returns.
     */
    private String orderID;
    // 透传参数
    private String ext;
    /**
     * The product fields only describe the item. The amount charged is taken from money alone.
     */
    private String productId;
    private String productName;
    private String roleId;
    private String roleName;
    /**
     * An int like money, so an unset level reads as 0 rather than null.
     */
    private int roleLevel;
    private String serverId;
    private String serverName;

    public int getMoney() {
        return money;
    }

    /**
     * The value is in fen, so a 6.48 yuan item is 648. An int holds at most 2147483647 fen, and
     * negative or zero amounts are not rejected here.
     */
    public void setMoney(int money) {
        this.money = money;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    @Override
    public String toString() {
        // Prints money in fen, unformatted, for logging.
        return "HtPayInfo{" +
                "money=" + money +
                ", orderID='" + orderID + '\'' +
                ", ext='" + ext + '\'' +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel=" + roleLevel +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                '}';
    }
}
