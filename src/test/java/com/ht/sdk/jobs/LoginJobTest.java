/*
 * Takes one path through the login dialog per test, starting from the example game's 登录 button:
 * account login, phone code login, quick register, visitor, password reset and auto-login.
 * Accounts and codes come from the server, through register, lastCode and account. Each test waits
 * for the callback logged in GameActivity.RESULTS, then checks the dialog, the server's records
 * and the saved history.
 */
package com.ht.sdk.jobs;

import android.app.Dialog;
import android.os.Environment;

import com.google.gson.JsonParser;
import com.ht.example.GameActivity;
import com.ht.sdk.HostTestCase;
import com.ht.sdk.HtSdk;
import com.ht.sdk.center.LoginControl;
import com.ht.sdk.entity.HtUser;
import com.ht.sdk.util.RUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The login job from the example game's 登录 button, one path of the login dialog per test. */
public class LoginJobTest extends HostTestCase {

    @Test
    public void accountLoginRefusesAWrongPasswordThenGivesTheGameItsMidUser() {
        register("player1", "secret1");
        initGame();
        Dialog d = openLoginDialog();
        // The dialog opens on the register page; the back button leads to account login.
        assertEquals("账号注册", text(d, "ht_login_child_title"));
        click(d, "ht_login_child_back");
        assertEquals("账号登录", text(d, "ht_login_child_title"));
        tick(d, "ht_login_agreement_cb");
        type(d, "ht_account_login_account", "player1");
        type(d, "ht_account_login_password", "wrong");
        click(d, "ht_login_confirm");
        // A wrong password gives -2004 with a toast, and the dialog stays open for another try.
        waitForResult("onLoginResult(-2004, null)");
        assertEquals("密码错误", latestToast());
        assertTrue(d.isShowing());

        type(d, "ht_account_login_password", "secret1");
        click(d, "ht_login_confirm");
        waitForResult("onLoginResult(2001, player1)");
        assertFalse(d.isShowing());
        HtUser user = HtSdk.getInstance().getUser();
        assertTrue(HtSdk.getInstance().isLogin());
        // The user id given to the game differs from the server's uid for the account.
        assertNotEquals(server.account("player1").uid, user.getUserID());
        assertFalse(user.getUserToken().isEmpty());
    }

    @Test
    public void phoneLoginCountsDownRefusesAWrongCodeAndMakesTheAccountOnFirstUse() {
        initGame();
        Dialog d = openLoginDialog();
        click(d, "ht_login_child_back");
        click(d, "ht_login_to_phone");
        tick(d, "ht_login_agreement_cb");
        type(d, "ht_login_phone_number_et", "13800000001");
        click(d, "ht_login_get_code_btn");
        // Waits for both the code on the server and the disabled button, so the countdown has
        // started.
        waitUntil("code sent", () -> server.lastCode("13800000001") != null && !view(d, "ht_login_get_code_btn").isEnabled());
        assertTrue(text(d, "ht_login_get_code_btn").matches("\\d+s"));

        String code = server.lastCode("13800000001");
        // Picks a code that is sure to differ from the real one.
        type(d, "ht_login_phone_code_et", code.equals("000000") ? "000001" : "000000");
        click(d, "ht_login_confirm");
        waitForResult("onLoginResult(-2004, null)");
        assertEquals("验证码错误", latestToast());

        type(d, "ht_login_phone_code_et", code);
        click(d, "ht_login_confirm");
        waitUntil("login", () -> !resultsStartingWith("onLoginResult(2001, ").isEmpty());
        String uname = HtSdk.getInstance().getUser().getUserName();
        // The first phone login made an account tied to the number and saved it in the history.
        assertEquals("13800000001", server.account(uname).phone);
        assertTrue(LoginControl.getInstance().getAllHistoryAccount(game).stream().anyMatch(a -> a.getUname().equals(uname)));
        assertFalse(d.isShowing());
    }

    @Test
    public void phoneCodeTappedTwiceLeavesNoLoadingDialogOverTheLoginDialog() {
        server.settings.firstPage = 1;   // the login dialog opens on its phone page
        initGame();
        Dialog d = openLoginDialog();
        tick(d, "ht_login_agreement_cb");
        type(d, "ht_login_phone_number_et", "13800000001");
        // Counts the toasts before the two taps so that only the answers to them are counted.
        int toasts = ShadowToast.shownToastCount();
        view(d, "ht_login_get_code_btn").performClick();
        view(d, "ht_login_get_code_btn").performClick();   // again before the first answer
        // One toast per answer, so both requests have finished before the loading check.
        waitUntil("both answers", () -> ShadowToast.shownToastCount() - toasts == 2);
        int loading = RUtil.ID(game, "tv_loadview_msg");
        assertTrue("a loading dialog still shows", ShadowDialog.getShownDialogs().stream()
                .noneMatch(x -> x.isShowing() && x.findViewById(loading) != null));
    }

