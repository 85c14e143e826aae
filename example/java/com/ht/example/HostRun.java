package com.ht.example;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.ht.sdk.HtSdk;
import com.ht.sdk.entity.HtUser;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.view.ac.SplashActivity;
import com.ht.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the SDK in its host as a game's app would, under Robolectric, against the
 * stand-in backend: GameApplication, then SplashActivity, which opens {@link GameActivity}.
 * It follows every activity the app starts, prints each result the game gets ([game]), each screen's
 * texts as the top window changes ([screen]), each toast ([toast]) and each URL a WebView loads ([web]),
 * and what goes to another app ([host] opens …). Then it presses what -Dpress names, in order
 * (comma-separated): a text on a screen, a link inside a text, or a view id as the layout names it;
 * id=value types into a field (@code: the last code the backend sent to a phone); 允许/拒绝 answer the
 * latest permission request; back, wait and takeover are the Back key, a pause, and another device's
 * login into the logged-in account. -Dstub.field=value sets the backend's StubServer.Settings;
 * -Dwallets=false leaves WeChat and Alipay off the device; -Dgranted=permission,... grants those first.
 * The app's System.exit ends the run (a security manager turns it into an exception).
 * Run by: mvn test -Dtest=HostRun [-Dpress=同意,允许,登录,...]
 */
@RunWith(RobolectricTestRunner.class)
public class HostRun {

    private static final Pattern LOCATION = Pattern.compile("location\\.href\\s*=\\s*['\"]([^'\"]+)['\"]");

    private final StubServer server = StubServer.start();
    /** The activities the app started and that have not finished, the top one last. */
    private final List<ActivityController<?>> activities = new ArrayList<>();
    private final Map<WebView, String> loaded = new WeakHashMap<>();
    /** The latest permission request, until 允许 or 拒绝 answers it. */
    private Permission pending;
    private int toasts;
    private String lastScreen = "";

    /** A permission request (the activity's own or a dialog fragment's) and the activity that made it. */
    private static class Permission {
        Activity from;
        Intent intent;
    }

