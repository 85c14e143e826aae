/*
 * Stand-in for the MSA (移动安全联盟) OAID SDK's MdidSdkHelper, written from the calls in
 * oaid/OAIDHelper. It reads no device: the ids come from the run.
 *
 * How a run drives it: MdidSdkHelper.setIds(oaid, vaid, aaid) gives the device's ids. With at least
 * one non-empty id, InitSdk answers at once through OnSupport(true, supplier) and returns 0.
 * Without (the default), the device is "not supported": OnSupport(false, null) and 1008612.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {

    /** 不支持的设备 */
    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    private static volatile String sOaid = "";
    private static volatile String sVaid = "";
    private static volatile String sAaid = "";

    /** Test/run hook: the device's ids; null is taken as "". */
    public static void setIds(String oaid, String vaid, String aaid) {
        sOaid = oaid == null ? "" : oaid;
        sVaid = vaid == null ? "" : vaid;
        sAaid = aaid == null ? "" : aaid;
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final String oaid = sOaid;
        final String vaid = sVaid;
        final String aaid = sAaid;
        if (oaid.isEmpty() && vaid.isEmpty() && aaid.isEmpty()) {
            listener.OnSupport(false, null);
            return INIT_ERROR_DEVICE_NOSUPPORT;
        }
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }

            @Override
            public String getVAID() {
                return vaid;
            }

            @Override
            public String getAAID() {
                return aaid;
            }
        });
        return 0;
    }
}
