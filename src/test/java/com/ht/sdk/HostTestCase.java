package com.ht.sdk;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ht.example.GameActivity;
import com.ht.sdk.view.HtDefaultPrivacyPolicyDialog;
import com.ht.stubs.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Timer;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the SDK as the example game does, against a fresh stand-in backend for each test.
 * The SDK keeps its state in singletons and static fields, which outlive a test in Robolectric's
 * class loader: each test starts with them cleared, as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestCase {

    protected StubServer server;
    protected ActivityController<GameActivity> controller;
    protected GameActivity game;

    @Before
    public void startBackend() throws Exception {
        clearStatics();
        GameActivity.RESULTS.clear();
        server = StubServer.start();
        com.ht.sdk.center.Config.SERVER = server.url();
        com.ht.sdk.center.Config.HEARD_SERVER = server.url();
        com.ht.sdk.mid.Config.Mid_Server = server.url();
    }

    @After
    public void stopBackend() throws Exception {
        clearStatics();
        server.stop();
    }

    /** Starts the example game's activity, which inits the SDK. */
    protected GameActivity startGame() {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        return game;
    }

    /** Starts the game on a first install and goes through the privacy and permission steps to 1001. */
    protected GameActivity initGame() {
        startGame();
        waitUntil("privacy dialog", () -> latestDialog() instanceof HtDefaultPrivacyPolicyDialog);
        click(latestDialog(), "ht_privacy_tv_confirm");
        game.onRequestPermissionsResult(shadowOf(game).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        waitForResult("onInitResult(1001)");
        return game;
    }

    /** Runs the main looper until the condition holds; the network answers on other threads. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void waitForResult(String result) {
        waitUntil(result, () -> GameActivity.RESULTS.contains(result));
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The view of the given id name (as the SDK finds it, through RUtil) in the dialog or view. */
    @SuppressWarnings("unchecked")
    protected static <V extends View> V view(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        V v = root.findViewById(id);
        if (v == null) {
            fail("no view " + idName);
        }
        return v;
    }

    protected static <V extends View> V view(Dialog dialog, String idName) {
        return view(dialog.getWindow().getDecorView(), idName);
    }

    protected static String text(Dialog dialog, String idName) {
        return ((TextView) view(dialog, idName)).getText().toString();
    }

    protected static void click(Dialog dialog, String idName) {
        view(dialog, idName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clears every static, non-final, non-String field of the SDK's classes, stopping its timers. */
    private static void clearStatics() throws Exception {
        Path classes = new File(HostTestCase.class.getClassLoader().getResource("com/ht/sdk/HtSdk.class").toURI())
                .toPath().getParent().getParent().getParent().getParent();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(classes.resolve("com/ht/sdk"))) {
            files = walk.filter(p -> p.toString().endsWith(".class")).toList();
        }
        for (Path file : files) {
            String name = classes.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
            Class<?> type = Class.forName(name, false, HostTestCase.class.getClassLoader());
            for (Field field : type.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isStatic(mod) || Modifier.isFinal(mod) || field.getType() == String.class
                        || (field.getType().isPrimitive() && field.getType() != boolean.class)) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(null);
                if (value instanceof Timer) {
                    ((Timer) value).cancel();
                }
                field.set(null, field.getType() == boolean.class ? Boolean.FALSE : null);
            }
        }
    }
}