    @Test
    public void run() {
        server.settings.verbose = true;
        server.configure(System.getProperties());
        com.ht.sdk.center.Config.SERVER = server.url();
        com.ht.sdk.center.Config.HEARD_SERVER = server.url();
        com.ht.sdk.mid.Config.Mid_Server = server.url();
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c41b7d05e68");
        for (String permission : System.getProperty("granted", "").split(",")) {
            if (!permission.isEmpty()) {   // granted earlier in the device's settings
                shadowOf(app).grantPermissions(permission.trim());
            }
        }
        if (!"false".equals(System.getProperty("wallets"))) {
            for (String wallet : new String[]{"com.tencent.mm", "com.eg.android.AlipayGphone"}) {
                PackageInfo info = new PackageInfo();
                info.packageName = wallet;
                shadowOf(app.getPackageManager()).installPackage(info);
            }
        }
        System.out.println("[host] stand-in backend at " + server.url() + "; starting SplashActivity");
        activities.add(Robolectric.buildActivity(SplashActivity.class).setup());
        System.setSecurityManager(new SecurityManager() {   // the app's System.exit ends the run, not the JVM
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        try {
            settle();
            for (String press : System.getProperty("press", "同意,允许").split(",")) {
                if (!press.trim().isEmpty() && !activities.isEmpty()) {
                    System.out.println("[host] press " + press.trim());
                    press(press.trim());
                    settle();
                }
            }
        } catch (SecurityException e) {
            System.out.println("[host] the app ends its process: " + e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        System.out.println("[host] the game's buttons: 登录 → HtSdk.login, 支付 → HtSdk.pay (600 分, 60钻石), "
                + "提交角色 → HtSdk.submitRoleInfo, 注销 → HtSdk.logout, 退出 → HtSdk.exit, 激励视频 → HtAdSdk.showVideoRewardAd, "
                + "横幅广告 → HtAdSdk.showBannerAd, 设备信息 → DeviceInfo, 实名认证 → HtSdk.realNameAuthentication, "
                + "公众号 → HtSdk.openPublicDialog, 隐私政策 → HtSdk.showPolicyView.");
        System.out.println("[host] go on with -Dpress=同意,允许,登录,... (screen texts, links, view ids, game buttons, "
                + "允许/拒绝, id=value or id=@code, back, wait, takeover); see README.md.");
        server.stop();
    }

    private void press(String press) {
        if ((press.equals("允许") || press.equals("拒绝")) && pending != null) {
            answer(press.equals("允许"));
        } else if (press.equals("back")) {
            back();
        } else if (press.equals("takeover")) {
            HtUser user = HtSdk.getInstance().getUser();
            if (user == null) {
                System.out.println("[host] nobody is logged in");
            } else {
                System.out.println("[host] another device logs into " + user.getUserName());
                server.takeOver(server.account(user.getUserName()).uid);
            }
        } else if (!press.equals("wait")) {
            int eq = press.indexOf('=');
            String name = eq > 0 ? press.substring(0, eq) : press;
            Runnable action = null;
            for (View window : windows()) {
                action = eq > 0 ? typing(window, name, press.substring(eq + 1)) : target(window, name);
                if (action != null) {
                    break;
                }
            }
            if (action == null && eq < 0) {
                action = plain(name);
            }
            if (action == null) {
                System.out.println("[host] nothing shows " + name);
            } else {
                action.run();
            }
        }
    }

    /** The click on the view in this window that handles the press: itself clickable, a clickable ancestor, or a link in a text. */
    private static Runnable target(View window, String press) {
        List<View> views = visibleViews(window);
        for (View v : views) {
            if (named(v, press) && v.isClickable() && v.isEnabled()) {
                return v::performClick;
            }
        }
        for (View v : views) {
            View handler = named(v, press) ? clickableAncestor(v) : null;
            if (handler != null) {
                return handler::performClick;
            }
        }
        for (View v : views) {
            if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
                Spanned text = (Spanned) ((TextView) v).getText();
                for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
                    if (press.equals(text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString())) {
                        return () -> link.onClick(v);
                    }
                }
            }
        }
        return null;
    }

    /** A view showing the press that nothing handles, such as a title, from the top window down. */
    private Runnable plain(String press) {
        for (View window : windows()) {
            for (View v : visibleViews(window)) {
                if (named(v, press)) {
                    return v::performClick;
                }
            }
        }
        return null;
    }

    private Runnable typing(View window, String id, String value) {
        for (View v : visibleViews(window)) {
            if (v instanceof TextView && hasId(v, id)) {
                String text = value.equals("@code") ? server.lastCode() : value;
                return () -> ((TextView) v).setText(text);
            }
        }
        return null;
    }

    /** Shows this text, or has this id as the layout names it. */
    private static boolean named(View v, String press) {
        return v instanceof TextView && press.equals(((TextView) v).getText().toString()) || hasId(v, press);
    }

    private static boolean hasId(View v, String name) {
        int id = RUtil.ID(v.getContext(), name);
        return id != 0 && v.getId() == id;
    }

    private static View clickableAncestor(View v) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (((View) p).isClickable() && ((View) p).isEnabled()) {
                return (View) p;
            }
        }
        return null;
    }

