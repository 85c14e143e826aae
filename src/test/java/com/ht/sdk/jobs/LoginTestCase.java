package com.ht.sdk.jobs;

import android.Manifest;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ht.sdk.HostTestCase;
import com.ht.sdk.layout.dialog.SwiAccountLoadingPop;
import com.ht.sdk.view.HtDefaultPrivacyPolicyDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the login tests share: init the example game, press its buttons, fill the login screens. */
public abstract class LoginTestCase extends HostTestCase {

    /** Presses the example game's button with this label. */
    protected void press(String label) {
        ViewGroup buttons = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (label.contentEquals(((Button) buttons.getChildAt(i)).getText())) {
                buttons.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    @SuppressWarnings("unchecked")
    protected <F extends DialogFragment> F fragment(String tag) {
        return (F) game.getFragmentManager().findFragmentByTag(tag);
    }

    protected Dialog loginDialog() {
        DialogFragment f = fragment("logindialog");
        return f == null ? null : f.getDialog();
    }

    /** Presses 登录 and returns the login dialog once it shows. */
    protected Dialog openLogin() {
        press("登录");
        waitUntil("login dialog", () -> loginDialog() != null && loginDialog().isShowing());
        return loginDialog();
    }

    /** Presses 登录 again (past the SDK's 500 ms repeat guard) and returns the auto-login pop-up. */
    protected SwiAccountLoadingPop pressLoginForAutoLogin() throws InterruptedException {
        Thread.sleep(600);
        press("登录");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Object pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop instanceof SwiAccountLoadingPop && ((SwiAccountLoadingPop) pop).isShowing());
        return (SwiAccountLoadingPop) pop;
    }

    protected static void type(Dialog d, String id, String text) {
        ((EditText) view(d, id)).setText(text);
    }

    protected static void tick(Dialog d, String id) {
        ((CheckBox) view(d, id)).setChecked(true);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Calls the stand-in as a client would, to set up accounts outside the screens under test. */
    protected String post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    protected void register(String uname, String pwd) throws Exception {
        post("/api/member/reg", "{\"uname\":\"" + uname + "\",\"pwd\":\"" + pwd + "\"}");
    }
}
