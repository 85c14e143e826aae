/*
 * Drives the SDK's version-update dialog during game init, with the local server's settings
 * choosing the newest version, the update type and the package URL. initToUpdateDialog brings each
 * test to the moment the update dialog shows and init is still unfinished. Each test then clicks
 * the dialog's buttons and checks its texts, its progress bar, the activities it starts and when
 * onInitResult(1001) arrives. The server, the game activity and its controller come from
 * HostTestCase and are shared across one test's steps, so a later step sees what an earlier one
 * changed.
 */
package com.ht.sdk.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;

import com.ht.example.GameActivity;
import com.ht.sdk.HostTestCase;
import com.ht.sdk.util.UpdateUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateJobTest extends HostTestCase {

    /** Inits the game (privacy, permission) until the version check's answer brings up the update dialog; no init result. */
    private Dialog initToUpdateDialog(boolean storageGranted) {
        // Granting storage before start makes the dialog offer the download at once; without it
        // the dialog asks for the permission first, as the forced-version test shows.
        if (storageGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        startGame();
        agreeToPrivacyAndDenyPhoneState();
        Dialog update = fragmentDialog("updateDialog");
        // Later checks read the next started activity, so clearing here leaves only the intents
        // the update dialog starts.
        shadowOf(game).clearNextStartedActivities();
        // While the update dialog waits for an answer, init must not have reported success; the
        // later button is what sends 1001.
        assertFalse(GameActivity.RESULTS.contains("onInitResult(1001)"));
        return update;
    }

    @Test
    public void newerOptionalVersionDownloadsAndInstalls() throws Exception {
        // The example app is version 1.0, so any other version from the server makes the dialog
        // appear.
        server.settings.newestVersion = "1.1";
        Dialog update = initToUpdateDialog(true);
        assertEquals("版本已更新，请下载最新版本", text(update, "ht_update_content"));
        // The later button shows because no forced updateType is set.
        assertEquals(View.VISIBLE, view(update, "ht_update_later").getVisibility());

        click(update, "ht_update_now");
        // The download runs off the main thread, so the test polls until the install intent has
        // been started after it ends.
        waitUntil("install", () -> shadowOf(game).peekNextStartedActivity() != null);
        File apk = new File(UpdateUtil.getApkFileAbPath());
        // The file on disk must hold exactly the bytes the server served for version 1.1.
        assertEquals("HT SDK stand-in update package, version 1.1\n", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        assertEquals(100, ((ProgressBar) view(update, "ht_update_probar")).getProgress());
        assertEquals("下载完成,点击安装", text(update, "ht_update_content"));
        assertEquals("立即安装", text(update, "ht_update_now"));
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is handed to the installer as a content URI through the SDK's file provider,
        // under its download path, not as a file path.
        assertEquals("content://com.ht.sdk.UpdateFileProvider/download/" + apk.getName(), install.getData().toString());

        click(update, "ht_update_now");   // 立即安装 installs again
        // The second click starts the installer with the same content URI as the first.
        assertEquals(install.getData(), shadowOf(game).getNextStartedActivity().getData());
    }

    @Test
    public void forcedVersionHidesLaterAndAsksForStorageThenChecksAgainOnReturn() {
        server.settings.newestVersion = "2.0";
        // With updateType 2 the later button is gone, so the player cannot skip the update.
        server.settings.updateType = 2;
        Dialog update = initToUpdateDialog(false);
        assertEquals(View.GONE, view(update, "ht_update_later").getVisibility());
        assertEquals("版本已更新，需要手机读写权限方可更新~", text(update, "ht_update_content"));
        assertEquals("前往授权", text(update, "ht_update_now"));

        click(update, "ht_update_now");
        Intent settings = shadowOf(game).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page opened is this app's own details page, where storage can be granted.
        assertEquals("package:com.ht.sdk", settings.getData().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The result code is RESULT_CANCELED, yet the dialog checks the permission again on return
        // and now offers the download.
        shadowOf(game).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals("版本已更新，请下载最新版本", text(update, "ht_update_content"));
        assertEquals("立即更新", text(update, "ht_update_now"));
    }

    @Test
    public void laterEndsInitAndTheGamesOwnLoginLogsIn() {
        server.settings.newestVersion = "1.1";
        Dialog update = initToUpdateDialog(true);
        click(update, "ht_update_later");
        // Putting the update off finishes init with 1001 and closes the dialog.
        waitForResult("onInitResult(1001)");
        assertFalse(update.isShowing());
        // No SDK login dialog opens on its own after init, so login is left to the game's own
        // call.
        assertTrue(loginDialog() == null);
        login("later01", "pw1234");
    }

    @Test
    public void failedDownloadShowsTheNetworkMessageAndLetsThePlayerRetryOrPutItOff() {
        server.settings.newestVersion = "1.1";
        Dialog update = initToUpdateDialog(true);
        // With the server stopped, the download request fails.
        server.stop();
        click(update, "ht_update_now");
        waitUntil("failure", () -> "更新失败，请检查网络配置~".equals(text(update, "ht_update_content")));
        // On failure the progress bar gives way to the message, no installer starts, and the
        // button is enabled with its update label again so the player can retry.
        assertEquals(View.GONE, view(update, "ht_update_probar").getVisibility());
        assertEquals(View.VISIBLE, view(update, "ht_update_content").getVisibility());
        assertTrue(shadowOf(game).peekNextStartedActivity() == null);
        assertTrue(view(update, "ht_update_now").isEnabled());
        assertEquals("立即更新", text(update, "ht_update_now"));
        // Even after a failure, putting it off still ends init.
        click(update, "ht_update_later");
        waitForResult("onInitResult(1001)");
    }

    @Test
    public void downloadFailingAfterTheGameIsClosedDoesNotCrash() throws Exception {
        server.settings.newestVersion = "1.1";
        // The handler runs on whichever thread crashes, so the list must take adds from other
        // threads.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            // Port 0 takes any free port; this socket accepts the download but never answers, so
            // the download stays open until it is closed below.
            ServerSocket host = new ServerSocket(0);
            server.settings.newVersionUrl = "http://localhost:" + host.getLocalPort() + "/update.apk";
            Dialog update = initToUpdateDialog(true);
            click(update, "ht_update_now");
            // accept blocks until the download has connected, so the game is destroyed while the
            // download is in flight.
            Socket download = host.accept();
            controller.pause().stop().destroy();   // the player closes the game mid-download
            host.close();   // then the download's host goes down
            // Closing the accepted socket makes the download fail on its thread after the activity
            // is gone.
            download.close();
            // Lets the download thread and the main looper finish, so any crash would have reached
            // the handler.
            settle();
            // An empty list means no thread threw an uncaught exception.
            assertEquals(List.of(), crashes);
        } finally {
            // Restoring the old handler keeps this test's handler out of other tests.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void recreatedGameDropsTheRestoredDialogAndAsksAgain() {
        server.settings.newestVersion = "1.1";
        initToUpdateDialog(true);
        // Recreation makes the fragment manager restore the update dialog in the new activity.
        game = controller.recreate().get();
        Dialog update = fragmentDialog("updateDialog");
        assertEquals("版本已更新，请下载最新版本", text(update, "ht_update_content"));
        // Lets the new activity's version check answer before the dialogs are counted.
        settle();
        // Exactly one dialog is showing: the restored one is dropped and the new check shows a
        // single update dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        click(update, "ht_update_later");
        waitForResult("onInitResult(1001)");
    }
}
