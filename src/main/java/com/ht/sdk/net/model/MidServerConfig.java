/*
 * Holds the mid-server configuration: the privacy-policy and user-agreement URLs, two int codes
 * (flag and status), two permission-prompt settings, and two string maps of advertising and
 * platform parameters. Fields are read and written only through plain getters and setters. The
 * maps start as empty HashMaps, and toString prints all eight fields.
 */
package com.ht.sdk.net.model;

import java.util.HashMap;
import java.util.Map;

public class MidServerConfig {

    //隐私政策
    private String policyUrl;
    //用户协议
    private String userUrl;

    private int flag;

    //存储权限检测控制
    private int status;

    /**
     * showPermissionPer defaults to 1800 rather than 0, so an instance that never had
     * setShowPermissionPer called still returns 1800.
     */
    private int showPermissionPer = 1800;
    private int showPermissionView = 0;
    /**
     * Both maps start empty, so their getters return a non-null map until a setter is passed null.
     */
    private HashMap<String, String> adverParams = new HashMap<>();
    private HashMap<String, String> platformParams = new HashMap<>();

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getShowPermissionPer() {
        return showPermissionPer;
    }

    public void setShowPermissionPer(int showPermissionPer) {
        this.showPermissionPer = showPermissionPer;
    }

    public String getPolicyUrl() {
        return policyUrl;
    }

    public void setPolicyUrl(String policyUrl) {
        this.policyUrl = policyUrl;
    }

    public String getUserUrl() {
        return userUrl;
    }

    public void setUserUrl(String userUrl) {
        this.userUrl = userUrl;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getShowPermissionView() {
        return showPermissionView;
    }

    public void setShowPermissionView(int showPermissionView) {
        this.showPermissionView = showPermissionView;
    }

    public HashMap<String, String> getAdverParams() {
        return adverParams;
    }

    public void setAdverParams(HashMap<String, String> adverParams) {
        this.adverParams = adverParams;
    }

    /**
     * Returns the internal HashMap typed as Map, so callers see the live map and changes made
     * through it land in this config. The setter still requires a HashMap.
     */
    public Map<String, String> getPlatformParams() {
        return platformParams;
    }

    public void setPlatformParams(HashMap<String, String> platformParams) {
        this.platformParams = platformParams;
    }

    @Override
    public String toString() {
        return "MidServerConfig{" +
                "policyUrl='" + policyUrl + '\'' +
                ", userUrl='" + userUrl + '\'' +
                ", flag=" + flag +
                ", status=" + status +
                ", showPermissionPer=" + showPermissionPer +
                ", showPermissionView=" + showPermissionView +
                ", adverParams=" + adverParams +
                ", platformParams=" + platformParams +
                '}';
    }
}
