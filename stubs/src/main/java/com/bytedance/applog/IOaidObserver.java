/*
 * Stand-in for the AppLog SDK's IOaidObserver (+ Oaid), written from report/Toutiao.
 * AppLog calls it with the id a run gave through AppLog.setDeviceOaid.
 */
package com.bytedance.applog;

public interface IOaidObserver {

    void onOaidLoaded(Oaid oaid);

    class Oaid {
        public final String id;

        public Oaid(String id) {
            this.id = id;
        }
    }
}
