/*
 * Drives the sample game through the host harness to check logout, account switching, the exit
 * dialog, role reports, float-ball handling across lifecycle steps, heartbeat takeover and the
 * public-account dialog. Each test starts from initGame and acts by pressing game buttons or
 * calling HtSdk directly. It then reads outcomes from the callback strings the game records, from
 * the server's recorded state, and from toasts or dialog views. Work that crosses threads is
 * followed by waitUntil or waitForResult, and the main looper is idled or advanced where the SDK
 * posts work, so each assertion runs after the work it checks.
 */
package com.ht.sdk.jobs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ht.example.GameActivity;
import com.ht.sdk.HostTestCase;
import com.ht.sdk.HtSdk;
import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.entity.HtRoleInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs: logout, switch account, exit, role reports, lifecycle, heartbeat, openPublicDialog. */
public class LogoutExitRoleTest extends HostTestCase {

    @Test
    public void logoutEndsSessionTurnsOffAutoLoginAndNextLoginOpensDialog() {
        initGame();
        login("alice", "pw123");
        // The token is read before logout so the test can later ask the server whether that same
        // token still works.
        String token = SdkCenter.getInstance().getLoginInfo().getToken();
        press("注销");
        waitForResult("onLogoutResult(4001)");
        assertEquals(Arrays.asList("onLogoutResult(4001)"), resultsStartingWith("onLogoutResult"));
        // Posting the old uid and token back to the token endpoint must answer 401, which shows
        // the session ended on the server and not only locally.
        assertEquals(401, answerCode(post("/api/member/token", "{\"uid\":\"" + server.account("alice").uid + "\",\"token\":\"" + token + "\"}")));

        openLoginDialog();   // an auto-login would show no dialog
    }

    @Test
    public void logoutRefusedByServerGivesMinus4002() {
        initGame();
        login("alice", "pw123");
        server.account("alice").uname = "renamed";   // the logout request finds no such account now
        press("注销");
        waitForResult("onLogoutResult(-4002)");
        assertEquals(Arrays.asList("onLogoutResult(-4002)"), resultsStartingWith("onLogoutResult"));
    }

    @Test
    public void logoutBeforeAnyLoginGivesOnlyMinus4002() {
        initGame();
        // No login happened, so there is no session for the logout to end.
        press("注销");
        waitForResult("onLogoutResult(-4002)");
        // settle lets any late callbacks land, so a second logout result would show up in the list
        // that follows.
        settle();
        assertEquals(Arrays.asList("onLogoutResult(-4002)"), resultsStartingWith("onLogoutResult"));
    }

    @Test
    public void switchAccountByLogoutThenLoginOfAnother() {
        initGame();
        login("alice", "pw123");
        press("注销");
        waitForResult("onLogoutResult(4001)");
        // After a successful logout, a login with another account is the account switch; the user
        // name confirms the SDK now holds bob.
        login("bob", "pw456");
        assertEquals("bob", HtSdk.getInstance().getUser().getUserName());
    }

    @Test
    public void exitDialogShowsServerTextsCopiesNameAndReportsButtons() {
        initGame();
        press("退出");
        Dialog exit = fragmentDialog("exitDialog");
        assertEquals("确定要退出游戏吗？", text(exit, "ht_exit_gzh_tips"));
        assertEquals("公众号：HT游戏", text(exit, "ht_exit_gzh_content"));
        ImageView image = view(exit, "ht_exit_gzh_img");
        // The image loads asynchronously, so the test waits for a drawable before checking the
        // tag, which holds the URL that was loaded.
        waitUntil("exit image", () -> image.getDrawable() != null);
        assertEquals(server.url() + "/img/placeholder.png", image.getTag());
        // Clicking the layout copies only the name from the content line, without its prefix.
        click(exit, "ht_exit_gzh_ly");
        assertEquals("HT游戏", clipboardText());
        assertEquals("复制成功...", latestToast());

        // Cancel and confirm are tried on two separate openings of the dialog; the list must hold
        // onCancel then onSuccess, each once.
        click(exit, "ht_exit_cencal");
        assertEquals(Arrays.asList("ExitListener.onCancel"), resultsStartingWith("ExitListener"));
        press("退出");
        click(fragmentDialog("exitDialog"), "ht_exit_sure");
        assertEquals(Arrays.asList("ExitListener.onCancel", "ExitListener.onSuccess"), resultsStartingWith("ExitListener"));
    }

