package com.ht.example;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.ht.sdk.view.ac.SplashActivity;
import com.ht.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the SDK in its host as a game's app would, under Robolectric, against the
 * stand-in backend: HtApplication, then SplashActivity, which opens {@link GameActivity}.
 * It prints each result the game gets and the texts of each screen as it appears, then presses
 * what -Dpress names, in order (comma-separated): a text on the screen or a game button, "允许" or
 * "拒绝" for a permission request, or id=value to type into a field (id as the layout names it).
 * Run by: mvn test -Dtest=HostRun [-Dpress=同意,允许,登录,...]
 */
@RunWith(RobolectricTestRunner.class)
public class HostRun {

    private final StubServer server = StubServer.start();
    private ActivityController<?> top;
    private String lastScreen = "";
    private ShadowActivity.PermissionsRequest answered;

    @Test
    public void run() {
        server.settings.verbose = true;
        com.ht.sdk.center.Config.SERVER = server.url();
        com.ht.sdk.center.Config.HEARD_SERVER = server.url();
        com.ht.sdk.mid.Config.Mid_Server = server.url();
        System.out.println("[host] stand-in backend at " + server.url() + "; starting SplashActivity");
        top = Robolectric.buildActivity(SplashActivity.class).setup();
        settle();
        for (String press : System.getProperty("press", "同意,允许").split(",")) {
            if (!press.isEmpty()) {
                System.out.println("[host] press " + press);
                press(press.trim());
                settle();
            }
        }
        System.out.println("[host] the game's buttons: 登录 → HtSdk.login, 支付 → HtSdk.pay (600 分, 60钻石), "
                + "提交角色 → HtSdk.submitRoleInfo, 注销 → HtSdk.logout, 退出 → HtSdk.exit, 激励视频 → HtAdSdk.showVideoRewardAd, "
                + "横幅广告 → HtAdSdk.showBannerAd, 设备信息 → DeviceInfo, 实名认证 → HtSdk.realNameAuthentication, "
                + "公众号 → HtSdk.openPublicDialog, 隐私政策 → HtSdk.showPolicyView.");
        System.out.println("[host] go on with -Dpress=同意,允许,登录,... (screen texts or buttons, 允许/拒绝, id=value); "
                + "phone codes are in the [stub] lines.");
        server.stop();
    }

    private void press(String press) {
        ShadowActivity.PermissionsRequest request = pendingPermission();
        if ((press.equals("允许") || press.equals("拒绝")) && request != null) {
            answered = request;
            int result = press.equals("允许") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            if (result == PackageManager.PERMISSION_GRANTED) {
                shadowOf(top.get().getApplication()).grantPermissions(request.requestedPermissions);
            }
            int[] results = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(results, result);
            top.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            return;
        }
        View root = screen();
        int eq = press.indexOf('=');
        if (eq > 0) {
            int id = root.getResources().getIdentifier(press.substring(0, eq), "id", root.getContext().getPackageName());
            ((EditText) root.findViewById(id)).setText(press.substring(eq + 1));
            return;
        }
        View target = find(root, press);
        if (target == null) {
            // a game button stays pressable under the SDK's windows, as the game may call it any time
            target = find(top.get().getWindow().getDecorView(), press);
        }
        if (target == null) {
            System.out.println("[host] nothing shows " + press);
        } else {
            target.performClick();
        }
    }

    /** Runs the looper a while, following the splash into the game and printing what shows. */
    private void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Intent next = shadowOf(top.get()).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && GameActivity.class.getName().equals(next.getComponent().getClassName())) {
                top = Robolectric.buildActivity(GameActivity.class, next).setup();
            }
            printScreen();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        if (pendingPermission() != null) {
            System.out.println("[host] permission asked: " + String.join(", ", pendingPermission().requestedPermissions)
                    + " (press 允许 or 拒绝)");
        }
    }

    private ShadowActivity.PermissionsRequest pendingPermission() {
        ShadowActivity.PermissionsRequest request = shadowOf(top.get()).getLastRequestedPermission();
        return request == answered ? null : request;
    }

    private void printScreen() {
        List<String> texts = new ArrayList<>();
        collect(screen(), texts);
        String screen = String.join(" | ", texts);
        if (!screen.isEmpty() && !screen.equals(lastScreen)) {
            lastScreen = screen;
            System.out.println("[screen] " + screen);
        }
    }

    private View screen() {
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        return views.isEmpty() ? top.get().getWindow().getDecorView() : views.get(views.size() - 1);
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static View find(View view, String text) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView
                && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
