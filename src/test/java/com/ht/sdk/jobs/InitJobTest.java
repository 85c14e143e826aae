/*
 * Drives SDK init from the example game: the privacy dialog on first start, the phone-state
 * permission request, a single activation record, and the error codes when the backend is down or
 * refuses the config. It also covers SplashActivity's first start and its failure without
 * main-activity meta-data. Results are read from GameActivity.RESULTS, server.activations and the
 * dialogs Robolectric tracks.
 */
package com.ht.sdk.jobs;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.ht.example.GameActivity;
import com.ht.sdk.HostTestCase;
import com.ht.sdk.view.CommonWebView;
import com.ht.sdk.view.HtDefaultPrivacyPolicyDialog;
import com.ht.sdk.view.ac.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InitJobTest extends HostTestCase {

    @Test
    public void firstInitShowsPrivacyThenAsksPhoneStateAndSucceeds() {
        startGame();
        waitUntil("privacy dialog", () -> latestDialog() instanceof HtDefaultPrivacyPolicyDialog);
        Dialog privacy = latestDialog();
        assertEquals("个人隐私信息保护指引", text(privacy, "ht_dialog_title_tv"));

        click(privacy, "ht_privacy_tv_confirm");
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
        // The permission is denied, and init still reports 1001.
        game.onRequestPermissionsResult(shadowOf(game).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});

        waitForResult("onInitResult(1001)");
        waitUntil("activation", () -> server.activations.size() == 1);

        // the same install inits again without the dialog, and is not activated twice
        GameActivity.RESULTS.clear();
        startGame();
        waitForResult("onInitResult(1001)");
        // The latest dialog is still the first privacy dialog, so the second start showed none.
        assertTrue(latestDialog() == privacy);
        assertEquals(1, server.activations.size());
    }

    @Test
    public void privacyLinksOpenTheServersPagesAndRefusalAsksAgain() {
        startGame();
        waitUntil("privacy dialog", () -> latestDialog() instanceof HtDefaultPrivacyPolicyDialog);
        Dialog privacy = latestDialog();

        TextView content = view(privacy, "ht_privacy_tv_content");
        Spanned text = (Spanned) content.getText();
        // The first link in the privacy text opens a web page dialog with the server's user
        // agreement page.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);
        Dialog page = latestDialog();
        assertTrue(page instanceof CommonWebView);
        assertEquals("用户协议", text(page, "ht_mid_title_tv"));
        WebView web = view(page, "ht_mid_web");
        assertEquals(server.url() + "/page/user", shadowOf(web).getLastLoadedUrl());
        page.dismiss();

        // Cancelling turns the same dialog into a prompt; its confirm button then brings back the
        // privacy guide.
        click(privacy, "ht_privacy_tv_cancel");
        assertEquals("温馨提示", text(privacy, "ht_dialog_title_tv"));
        assertEquals("我再想想", text(privacy, "ht_privacy_tv_confirm"));
        click(privacy, "ht_privacy_tv_confirm");
        assertEquals("个人隐私信息保护指引", text(privacy, "ht_dialog_title_tv"));
        assertTrue(privacy.isShowing());
    }

    @Test
    public void backendDownGivesMinus1004() {
        server.stop();
        startGame();
        waitForResult("onInitResult(-1004)");
    }

    @Test
    public void refusedCentreConfigGivesMinus1002() {
        // Points the centre config at a path the server does not serve, so init fails with -1002
        // after the privacy step.
        com.ht.sdk.center.Config.SERVER = server.url() + "/gone";
        startGame();
        agreeToPrivacyAndDenyPhoneState();
        waitForResult("onInitResult(-1002)");
    }

    @Test
    public void splashShowsPrivacyOnFirstStartThenOpensTheGame() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil("privacy dialog", () -> latestDialog() instanceof HtDefaultPrivacyPolicyDialog);
        click(latestDialog(), "ht_privacy_tv_confirm");
        // Advances the clock one second so the splash's delayed start of the game runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(GameActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithoutMainActivityMetaDataFails() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo info = pm.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), SplashActivity.class), PackageManager.GET_META_DATA);
        // Removing the activity's meta-data makes SplashActivity fail during setup with the
        // message checked below.
        info.metaData = null;
        shadowOf(pm).addOrUpdateActivity(info);
        RuntimeException e = assertThrows(RuntimeException.class, () -> Robolectric.buildActivity(SplashActivity.class).setup());
        assertEquals("Fail to get the main activity meta data", e.getMessage());
    }
}
