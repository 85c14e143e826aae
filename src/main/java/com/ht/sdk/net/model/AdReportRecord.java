/*
 * Mutable bean holding one ad report: an ad id, device identifiers (imei, uuid, oaid),
 * inputTypeId, the reg, act and pay values, a uid, and the reportResult and reportData strings. It
 * has no logic beyond field access. Each setter overwrites its field, each getter returns it
 * unchanged, and toString joins all eleven fields into one line.
 */
package com.ht.sdk.net.model;

public class AdReportRecord {

    /**
     * This is a primitive int, so a new record reads 0 here until setAdId is called, unlike the
     * boxed fields below.
     */
    private int adId;
    private String imei;
    private String uuid;
    private String oaid;
    /**
     * inputTypeId, reg, act and pay are boxed types, so they stay null until set and can be told
     * apart from an explicit 0.
     */
    private Long inputTypeId;
    private Integer reg;
    private Integer act;
    private Integer pay;
    private String uid;

    private String reportResult;
    private String reportData;

    public void setAdId(int adid) {
        this.adId = adid;
    }

    public int getAdId() {
        return adId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImei() {
        return imei;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getOaid() {
        return oaid;
    }

    public void setInputTypeId(Long inputtypeid) {
        this.inputTypeId = inputtypeid;
    }

    public Long getInputTypeId() {
        return inputTypeId;
    }

    public void setReg(Integer reg) {
        this.reg = reg;
    }

    public Integer getReg() {
        return reg;
    }

    public void setAct(Integer act) {
        this.act = act;
    }

    public Integer getAct() {
        return act;
    }

    public void setPay(Integer pay) {
        this.pay = pay;
    }

    public Integer getPay() {
        return pay;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public String getReportResult() {
        return reportResult;
    }

    public void setReportResult(String reportResult) {
        this.reportResult = reportResult;
    }

    public String getReportData() {
        return reportData;
    }

    public void setReportData(String reportData) {
        this.reportData = reportData;
    }

    /**
     * String concatenation prints null fields as the text null, so this never throws on a record
     * where nothing was set.
     */
    @Override
    public String toString() {
        return "AdReportRecord{" +
                ", adId=" + adId +
                ", imei='" + imei + '\'' +
                ", uuid='" + uuid + '\'' +
                ", oaid='" + oaid + '\'' +
                ", inputTypeId=" + inputTypeId +
                ", reg=" + reg +
                ", act=" + act +
                ", pay=" + pay +
                ", uid=" + uid +
                ", reportResult='" + reportResult + '\'' +
                ", reportData='" + reportData + '\'' +
                '}';
    }
}
