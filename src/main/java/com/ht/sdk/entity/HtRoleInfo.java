/*
 * Carries the role state that the game reports through submitRoleInfo(), as a plain mutable bean.
 * The game sets the fields it knows and leaves the rest null or 0. The setters accept any value,
 * so range rules such as the report type's 1 to 5 are not enforced in this class.
 */
package com.ht.sdk.entity;

/**
 * 角色信息, 由游戏填写后传给 submitRoleInfo()
 */
public class HtRoleInfo {

    // 上报类型 1-5, 2:创建角色 4:角色升级
    private int reportType;
    /**
     * String ids are passed on as given. Leading zeros or non-numeric ids are not rewritten.
     */
    private String roleID;
    private int roleLevel;
    private String roleName;
    private String serverID;
    private String serverName;
    /**
     * The creation time is held as a String, so its format is whatever the game puts in.
     */
    private String roleCreateTime;
    /**
     * Currency, power and vip are strings, not numbers, so the game must convert its own counters
     * before setting them.
     */
    private String totalCurrency;
    private String power;
    private String vip;

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        // A type that is never set reads as 0, which is outside the 1 to 5 range in the field
        // comment.
        this.reportType = reportType;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getTotalCurrency() {
        return totalCurrency;
    }

    public void setTotalCurrency(String totalCurrency) {
        this.totalCurrency = totalCurrency;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    @Override
    public String toString() {
        // Lists every field, including ones left null, which makes gaps in a report easy to spot
        // in the logs.
        return "HtRoleInfo{" +
                "reportType=" + reportType +
                ", roleID='" + roleID + '\'' +
                ", roleLevel=" + roleLevel +
                ", roleName='" + roleName + '\'' +
                ", serverID='" + serverID + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleCreateTime='" + roleCreateTime + '\'' +
                ", totalCurrency='" + totalCurrency + '\'' +
                ", power='" + power + '\'' +
                ", vip='" + vip + '\'' +
                '}';
    }
}
