/*
 * Reports one outcome: a Bundle of data on success, or a code and message on failure.
 */
package com.ht.sdk.mid.callback;

import android.os.Bundle;

public interface SDKResultListener {

    void onSuccess(Bundle bundle);

    void onFail(int code, String msg);
}