    @Test
    public void submitRoleReachesMidServerWithItsFields() {
        initGame();
        login("alice", "pw123");
        press("提交角色");
        // The role report reaches the server off the main thread, so the test polls until exactly
        // one has arrived.
        waitUntil("role report", () -> server.roles.size() == 1);
        Map<String, Object> role = server.roles.get(0);
        // The fields come from GameActivity's sample role; numeric ones such as dataType and
        // roleLevel arrive as strings.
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
        // Three refusals: an empty role id, and report types 0 and 6, one on each side of the
        // accepted 1 to 5.
        for (HtRoleInfo bad : new HtRoleInfo[]{role(2, ""), role(0, "r0"), role(6, "r6")}) {
            // Toasts are reset for each case so latestToast shows only this submission's toast.
            ShadowToast.reset();
            HtSdk.getInstance().submitRoleInfo(game, bad);
            assertEquals("角色信息缺失！！", latestToast());
        }
        // Type 5, the top of the range, is accepted.
        HtSdk.getInstance().submitRoleInfo(game, role(5, "r5"));
        waitUntil("role report", () -> !server.roles.isEmpty());
        // After the first report lands, the short sleep gives any other report time to arrive, so
        // a count of 1 shows none of the refused roles reached the server.
        Thread.sleep(200);
        assertEquals(1, server.roles.size());
        assertEquals("r5", server.roles.get(0).get("roleId"));
    }

    @Test
    public void onResumeReshowsFloatBallWhileLoggedIn() {
        initGame();
        // A pause and resume before login must not bring up the float ball.
        controller.pause().resume();
        assertNull(floatBall());
        login("alice", "pw123");
        assertNotNull(floatBall());
        press("登录");   // SdkCenter.login takes the ball down before the auto-login pop-up
        assertNull(floatBall());
        // While still logged in, a resume brings back the ball that the login press took down.
        controller.pause().resume();
        assertNotNull(floatBall());
        // The remaining lifecycle steps run stop, restart and destroy only to check that they
        // complete without throwing.
        controller.pause().stop().restart().start().resume();
        controller.pause().stop().destroy();
    }

    @Test
    public void heartbeatAnswered1002ShowsWarningThenLogsOut() throws Exception {
        // A one-second heartbeat interval lets the test reach a later beat quickly.
        server.settings.heartTime = 1;
        initGame();
        login("alice", "pw123");
        Thread.sleep(1500);   // past the first beat, which the server answered 200
        // takeOver changes how the server answers alice's next beat, and that answer brings up the
        // warning dialog.
        server.takeOver(server.account("alice").uid);
        waitUntil("warning", () -> latestDialog() instanceof AlertDialog && latestDialog().isShowing());
        String texts = texts(latestDialog().getWindow().getDecorView());
        assertTrue(texts, texts.contains("账号异常警告"));
        assertTrue(texts, texts.contains("您的账号已在其他设备登录，请重新登录\n2秒后将自动退出账号！！"));
        // The logout must not happen before the delay that the warning announces has passed.
        assertFalse(GameActivity.RESULTS.contains("onLogoutResult(4001)"));
        // Advancing the main looper clock by two seconds fires the delayed logout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitForResult("onLogoutResult(4001)");
        assertFalse(HtSdk.getInstance().isLogin());
    }

    @Test
    public void openPublicDialogCopiesTheShownName() {
        initGame();
        HtSdk.getInstance().openPublicDialog();
        // The looper is idled so that the dialog fragment exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = fragmentDialog("officialAccountDialog");
        click(dialog, "ht_gongzhonghao_copy_tv");
        assertEquals(text(dialog, "ht_publicsh_name"), clipboardText());
        assertEquals("公众号已复制", latestToast());
    }

    /**
     * Collects the text of every TextView under v, depth first, each followed by "|". A TextView's
     * own children are not visited, and any other view that is not a group adds nothing. Example:
     * a group holding texts "A" and "B" gives "A|B|".
     */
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

    /**
     * Starts from the game's sample role and overrides only the report type and role id, so the
     * bad cases differ from it in these two fields alone.
     */
    private static HtRoleInfo role(int type, String id) {
        HtRoleInfo info = GameActivity.sampleRoleInfo();
        info.setReportType(type);
        info.setRoleID(id);
        return info;
    }
}
