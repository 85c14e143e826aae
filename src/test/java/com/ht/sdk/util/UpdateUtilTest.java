/*
 * Checks UpdateUtil.checkIsUpdate against the example app's version 1.0: it must answer true only
 * when the update type is forced or unforced and the server's version differs from 1.0. The
 * no-update type, the same version, a null version and a null info all give false. info builds an
 * UpdateInfo with just those two fields set.
 */
package com.ht.sdk.util;

import android.content.Context;

import com.ht.sdk.net.model.UpdateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The example app is version 1.0 (example/AndroidManifest.xml). */
@RunWith(RobolectricTestRunner.class)
public class UpdateUtilTest {

    private static UpdateInfo info(int type, String version) {
        UpdateInfo info = new UpdateInfo();
        info.setUpdateType(type);
        info.setNewVersion(version);
        return info;
    }

    @Test
    public void updatesOnlyWhenTheServerAsksForAnotherVersion() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(UpdateUtil.checkIsUpdate(app, info(UpdateInfo.UPDATE_UNFORCE, "1.1")));
        assertTrue(UpdateUtil.checkIsUpdate(app, info(UpdateInfo.UPDATE_FORCE, "1.1")));
        assertFalse(UpdateUtil.checkIsUpdate(app, info(UpdateInfo.UPDATE_NO, "1.1")));
        // The server offering the version already installed is not an update.
        assertFalse(UpdateUtil.checkIsUpdate(app, info(UpdateInfo.UPDATE_UNFORCE, "1.0")));
        // A missing version is no update, even when forced.
        assertFalse(UpdateUtil.checkIsUpdate(app, info(UpdateInfo.UPDATE_FORCE, null)));
        assertFalse(UpdateUtil.checkIsUpdate(app, null));
    }
}
