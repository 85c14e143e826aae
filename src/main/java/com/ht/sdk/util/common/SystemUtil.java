/*
 * Gathers app and device facts for the SDK: app name and versionName, a persistent device id,
 * phone identifiers, IPv4 address, network kind, screen size, build fields, a light-sensor check
 * and the requested orientation. Each method is an independent static read. The only shared state
 * is the uuid kept through LocalApi, which getDeviceParams creates on its first call.
 * Permission-gated reads check hasPermission first, and the two network methods share
 * getActiveNetwork.
 */
package com.ht.sdk.util.common;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.ht.sdk.mid.local.LocalApi;
import com.ht.sdk.util.DisplayUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

/**
 * 设备和应用信息。需要权限的信息在没有权限或读取失败时返回 ""。
 */
public class SystemUtil {

    /**
     * 复制到剪贴板（提示由调用方自己弹）
     */
    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever primary clip is there; "text" is only the clip's label.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        return context.getApplicationInfo().loadLabel(pm).toString();
    }

    /**
     * 应用的 versionName
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A package whose manifest sets no versionName yields null from the line above, not
            // "".
            return "";
        }
    }

    /**
     * 设备唯一标识(uuid)：首次由 Android ID 生成（取不到时随机生成），保存在 LocalApi 中，之后保持不变
     */
    public static String getDeviceParams(Context context) {
        String uuid = LocalApi.getUUid(context);
        // An empty or missing stored value makes a new id, so clearing the store changes the id
        // only when Android ID is also unavailable.
        if (TextUtils.isEmpty(uuid)) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(androidId)) {
                uuid = UUID.randomUUID().toString();
            } else {
                // nameUUIDFromBytes gives an MD5-based UUID, so the same Android ID always maps to
                // the same uuid; the random fallback has no such tie.
                uuid = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
            }
            // Saved so later calls return it without reading Android ID again.
            LocalApi.setUUid(context, uuid);
        }
        return uuid;
    }

    /**
     * IMEI，需要 READ_PHONE_STATE；Android 10 起普通应用读不到，返回 ""
     */
    public static String getImei(Context context) {
        // Checked first so a missing permission returns "" without calling into telephony.
        if (!hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei exists from API 26; older systems only have getDeviceId.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei = tm.getImei();
            } else {
                imei = tm.getDeviceId();
            }
        } catch (Exception e) {
            // Any exception from the telephony calls is swallowed, leaving imei null so "" is
            // returned.
            e.printStackTrace();
        }
        return imei == null ? "" : imei;
    }

    /**
     * 本机第一个非回环的 IPv4 地址
     */
    public static String getIPAddress(Context context) {
        try {
            // Interfaces and addresses are taken in the order the system lists them; IPv6 and
            // loopback are skipped, and with nothing else "" is returned.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 网络类型：0 无网络，1 WiFi，2 移动网络等其他网络
     */
    public static int getNetwordType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // A network that exists but is not yet connected counts as none (0).
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Every connected type other than WiFi, such as Ethernet, maps to 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /**
     * 网络名称：WIFI，或移动网络的制式（如 LTE），无网络时为 ""
     */
    public static String getNetWorkName(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // For mobile this is the radio technology name; null becomes "".
        return info.getSubtypeName() == null ? "" : info.getSubtypeName();
    }

    /**
     * 本机号码，需要 READ_PHONE_STATE，多数卡读不到时为 ""
     */
    public static String getPhoneNum(Context context) {
        if (!hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        String num = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            num = tm.getLine1Number();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return num == null ? "" : num;
    }

    /**
     * 屏幕分辨率，如 1080x1920
     */
    public static String getDisplay(Context context) {
        // Width always comes first, e.g. "1080x1920", as DisplayUtil reports the two sizes.
        return DisplayUtil.getScreenWidth(context) + "x" + DisplayUtil.getScreenHeight(context);
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemProductor() {
        return Build.MANUFACTURER;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSystemSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 没有光线传感器时返回 true（模拟器的特征之一）
     */
    public static boolean notHasLightSensorManager(Context context) {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A device with no SensorManager also counts as lacking the sensor.
        return sm == null || sm.getDefaultSensor(Sensor.TYPE_LIGHT) == null;
    }

    /**
     * 界面设定的方向，ActivityInfo.SCREEN_ORIENTATION_* 之一
     */
    public static int getScreenOrivation(Activity activity) {
        return activity.getRequestedOrientation();
    }

    private static boolean hasPermission(Context context, String permission) {
        // ContextCompat also works below API 23, where permissions are granted at install.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is missing or no network is active; both callers treat that as no
        // network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