    /** The device's Back key, sent to the top window that takes keys. */
    private void back() {
        for (View window : windows()) {
            if ((((WindowManager.LayoutParams) window.getLayoutParams()).flags
                    & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                return;
            }
        }
    }

    private void answer(boolean allow) {
        Permission p = pending;
        pending = null;
        String[] names = p.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        shadowOf(p.from).receiveResult(p.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /** Runs the looper a while, following the activities and printing what shows. */
    private void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            followActivities();
            printToasts();
            printScreen();
            browse();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private Activity top() {
        return activities.get(activities.size() - 1).get();
    }

    private void followActivities() {
        if (activities.isEmpty()) {
            return;
        }
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        for (ShadowActivity.IntentForResult s; (s = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
            started.add(s);
        }
        Collections.reverse(started);
        for (ShadowActivity.IntentForResult s : started) {
            Intent intent = s.intent;
            Class<?> own = ownActivity(intent);
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                pending = new Permission();
                pending.from = top();
                pending.intent = intent;
                System.out.println("[host] permission asked: " + String.join(", ",
                        intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)) + " (press 允许 or 拒绝)");
            } else if (own != null) {
                activities.get(activities.size() - 1).pause();
                System.out.println("[host] starts " + own.getSimpleName());
                activities.add(Robolectric.buildActivity(own.asSubclass(Activity.class), intent).setup());
            } else {
                System.out.println("[host] opens " + (intent.getDataString() != null ? intent.getDataString() : intent.getAction())
                        + (intent.getType() != null ? " (" + intent.getType() + ")" : ""));
                if (s.requestCode >= 0) {   // the player comes back from the other app at once
                    shadowOf(top()).receiveResult(intent, Activity.RESULT_CANCELED, null);
                }
            }
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).get().isFinishing()) {
                boolean wasTop = i == activities.size() - 1;
                activities.remove(i).close();
                if (activities.isEmpty()) {
                    System.out.println("[host] the app has no activity left: it has closed");
                } else if (wasTop) {
                    activities.get(activities.size() - 1).resume();
                }
            }
        }
    }

    /** The class of an activity of this app that the intent starts, or null where it goes to another app. */
    private static Class<?> ownActivity(Intent intent) {
        if (intent.getComponent() == null
                || !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            return null;
        }
        try {
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            return Activity.class.isAssignableFrom(type) ? type : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private void printToasts() {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            Toast toast = shown.get(toasts);
            String text = toast.getView() != null ? String.join(" ", texts(toast.getView()))
                    : ReflectionHelpers.getField(Shadow.extract(toast), "text");
            System.out.println("[toast] " + text);
        }
    }

    private void printScreen() {
        List<View> windows = windows();
        String screen = windows.isEmpty() ? "" : String.join(" | ", texts(windows.get(0)));
        if (!screen.isEmpty() && !screen.equals(lastScreen)) {
            lastScreen = screen;
            System.out.println("[screen] " + screen);
        }
    }

    /**
     * Prints each URL a WebView loads. A page that sends the browser on (location.href) is fetched and
     * the address handed to the WebView's client, as a browser's engine would.
     */
    private void browse() {
        for (View window : windows()) {
            for (View v : visibleViews(window)) {
                String url = v instanceof WebView ? shadowOf((WebView) v).getLastLoadedUrl() : null;
                if (url == null || url.equals(loaded.get(v))) {
                    continue;
                }
                loaded.put((WebView) v, url);
                System.out.println("[web] " + url);
                if (url.startsWith("http")) {
                    Matcher next = LOCATION.matcher(fetch(url));
                    WebViewClient client = shadowOf((WebView) v).getWebViewClient();
                    if (next.find() && (client == null || !client.shouldOverrideUrlLoading((WebView) v, next.group(1)))) {
                        ((WebView) v).loadUrl(next.group(1));
                    }
                }
            }
        }
    }

    private static String fetch(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            System.out.println("[web] failed: " + e);
            return "";
        }
    }

    /** The windows on screen, the top one first. */
    private static List<View> windows() {
        List<View> windows = new ArrayList<>(ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews"));
        Collections.reverse(windows);
        return windows;
    }

    private static List<View> visibleViews(View view) {
        List<View> views = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            views.add(view);
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                views.addAll(visibleViews(((ViewGroup) view).getChildAt(i)));
            }
        }
        return views;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        for (View v : visibleViews(view)) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                texts.add(((TextView) v).getText().toString().replace('\n', ' '));
            }
        }
        return texts;
    }
}
