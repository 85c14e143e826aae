/*
 * Gives the server's LoginReturn back to a platform subclass after its login check succeeds.
 */
package com.ht.sdk.mid.callback;

import com.ht.sdk.entity.LoginReturn;

public interface MLoginListener {
    void onSuccess(LoginReturn loginReturn);
}
