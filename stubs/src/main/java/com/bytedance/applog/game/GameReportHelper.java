/*
 * Stand-in for the AppLog SDK's GameReportHelper (predefined game events), written from the calls in
 * report/Toutiao. Each call is recorded as an AppLog event (AppLog.events) named after the method,
 * with the arguments as params.
 */
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean success) {
        report("register", "method", method, "success", success);
    }

    public static void onEventLogin(String method, boolean success) {
        report("login", "method", method, "success", success);
    }

    public static void onEventPurchase(String type, String name, String id, int count, String channel,
                                       String currency, boolean success, int amount) {
        report("purchase", "type", type, "name", name, "id", id, "count", count, "channel", channel,
                "currency", currency, "success", success, "amount", amount);
    }

    public static void onEventCreateGameRole(String roleId) {
        report("create_game_role", "role_id", roleId);
    }

    public static void onEventUpdateLevel(int level) {
        report("update_level", "level", level);
    }

    /** keyValues: key, value, key, value ... */
    private static void report(String event, Object... keyValues) {
        JSONObject params = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                params.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3(event, params);
    }
}
