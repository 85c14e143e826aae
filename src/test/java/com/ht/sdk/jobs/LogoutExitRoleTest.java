package com.ht.sdk.jobs;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ht.example.GameActivity;
import com.ht.sdk.HostTestCase;
import com.ht.sdk.HtSdk;
import com.ht.sdk.entity.HtRoleInfo;
import com.ht.sdk.layout.floatview.FloatWindowView;
import com.ht.sdk.view.HtDefaultPrivacyPolicyDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs A4 logout, A5 switch account, A7 exit, A8 role reports, A9 lifecycle, A11 heartbeat, A10 openPublicDialog. */
public class LogoutExitRoleTest extends HostTestCase {

    @Test
    public void logoutEndsSessionTurnsOffAutoLoginAndNextLoginOpensDialog() throws Exception {
        initGame();
        login("alice", "pw123");
        press("注销");
        waitForResult("onLogoutResult(4001)");
        assertEquals(Arrays.asList("onLogoutResult(4001)"), results("onLogoutResult"));
        assertEquals(401, post("/api/member/token", "{\"uid\":\"" + server.account("alice").uid + "\",\"token\":\"" + token + "\"}"));

        pressLogin();
        loginDialog();   // an auto-login would show no dialog
    }

    @Test
    public void logoutRefusedByServerGivesMinus4002() throws Exception {
        initGame();
        login("alice", "pw123");
        server.account("alice").uname = "renamed";   // C9 finds no such account now
        press("注销");
        waitForResult("onLogoutResult(-4002)");
        assertEquals(Arrays.asList("onLogoutResult(-4002)"), results("onLogoutResult"));
    }

    @Test
    public void switchAccountByLogoutThenLoginAndFromAutoLoginPopup() throws Exception {
        initGame();
        login("alice", "pw123");
        press("注销");
        waitForResult("onLogoutResult(4001)");
        login("bob", "pw456");
        assertEquals("bob", HtSdk.getInstance().getUser().getUserName());

        pressLogin();   // auto-login of bob: its pop-up's switch button opens the dialog instead
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("bob", ((TextView) view(pop.getContentView(), "ht_switch_tv")).getText().toString());
        view(pop.getContentView(), "ht_switch_bt").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fillLoginForm("alice", "pw123");
        waitUntil("second alice login", () -> count("onLoginResult(2001, alice)") == 2);
        assertEquals("alice", HtSdk.getInstance().getUser().getUserName());
    }

    @Test
    public void exitDialogShowsServerTextsCopiesNameAndReportsButtons() {
        initGame();
        press("退出");
        Dialog exit = fragmentDialog("exitDialog");
        assertEquals("确定要退出游戏吗？", text(exit, "ht_exit_gzh_tips"));
        assertEquals("公众号：HT游戏", text(exit, "ht_exit_gzh_content"));
        ImageView image = view(exit, "ht_exit_gzh_img");
        waitUntil("exit image", () -> image.getDrawable() != null);
        assertEquals(server.url() + "/img/placeholder.png", image.getTag());
        click(exit, "ht_exit_gzh_ly");
        assertEquals("HT游戏", clipboard());
        assertEquals("复制成功...", ShadowToast.getTextOfLatestToast());

        click(exit, "ht_exit_cencal");
        assertEquals(Arrays.asList("ExitListener.onCancel"), results("ExitListener"));
        press("退出");
        click(fragmentDialog("exitDialog"), "ht_exit_sure");
        assertEquals(Arrays.asList("ExitListener.onCancel", "ExitListener.onSuccess"), results("ExitListener"));
    }

    @Test
    public void submitRoleReachesMidServerWithItsFields() throws Exception {
        initGame();
        login("alice", "pw123");
        press("提交角色");
        waitUntil("role report", () -> server.roles.size() == 1);
        Map<String, Object> role = server.roles.get(0);
        assertEquals(HtSdk.getInstance().getUser().getUserID(), role.get("uid"));
        assertEquals("2", role.get("dataType"));
        assertEquals("r1", role.get("roleId"));
        assertEquals("勇者", role.get("roleName"));
        assertEquals("10", role.get("roleLevel"));
        assertEquals("s1", role.get("serverid"));
        assertEquals("一区", role.get("serverName"));
    }

    @Test
    public void roleWithoutIdOrWithReportTypeOutside1To5IsRefusedWithToast() throws Exception {
        initGame();
        login("alice", "pw123");
        for (HtRoleInfo bad : new HtRoleInfo[]{role(2, ""), role(0, "r0"), role(6, "r6")}) {
            ShadowToast.reset();
            HtSdk.getInstance().submitRoleInfo(game, bad);
            assertEquals("角色信息缺失！！", ShadowToast.getTextOfLatestToast());
        }
        HtSdk.getInstance().submitRoleInfo(game, role(5, "r5"));
        waitUntil("role report", () -> !server.roles.isEmpty());
        Thread.sleep(200);
        assertEquals(1, server.roles.size());
        assertEquals("r5", server.roles.get(0).get("roleId"));
    }

