/*
 * Checks what DeviceInfo's static methods return for a running AppActivity: the device id, copying
 * text to the clipboard with a toast, and a code for the connection type. Before each test the
 * activity is built and passed to DeviceInfo.init, because the static calls take no context. Each
 * test sets Robolectric shadow state (secure settings, telephony permission, SDK level, network
 * info) and reads the result back.
 */
package com.ht.sdk.jobs;

import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DeviceInfo;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What a Cocos game's script reads through DeviceInfo once the game has called init(activity). */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    private AppActivity activity;

    @Before
    public void startGame() {
        // setup takes the activity through create, start and resume.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        DeviceInfo.init(activity);
    }

    @Test
    public void scriptReadsTheImeiAndCopiesText() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");
        assertEquals("a1b2c3d4e5f60708", DeviceInfo.getIMEI()); // above API 28 the Android ID

        DeviceInfo.copyText("ht100001");
        // Idles the main looper so any copy work posted there has run before the clipboard and
        // toast are read.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ht100001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板了!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imeiOnApi25WithoutThePhoneStatePermissionIsEmpty() {
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        int sdk = Build.VERSION.SDK_INT;
        // Forces API level 25 so the phone-state path is taken; the finally block restores the
        // real level for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            assertEquals("", DeviceInfo.getIMEI());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void connectionStatusIsWifiFirstThenMobileThenNone() {
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, true));
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, true));
        // With both networks connected, Wi-Fi wins and gives 1.
        assertEquals(1, DeviceInfo.getInternetConnectionStatus());
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, false));
        // Mobile alone gives 2, and with neither connected the status is 0.
        assertEquals(2, DeviceInfo.getInternetConnectionStatus());
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, false));
        assertEquals(0, DeviceInfo.getInternetConnectionStatus());
    }

    /**
     * Builds a NetworkInfo whose detailed state and simple state agree, either both connected or
     * both disconnected.
     */
    private static NetworkInfo info(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }
}
