/*
 * Holds the payment-report reply. needreport is false whenever the server omits it, so absence
 * reads the same as "no report needed".
 */
package com.ht.sdk.net.model;

/**
 * 支付上报返回 (/paycenter/pay/report)
 */
public class ReportReturnInfo {

    private boolean needreport;

    public boolean isNeedreport() {
        return needreport;
    }

    @Override
    public String toString() {
        return "ReportReturnInfo{" +
                "needreport=" + needreport +
                '}';
    }
}
