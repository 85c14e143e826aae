/*
 * Stand-in for the Ocean Engine Hume SDK's HumeSDK (reads the sub-channel written into the APK),
 * written from the calls in report/Toutiao.
 *
 * How a run drives it: HumeSDK.setChannel(channel) sets the channel getChannel answers; "" until set
 * (an APK with no channel written).
 */
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {

    private static volatile String sChannel = "";

    /** Test/run hook: the channel written into the APK. */
    public static void setChannel(String channel) {
        sChannel = channel;
    }

    public static String getChannel(Context context) {
        return sChannel;
    }

    public static String getVersion() {
        return "stand-in";
    }
}
