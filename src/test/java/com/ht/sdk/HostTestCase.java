package com.ht.sdk;

import android.Manifest;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ht.example.GameActivity;
import com.ht.sdk.layout.dialog.SwiAccountLoadingPop;
import com.ht.sdk.layout.floatview.FloatWindowView;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.view.HtDefaultPrivacyPolicyDialog;
import com.ht.stubs.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

    /**
     * When the test last pressed 登录 or 支付 (real time): the SDK drops an HtSdk.login or pay that comes
     * within 500 ms of the one before (MidGameApi.isQuickClick).
     */
    private long lastLoginOrPayPress;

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
        awaitSdkThreads();
        clearStatics();
        server.stop();
    }

    // ---- the game and its buttons ----

    /** Starts the example game's activity, which inits the SDK. */
    protected GameActivity startGame() {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        return game;
    }

    /** Starts the game on a first install and goes through the privacy and permission steps to 1001. */
    protected GameActivity initGame() {
        startGame();
        agreeToPrivacyAndDenyPhoneState();
        waitForResult("onInitResult(1001)");
        return game;
    }

    /** On a first install's start: agrees to the privacy dialog and denies the phone-state permission it then asks. */
    protected void agreeToPrivacyAndDenyPhoneState() {
        waitUntil("privacy dialog", () -> latestDialog() instanceof HtDefaultPrivacyPolicyDialog);
        click(latestDialog(), "ht_privacy_tv_confirm");
        game.onRequestPermissionsResult(shadowOf(game).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
    }

    /**
     * Presses the example game's button with this label and runs the main looper. 登录 and 支付 wait
     * first until 600 ms after the previous press of either, past the SDK's 500 ms repeat guard.
     */
    protected void press(String label) {
        boolean guarded = label.equals("登录") || label.equals("支付");
        if (guarded) {
            sleep(lastLoginOrPayPress + 600 - System.currentTimeMillis());
        }
        ViewGroup buttons = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            Button button = (Button) buttons.getChildAt(i);
            if (label.contentEquals(button.getText())) {
                button.performClick();
                if (guarded) {
                    lastLoginOrPayPress = System.currentTimeMillis();
                }
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no button " + label);
    }

    // ---- logging in ----

    /**
     * Logs in through the login dialog's account form: registers the account in the stand-in if it has
     * none, inits the game if the test has not started it, and waits for the login's result.
     */
    protected void login(String uname, String pwd) {
        if (server.account(uname) == null) {
            register(uname, pwd);
        }
        if (game == null) {
            initGame();
        }
        long before = resultCount("onLoginResult(2001, " + uname + ")");
        openLoginDialog();
        submitLoginForm(uname, pwd);
        waitUntil("login of " + uname, () -> resultCount("onLoginResult(2001, " + uname + ")") > before);
    }

    /** Presses 登录 and returns the login dialog once it shows. */
    protected Dialog openLoginDialog() {
        press("登录");
        return fragmentDialog("logindialog");
    }

    /** Fills the showing login dialog's account form (from its register page if that is open) and confirms. */
    protected void submitLoginForm(String uname, String pwd) {
        Dialog dialog = fragmentDialog("logindialog");
        View root = dialog.getWindow().getDecorView();
        if (root.findViewById(viewId(root, "ht_account_login_account")) == null) {
            click(dialog, "ht_login_child_back");   // the register page opens first when no account is saved
        }
        type(dialog, "ht_account_login_account", uname);
        type(dialog, "ht_account_login_password", pwd);
        tick(dialog, "ht_login_agreement_cb");
        click(dialog, "ht_login_confirm");
    }

    /** Presses 登录 while an account is saved and returns the auto-login pop-up once it shows. */
    protected SwiAccountLoadingPop pressLoginForAutoLogin() {
        press("登录");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Object pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop instanceof SwiAccountLoadingPop && ((SwiAccountLoadingPop) pop).isShowing());
        return (SwiAccountLoadingPop) pop;
    }

    /** The login dialog, or null while there is none. */
    protected Dialog loginDialog() {
        DialogFragment fragment = fragment("logindialog");
        return fragment == null ? null : fragment.getDialog();
    }

    // ---- the stand-in backend ----

    /** Creates the account through the stand-in's own register call. */
    protected void register(String uname, String pwd) {
        assertEquals(200, answerCode(post("/api/member/reg", "{\"uname\":\"" + uname + "\",\"pwd\":\"" + pwd + "\"}")));
        assertTrue(server.account(uname) != null);
    }

    /** Posts to the stand-in as a client would and returns its answer. */
    protected String post(String path, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            assertEquals(200, connection.getResponseCode());
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The code of a stand-in's answer ({"code","msg","data"}). */
    protected static int answerCode(String answer) {
        return Integer.parseInt(answer.replaceAll("(?s).*\"code\":(\\d+).*", "$1"));
    }

    // ---- what the game was told ----

    protected static void waitForResult(String result) {
        waitUntil(result, () -> GameActivity.RESULTS.contains(result));
    }

    protected static long resultCount(String result) {
        return GameActivity.RESULTS.stream().filter(result::equals).count();
    }

    protected static List<String> resultsStartingWith(String prefix) {
        return GameActivity.RESULTS.stream().filter(r -> r.startsWith(prefix)).toList();
    }

    protected static String latestResult() {
        return GameActivity.RESULTS.get(GameActivity.RESULTS.size() - 1);
    }

    // ---- the SDK's screens ----

    /** Runs the main looper until the condition holds; the network answers on other threads. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
    }

    /** Lets answers that would come (and must not) arrive. */
    protected static void settle() {
        sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The dialog fragment with this tag, after running the main looper; null while there is none. */
    protected DialogFragment fragment(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) game.getFragmentManager().findFragmentByTag(tag);
    }

    /** Waits until the dialog fragment with this tag shows its dialog, and returns the dialog. */
    protected Dialog fragmentDialog(String tag) {
        waitUntil(tag, () -> fragment(tag) != null && fragment(tag).getDialog() != null && fragment(tag).getDialog().isShowing());
        return fragment(tag).getDialog();
    }

    /** The float ball, or null while it is not shown. */
    protected FloatWindowView floatBall() {
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews()) {
            if (v instanceof FloatWindowView) {
                return (FloatWindowView) v;
            }
        }
        return null;
    }

    /** The view of the given id name (as the SDK finds it, through RUtil) in the dialog or view. */
    @SuppressWarnings("unchecked")
    protected static <V extends View> V view(View root, String idName) {
        V v = root.findViewById(viewId(root, idName));
        if (v == null) {
            fail("no view " + idName);
        }
        return v;
    }

    protected static <V extends View> V view(Dialog dialog, String idName) {
        return view(dialog.getWindow().getDecorView(), idName);
    }

    private static int viewId(View root, String idName) {
        return RUtil.ID(root.getContext(), idName);
    }

    protected static String text(View root, String idName) {
        return ((TextView) view(root, idName)).getText().toString();
    }

    protected static String text(Dialog dialog, String idName) {
        return text(dialog.getWindow().getDecorView(), idName);
    }

    protected static void click(Dialog dialog, String idName) {
        view(dialog, idName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Dialog dialog, String idName, String text) {
        ((EditText) view(dialog, idName)).setText(text);
    }

    protected static void tick(Dialog dialog, String idName) {
        ((CheckBox) view(dialog, idName)).setChecked(true);
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // ---- the device ----

    protected String clipboardText() {
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Installs WeChat, which the pay screen looks for. */
    protected void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(game.getPackageManager()).installPackage(weChat);
    }

    /** Waits until the game starts an activity of this type, and returns its intent; the ones started before it are dropped. */
    protected Intent waitForStartedActivity(Class<?> type) {
        Intent[] started = new Intent[1];
        waitUntil(type.getSimpleName() + " started", () -> {
            Intent next;
            while (started[0] == null && (next = shadowOf(game).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    started[0] = next;
                }
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** The app's manifest meta-data, as the package manager hands it to the SDK. */
    protected static Bundle applicationMetaData() {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    private static void sleep(long millis) {
        if (millis <= 0) {
            return;
        }
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits for the threads the SDK started itself to end. The device report sleeps 2 s before it reads
     * the backend's address, so it would otherwise reach the next test's backend.
     */
    private static void awaitSdkThreads() throws InterruptedException {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            StackTraceElement[] stack = thread.getValue();
            int outermost = stack.length - 1;
            while (outermost >= 0 && stack[outermost].getClassName().equals(Thread.class.getName())) {
                outermost--;
            }
            if (outermost >= 0 && stack[outermost].getClassName().startsWith("com.ht.sdk.")) {
                thread.getKey().join();
            }
        }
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
