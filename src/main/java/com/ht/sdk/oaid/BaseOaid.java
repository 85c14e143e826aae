/*
 * Base for device-id fetchers: it holds the listener that a subclass's getDeviceIds reports its
 * results to.
 */
package com.ht.sdk.oaid;

public abstract class BaseOaid implements IBaseOaid {

    protected OaidListener mListener;

    public void setOaidListener(OaidListener listener){
        this.mListener = listener;
    }


}
