/*
 * Stand-in for the AppLog SDK's IOaidObserver (+ Oaid), written from report/Toutiao.
 * The stand-in AppLog has no device OAID and never calls it.
 */
package com.bytedance.applog;

public interface IOaidObserver {

    void onOaidLoaded(Oaid oaid);

    class Oaid {
    }
}
