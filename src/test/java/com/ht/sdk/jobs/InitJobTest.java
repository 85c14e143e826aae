package com.ht.sdk.jobs;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;

import com.ht.sdk.HostTestCase;
import com.ht.sdk.view.HtDefaultPrivacyPolicyDialog;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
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
        game.onRequestPermissionsResult(shadowOf(game).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});

        waitForResult("onInitResult(1001)");
        waitUntil("activation", () -> server.activations.size() == 1);
    }
}
