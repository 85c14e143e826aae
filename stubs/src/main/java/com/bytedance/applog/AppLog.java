/*
 * Stand-in for the Ocean Engine (头条) AppLog SDK's AppLog, written from the calls in report/Toutiao.
 * It sends nothing: it records what it is given in public static fields a test can read.
 * Events (onEventV3, and the GameReportHelper events) go to AppLog.events in call order.
 *
 * How a run drives it: AppLog.setDeviceOaid(id) gives the device's OAID; the observer set with
 * setOaidObserver gets it (at once if it is already known, otherwise when it is set).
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
    public static volatile Activity initActivity;
    public static volatile boolean encryptAndCompress;
    public static volatile Map<String, Object> headerInfo;
    public static volatile String userUniqueId;
    /** The page between onResume and onPause, else null. */
    public static volatile Context resumedPage;

    private static volatile String sOaid;
    private static volatile IOaidObserver sOaidObserver;

    public static void init(Context context, InitConfig config, Activity activity) {
        initConfig = config;
        initActivity = activity;
    }

    public static void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
    }

    public static void setHeaderInfo(Map<String, Object> header) {
        headerInfo = header;
    }

    public static String getSdkVersion() {
        return "stand-in";
    }

    public static void onEventV3(String event, JSONObject params) {
        events.add(new Event(event, params));
    }

    public static void onResume(Context context) {
        resumedPage = context;
    }

    public static void onPause(Context context) {
        resumedPage = null;
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    public static void setOaidObserver(IOaidObserver observer) {
        sOaidObserver = observer;
        if (observer != null && sOaid != null) {
            observer.onOaidLoaded(new IOaidObserver.Oaid(sOaid));
        }
    }

    /** Test/run hook: the device's OAID, passed on to the observer. */
    public static void setDeviceOaid(String id) {
        sOaid = id;
        IOaidObserver observer = sOaidObserver;
        if (observer != null && id != null) {
            observer.onOaidLoaded(new IOaidObserver.Oaid(id));
        }
    }
}
