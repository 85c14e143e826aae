/*
 * Static helpers that report device, build, app and network details and perform small UI actions
 * (clipboard copy, vibration) from a Context stored once by init. Every helper that touches
 * mContext depends on init having been called first, while the connectivity checks return false as
 * long as mConnManager is null. App and channel identifiers come from Config fields, and the IMEI
 * helper falls back to the Android ID on newer releases.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.io.IOException;

public class DeviceInfo extends AppActivity{
    /**
     * Shared by all static methods; copyText also casts it to Activity, so init must receive an
     * Activity for that call to work.
     */
    static Context mContext;
    static ConnectivityManager mConnManager;


    public final static int REQUEST_READ_PHONE_STATE = 1;

    /**
     * 初始化获取context
     */
    public static void init(Context context) {
        mContext = context;
        // Cached once here so the connectivity checks do not look it up on each call.
        mConnManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }
    public static String getVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static int getVersionCode() {
        try {
            // Flags of 0 request no extra package data; only versionCode is read.
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 0 is returned on any failure, including a package that cannot be found.
        return  0;
    }

    /**
     * 获取应用程序名称
     */
    public static String getAppName() {
        PackageManager packageManager = mContext.getPackageManager();
        return mContext.getApplicationInfo().loadLabel(packageManager).toString();
    }

    public static String getMacAddress() {
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        // Returns "" rather than null when the Wi-Fi service or the MAC address is unavailable, so
        // callers always get a string.
        if(wifi == null) {
            return "";
        }
        WifiInfo info = wifi.getConnectionInfo();
        if(info.getMacAddress() == null) {
            return "";
        }
        return info.getMacAddress();
    }

    public static void copyText(final String text) {
        ((Activity)mContext).runOnUiThread(new Runnable() {
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(text);
                Toast.makeText(mContext, "已复制到剪贴板了!", Toast.LENGTH_LONG).show();
            }
        });
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static int getAppID() {
        return Config.appId;
    }

    public static int getChannelID() {
        return Config.channelId;
    }

    public static int getPID() {
        return Config.pid;
    }

    public static int checkIsGoogle() {
        // Always reports 1, whatever the device.
        return 1;
    }

    public static String getAssetPaths(String path) {
        String res = "";
        try {
            // Names of the entries directly under the asset path, joined with commas: for example,
            // a folder holding a.png and b.png gives "a.png,b.png". An IOException leaves "".
            res = TextUtils.join(",", mContext.getAssets().list(path));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return res;
    }

    public static String getIMEI() {
        String deviceId = "";
        TelephonyManager telephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if(telephonyManager != null) {

            // Above API 28 the Android ID is returned in place of the IMEI. Up to API 28 the IMEI
            // is read only when READ_PHONE_STATE is granted; otherwise "" is returned.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                deviceId = getAndroidId();
            }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
                    deviceId = telephonyManager.getImei();
                }
            } else if (ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                deviceId = telephonyManager.getDeviceId();
            }
        }
        return deviceId;
    }

    // 获取Android ID
    public static String getAndroidId() {
        return Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    // 网络连接状态：1 WiFi，2 其他网络，0 无网络
    public static int getInternetConnectionStatus() {
        // Wi-Fi is tested first, so a device on both Wi-Fi and mobile data reports 1, not 2.
        if (isLocalWiFiAvailable()) {
            return 1;
        }else if (isInternetConnectionAvailable()) {
            return 2;
        }else {
            return 0;
        }

    }

    //是否能够连接到Internet
    public static boolean isInternetConnectionAvailable() {
        if(mConnManager == null) {
            return false;
        }
        if (isLocalWiFiAvailable()) {
            return true;
        }
        // Any exception, such as a null NetworkInfo on a device without mobile data, makes the
        // result false.
        try {
            NetworkInfo.State internet = mConnManager.getNetworkInfo(
                    ConnectivityManager.TYPE_MOBILE).getState();
            return NetworkInfo.State.CONNECTED == internet;
        } catch (Exception e) {
            return false;
        }

    }

    //是否连接到WIFI
    public static boolean isLocalWiFiAvailable() {
        if(mConnManager == null) {
            return false;
        }
       // Only the legacy Wi-Fi NetworkInfo state is checked, and CONNECTED is the only state
       // counted as available.
       NetworkInfo.State wifi = mConnManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                .getState();
        return (NetworkInfo.State.CONNECTED == wifi);
    }

    public static void vibrateShort(){
        Vibrator mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        // Durations are in milliseconds: 15 ms for a short tap.
        mVibrator.vibrate(15);
    }

    public static void vibrateLong(){
        Vibrator mVibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
        // 400 ms for a long vibration.
        mVibrator.vibrate(400);
    }
}