    @Test
    public void quickRegisterShowsTheNewAccountForFiveSecondsSavesItsPictureThenLogsIn() {
        Dialog d = registerTheOfferedAccount();
        String uname = text(d, "ht_regist_account_et");
        Dialog shown = fragment("quickregistdialog").getDialog();
        assertEquals(uname, text(shown, "ht_quick_regist_account"));
        // The card counts down in whole seconds before it closes itself.
        waitUntil("countdown", () -> text(shown, "ht_quick_regist_time").matches("\\ds后自动关闭"));
        assertFalse(d.isShowing());
        // The login is only reported after the card closes.
        assertFalse(GameActivity.RESULTS.contains("onLoginResult(2001, " + uname + ")"));

        waitForResult("onLoginResult(2001, " + uname + ")");
        assertFalse(shown.isShowing());
        // One picture named ht plus digits, saved under a folder named after the package.
        String[] pictures = new File(Environment.getExternalStorageDirectory(), game.getPackageName()).list();
        assertTrue(pictures != null && pictures.length == 1 && pictures[0].matches("ht\\d+\\.jpg"));
    }

    @Test
    public void quickRegisterCardShownWhileTheGameIsRecreatedStillLogsIn() {
        String uname = text(registerTheOfferedAccount(), "ht_regist_account_et");
        // Waits for the picture's toast so the file exists before the activity is recreated.
        waitUntil("picture saved", () -> ShadowToast.showedToast("截图已存至相册"));
        game = controller.recreate().get();
        waitForResult("onLoginResult(2001, " + uname + ")");
        settle();
        assertNull(fragment("quickregistdialog"));
        // Still one picture, so the card shown again after recreation did not save another.
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), game.getPackageName()).list().length);
    }

    /** Inits, registers the account the register page offers, and returns the login dialog once the account's card shows. */
    private Dialog registerTheOfferedAccount() {
        initGame();
        Dialog d = openLoginDialog();
        waitUntil("random account", () -> !text(d, "ht_regist_account_et").isEmpty());
        tick(d, "ht_register_agreement_cb");
        click(d, "ht_regist_confirm_btn");
        waitUntil("account shown", () -> fragment("quickregistdialog") != null);
        return d;
    }

    @Test
    public void visitorLoginShowsTheNewAccountThenLogsIn() {
        initGame();
        Dialog d = openLoginDialog();
        click(d, "ht_login_child_back");
        tick(d, "ht_login_agreement_cb");
        click(d, "ht_login_to_visitor");
        waitUntil("account shown", () -> fragment("quickregistdialog") != null);
        Dialog shown = fragment("quickregistdialog").getDialog();
        String uname = text(shown, "ht_quick_regist_account");
        assertEquals(server.account(uname).pwd, text(shown, "ht_quick_regist_pwd"));

        click(shown, "ht_close_img");
        waitForResult("onLoginResult(2001, " + uname + ")");
        assertFalse(d.isShowing());
    }

    @Test
    public void forgottenPasswordIsResetWithThePhoneCode() {
        // The phone account is made through the server's API before init, so the dialog has no
        // saved history for it.
        post("/api/member/code", "{\"phone\":\"13800000002\"}");
        String answer = post("/api/member/login", "{\"phone\":\"13800000002\",\"reg_type\":\"3\",\"code\":\""
                + server.lastCode("13800000002") + "\"}");
        String uname = JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data").get("uname").getAsString();
        initGame();
        Dialog d = openLoginDialog();
        click(d, "ht_login_child_back");
        click(d, "ht_login_forget");
        assertEquals("忘记密码", text(d, "ht_login_child_title"));
        type(d, "ht_forget_pwd_account_et", uname);
        type(d, "ht_forget_pwd_number_et", "13800000002");
        click(d, "ht_forget_pwd_get_code_btn");
        waitUntil("code sent", () -> server.lastCode("13800000002") != null);
        type(d, "ht_forget_pwd_code_et", server.lastCode("13800000002"));
        type(d, "ht_resetpwd_pwd_et", "newpass1");
        type(d, "ht_resetpwd_again_et", "newpass1");
        click(d, "ht_forget_pwd_reset_btn");
        waitUntil("reset", () -> "重置密码成功".equals(latestToast()));
        // A successful reset returns the dialog to the account login page.
        assertEquals("账号登录", text(d, "ht_login_child_title"));
        assertEquals("newpass1", server.account(uname).pwd);
    }

    @Test
    public void autoLoginLogsTheLastAccountInAfterItsCountdownAndSwitchOpensTheDialog() {
        login("player1", "secret1");

        GameActivity.RESULTS.clear();
        // Auto-login shows a view with the last account's name and no login dialog, then logs in
        // once its countdown ends.
        assertEquals("player1", text(pressLoginForAutoLogin().getContentView(), "ht_switch_tv"));
        assertNull(loginDialog());
        waitForResult("onLoginResult(2001, player1)");

        // The switch button opens the login dialog with player1 filled in.
        view(pressLoginForAutoLogin().getContentView(), "ht_switch_bt").performClick();
        assertEquals("player1", text(fragmentDialog("logindialog"), "ht_account_login_account"));
        // Only the first auto-login's result is logged, so switching stopped the second one.
        assertEquals(1, GameActivity.RESULTS.size());
    }
}
