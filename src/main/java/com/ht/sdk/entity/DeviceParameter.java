/*
 * Mutable holder of device facts, filled through setters one field at a time. Getters exist for
 * only the first seven fields, imei through phonenum. The other nine have setters only, and this
 * class itself reads them only in toString.
 */
package com.ht.sdk.entity;

/**
 * 设备信息, 整个对象作为请求参数 device_params 提交
 */
public class DeviceParameter {

    /**
     * Every String field stays null until its setter is called; nothing here checks or trims
     * values.
     */
    private String imei;
    private String uuid;
    private String oaid;
    private String ip;
    private String network;
    /**
     * Kept as a String, like every other field except emulator.
     */
    private String systemsdkversion;
    private String phonenum;
    private String model;
    private String brand;
    private String manufacturer;
    private String display;
    /**
     * Separate from network; setting one leaves the other unchanged.
     */
    private String netWorkName;
    private String systemversion;
    // 是否模拟器
    private boolean emulator;
    private String ua;
    private String uid;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getSystemsdkversion() {
        return systemsdkversion;
    }

    public void setSystemsdkversion(String systemsdkversion) {
        this.systemsdkversion = systemsdkversion;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setNetWorkName(String netWorkName) {
        this.netWorkName = netWorkName;
    }

    public void setSystemversion(String systemversion) {
        this.systemversion = systemversion;
    }

    public void setEmulator(boolean emulator) {
        this.emulator = emulator;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Lists all sixteen fields in declaration order, each String inside single quotes. An
        // unset imei prints as imei='null', the same as the four-letter text null, so the output
        // cannot tell the two apart. emulator prints unquoted, e.g. emulator=false.
        return "DeviceParameter{" +
                "imei='" + imei + '\'' +
                ", uuid='" + uuid + '\'' +
                ", oaid='" + oaid + '\'' +
                ", ip='" + ip + '\'' +
                ", network='" + network + '\'' +
                ", systemsdkversion='" + systemsdkversion + '\'' +
                ", phonenum='" + phonenum + '\'' +
                ", model='" + model + '\'' +
                ", brand='" + brand + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", display='" + display + '\'' +
                ", netWorkName='" + netWorkName + '\'' +
                ", systemversion='" + systemversion + '\'' +
                ", emulator=" + emulator +
                ", ua='" + ua + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }
}
