/*
 * Carries the result of a version check: the new version name, its download URL, the app name, the
 * package size as text, and an updateType code. The three constants define that code, and the
 * static getters return those same constants.
 */
package com.ht.sdk.net.model;

public class UpdateInfo {

    private String newVersion;

    private String newVersionUrl;

    /**
     * A new instance holds 0 here, which equals UPDATE_NO, so an unfilled object reads as needing
     * no update.
     */
    private int updateType;

    private String appName;

    private String softSize;

    public static int getUpdateNo() {
        return UPDATE_NO;
    }

    public static int getUpdateUnforce() {
        return UPDATE_UNFORCE;
    }

    public static int getUpdateForce() {
        return UPDATE_FORCE;
    }

    /**
     * These are compile-time constants, so the static getters above return them correctly even
     * though they are declared later in the class.
     */
    public static final int UPDATE_NO = 0;  //版本一致不需要更新
    public static final int UPDATE_UNFORCE = 1;  //版本不一致，提示更新
    public static final int UPDATE_FORCE = 2;  //版本不一致，强制更新

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getNewVersionUrl() {
        return newVersionUrl;
    }

    public void setNewVersionUrl(String newVersionUrl) {
        this.newVersionUrl = newVersionUrl;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getSoftSize() {
        return softSize;
    }

    public void setSoftSize(String softSize) {
        this.softSize = softSize;
    }

    @Override
    public String toString() {
        return "UpdateInfo{" +
                "newVersion='" + newVersion + '\'' +
                ", newVersionUrl='" + newVersionUrl + '\'' +
                ", updateType=" + updateType +
                ", appName='" + appName + '\'' +
                ", softSize='" + softSize + '\'' +
                '}';
    }
}