    @Test
    public void onResumeReshowsFloatBallWhileLoggedIn() throws Exception {
        initGame();
        controller.pause().resume();
        assertFalse(floatBallShown());
        login("alice", "pw123");
        assertTrue(floatBallShown());
        pressLogin();   // SdkCenter.login takes the ball down before the auto-login pop-up
        assertFalse(floatBallShown());
        controller.pause().resume();
        assertTrue(floatBallShown());
        controller.pause().stop().restart().start().resume();
        controller.pause().stop().destroy();
    }

    @Test
    public void heartbeatAnswered1002ShowsWarningThenLogsOut() throws Exception {
        server.settings.heartTime = 1;
        initGame();
        login("alice", "pw123");
        Thread.sleep(1500);   // past the first beat, which the server answered 200
        server.takeOver(server.account("alice").uid);
        waitUntil("warning", () -> latestDialog() instanceof AlertDialog && latestDialog().isShowing());
        String texts = texts(latestDialog().getWindow().getDecorView());
        assertTrue(texts, texts.contains("账号异常警告"));
        assertTrue(texts, texts.contains("您的账号已在其他设备登录，请重新登录\n2秒后将自动退出账号！！"));
        assertFalse(GameActivity.RESULTS.contains("onLogoutResult(4001)"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitForResult("onLogoutResult(4001)");
        assertFalse(HtSdk.getInstance().isLogin());
    }

    @Test
    public void openPublicDialogCopiesTheShownName() {
        initGame();
        HtSdk.getInstance().openPublicDialog();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = fragmentDialog("officialAccountDialog");
        click(dialog, "ht_gongzhonghao_copy_tv");
        assertEquals(text(dialog, "ht_publicsh_name"), clipboard());
        assertEquals("公众号已复制", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    private String token;

    /** Logs in through the login dialog's account form, registering the account in the stand-in first. */
    private void login(String uname, String pwd) throws Exception {
        if (server.account(uname) == null) {
            assertEquals(200, post("/api/member/reg", "{\"uname\":\"" + uname + "\",\"pwd\":\"" + pwd + "\"}"));
        }
        long before = count("onLoginResult(2001, " + uname + ")");
        pressLogin();
        fillLoginForm(uname, pwd);
        waitUntil("login of " + uname, () -> count("onLoginResult(2001, " + uname + ")") > before);
        token = com.ht.sdk.center.SdkCenter.getInstance().getLoginInfo().getToken();
    }

    private void fillLoginForm(String uname, String pwd) {
        Dialog dialog = loginDialog();
        if (dialog.getWindow().getDecorView().findViewById(id("ht_account_login_account")) == null) {
            click(dialog, "ht_login_child_back");   // the register page opens first when no account is saved
        }
        ((EditText) view(dialog, "ht_account_login_account")).setText(uname);
        ((EditText) view(dialog, "ht_account_login_password")).setText(pwd);
        ((CheckBox) view(dialog, "ht_login_agreement_cb")).setChecked(true);
        click(dialog, "ht_login_confirm");
    }

    /** The 登录 button, past the SDK's 500 ms repeat guard. */
    private void pressLogin() throws InterruptedException {
        Thread.sleep(600);
        press("登录");
    }

    private void press(String label) {
        ViewGroup buttons = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (((Button) buttons.getChildAt(i)).getText().toString().equals(label)) {
                buttons.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    private Dialog loginDialog() {
        return fragmentDialog("logindialog");
    }

    private Dialog fragmentDialog(String tag) {
        waitUntil(tag, () -> {
            DialogFragment f = (DialogFragment) game.getFragmentManager().findFragmentByTag(tag);
            return f != null && f.getDialog() != null && f.getDialog().isShowing();
        });
        return ((DialogFragment) game.getFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private int id(String name) {
        return game.getResources().getIdentifier(name, "id", game.getPackageName());
    }

    private boolean floatBallShown() {
        return ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews().stream().anyMatch(v -> v instanceof FloatWindowView);
    }

    private String clipboard() {
        ClipboardManager cm = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    private static long count(String result) {
        return GameActivity.RESULTS.stream().filter(result::equals).count();
    }

    private static java.util.List<String> results(String prefix) {
        return GameActivity.RESULTS.stream().filter(r -> r.startsWith(prefix)).toList();
    }

    private static HtRoleInfo role(int type, String id) {
        HtRoleInfo info = GameActivity.sampleRoleInfo();
        info.setReportType(type);
        info.setRoleID(id);
        return info;
    }

    /** Posts to the stand-in as the SDK does and returns the answer's code. */
    private int post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return Integer.parseInt(body.replaceAll("(?s).*\"code\":(\\d+).*", "$1"));
    }
}
