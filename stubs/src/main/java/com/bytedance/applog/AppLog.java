/*
 * Stand-in for the Ocean Engine (头条) AppLog SDK's AppLog, written from the calls in report/Toutiao.
 * It sends nothing: it records, in public static fields a test can read, the events (onEventV3, and
 * the GameReportHelper events) in AppLog.events in call order, and init's config in AppLog.initConfig.
 * It keeps nothing else, and has no device OAID, so the OAID observer is never called.
 */
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLog {

    /** One recorded event. */
    public static class Event {
        public final String name;
        public final JSONObject params;

        Event(String name, JSONObject params) {
            this.name = name;
            this.params = params;
        }
    }

    public static final List<Event> events = new CopyOnWriteArrayList<>();
    public static volatile InitConfig initConfig;

    public static void init(Context context, InitConfig config, Activity activity) {
        initConfig = config;
    }

    public static void setEncryptAndCompress(boolean enable) {
    }

    public static void setHeaderInfo(Map<String, Object> header) {
    }

    public static String getSdkVersion() {
        return "stand-in";
    }

    public static void onEventV3(String event, JSONObject params) {
        events.add(new Event(event, params));
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setUserUniqueID(String id) {
    }

    public static void setOaidObserver(IOaidObserver observer) {
    }
}
