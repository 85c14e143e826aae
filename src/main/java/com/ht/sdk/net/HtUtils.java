/*
 * Records a statistics event by writing one log line. Nothing is sent over the network.
 */
package com.ht.sdk.net;

import com.ht.sdk.util.Logs;

public class HtUtils {

    /**
     * 统计打点, 目前只记录日志
     */
    public static void collect(String code, int money) {
        Logs.i("HtUtils", "collect code:" + code + ", money:" + money);
    }
}
