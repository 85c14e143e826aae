/*
 * Single entry point that starts fetching device ids for a context. It returns nothing, so
 * implementations deliver their results some other way.
 */
package com.ht.sdk.oaid;

import android.content.Context;

public interface IBaseOaid {

    public void getDeviceIds(Context cxt);

}
