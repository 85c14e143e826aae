/*
 * Checks the real-name and anti-addiction flow: the real-name dialog after login, adult and minor
 * outcomes, the tips shown when it is put off, input refusals, the customer notice with its saved
 * picture, the pay gate and HtSdk.realNameAuthentication. The @Before step makes the login dialog
 * open on the account form. loginAs registers an account, optionally marks it verified on the
 * server, logs in, and returns the real-name dialog when the settings call for one. submit fills
 * in the name and id and confirms. idCard builds ids whose birth date the test sets relative to
 * today, so the adult and minor cases hold on whatever day the tests run.
 */
package com.ht.sdk.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.ht.sdk.HostTestCase;
import com.ht.sdk.HtSdk;
import com.ht.sdk.activity.CommonActivity;
import com.ht.sdk.interfaces.FcmListener;
import com.ht.sdk.util.DialogManager;
import com.ht.sdk.util.RUtil;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.net.ServerSocket;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Real-name and anti-addiction, the customer notice, realNameAuthentication. */
public class RealNameTest extends HostTestCase {

    /** The login dialog opens on the account form. */
    @Before
    public void openLoginOnTheAccountForm() {
        server.settings.firstPage = 2;
    }

    @Test
    public void unverifiedLoginAsksRealNameAndAdultPasses() {
        // With loginFcm at 1, an unverified login opens the real-name dialog.
        server.settings.loginFcm = 1;
        Dialog fcm = loginAs("player1", false);
        // The tips and button text come from the server settings; only the second tip is fixed.
        assertEquals(server.settings.fcmPageTips, text(fcm, "ht_fcm_tips_tv"));
        assertEquals("身份信息仅用于实名认证\n我们将严格保护您的个人信息", text(fcm, "ht_fcm_tips_tv2"));
        assertEquals(server.settings.fcmBtnTips, text(fcm, "ht_fcm_confirm"));

        // Born 18 years ago today: of age, so no minor's tips.
        submit(fcm, "张三", idCard(LocalDate.now().minusYears(18)));
        // The toast is polled because verification is answered asynchronously; the server then
        // holds fcm "1" for the account.
        waitUntil("verified", () -> "实名认证成功".equals(latestToast()));
        assertEquals("1", server.account("player1").fcm);
        // After success, neither the real-name dialog nor the minor's tips fragment may remain.
        assertNull(fragment("userfcmdialog"));
        assertNull(fragment("uveniles_tips"));
    }

    @Test
    public void minorIsToldAndConfirmLogsOut() {
        server.settings.loginFcm = 1;
        Dialog fcm = loginAs("kid", false);
        // The login result arrives before verification, so the minor holds a session that the tips
        // later end.
        waitForResult("onLoginResult(2001, kid)");
        // Turns 18 tomorrow: still a minor.
        submit(fcm, "李四", idCard(LocalDate.now().minusYears(18).plusDays(1)));
        Dialog tips = fragmentDialog("uveniles_tips");
        // The tip text is compared with the app's own string resource.
        assertEquals(game.getString(RUtil.getString(game, "ht_juveniles_tips")),
                text(tips, "ht_common_tip_tv"));
        // Only the right button is shown, so confirming is the minor's one choice.
        assertEquals(View.GONE, view(tips, "ht_common_tip_left_btn").getVisibility());
        assertEquals("确定", text(tips, "ht_common_tip_right_btn"));

        // Confirming ends the session with a logout result.
        click(tips, "ht_common_tip_right_btn");
        waitForResult("onLogoutResult(4001)");
        assertFalse(HtSdk.getInstance().isLogin());
    }

    @Test
    public void nextTimeShowsTipsWhoseButtonsReopenOrLogInAgain() {
        server.settings.loginFcm = 1;
        // Choosing next time leaves the real-name dialog and opens the fcmtip tips.
        click(loginAs("later", false), "ht_fcm_next_time");
        Dialog tips = fragmentDialog("fcmtip");
        assertTrue(text(tips, "ht_common_tip_tv").contains("请您完善实名信息在进行游戏"));

        click(tips, "ht_common_tip_right_btn"); // 继续认证
        // The right button reopens the real-name dialog over the tips.
        Dialog fcm = fragment("userfcmdialog").getDialog();
        assertTrue(fcm.isShowing());
        // Closing it removes its fragment but leaves the tips, which the next step clicks again.
        click(fcm, "ht_close_img");
        assertNull(fragment("userfcmdialog"));

        click(fragmentDialog("fcmtip"), "ht_common_tip_left_btn"); // 退出账号: a password is saved, so continue-login
        Dialog login = loginDialog();
        assertEquals("继续登陆", text(login, "ht_login_child_title"));
        assertEquals("later", text(login, "ht_logout_confirm_account_et"));
        // "pa" is too short for the password rule, so confirm is refused with a toast and the
        // dialog stays open.
        type(login, "ht_logout_confirm_pwd_et", "pa");
        click(login, "ht_login_confirm_btn");
        assertEquals("密码必须是3~18位数字加字母组合", latestToast());
        type(login, "ht_logout_confirm_pwd_et", "pass123");
        click(login, "ht_login_confirm_btn");
        // A second successful login for the same account brings the count to 2, and the dialog
        // closes.
        waitUntil("login again", () -> resultCount("onLoginResult(2001, later)") == 2);
        assertFalse(login.isShowing());
    }

    @Test
    public void tipsShownWhileTheGameIsRecreatedStillClose() {
        server.settings.loginFcm = 1;
        click(loginAs("later", false), "ht_fcm_next_time");
        fragmentDialog("fcmtip");
        // recreate rebuilds the activity, so game is replaced and the tips fragment is looked up
        // again in the new one.
        game = controller.recreate().get();
        // A button of the restored tips must still remove the fragment.
        click(fragmentDialog("fcmtip"), "ht_common_tip_right_btn");
        assertNull(fragment("fcmtip"));
    }

    @Test
    public void realNameRefusalsKeepTheDialog() {
        server.settings.loginFcm = 1;
        Dialog fcm = loginAs("typo", false);
        // An empty name with a blank id is refused with a toast.
        submit(fcm, "", " ");
        assertEquals("姓名或身份证id不能为空", latestToast());
        // This id carries a month of 13 in its date digits; the refusal arrives asynchronously, so
        // its toast is polled.
        submit(fcm, "王五", "11010120001301001X");
        waitUntil("bad id refused", () -> "身份证号码格式不正确".equals(latestToast()));
        // A valid id with a name of a Latin letter and a digit is refused on the name instead.
        submit(fcm, "W5", idCard(LocalDate.of(1990, 1, 1)));
        waitUntil("bad name refused", () -> "请输入正确的真实姓名".equals(latestToast()));
        // None of the three attempts verified the account, and the dialog stays up for another
        // try.
        assertEquals("0", server.account("typo").fcm);
        assertTrue(fragment("userfcmdialog").getDialog().isShowing());
    }

    @Test
    public void verifiedAdultSeesNoticeWhoseButtonOpensLinkAndPictureSaves() {
        server.settings.loginFcm = 1;
        // kfPageShow at 1 brings up the customer notice after a verified login.
        server.settings.kfPageShow = 1;
        loginAs("adult", true);
        Dialog notice = fragmentDialog("fcmNoticeDialog");
        assertEquals("客服公告", text(notice, "ht_notice_title_tv"));
        assertEquals("遇到问题请联系在线客服。", text(notice, "ht_notice_desc_tv").trim());
        assertEquals("联系客服", text(notice, "ht_notice_success_btn"));
        ImageView pic = view(notice, "ht_notice_gzh_img");
        // The picture loads asynchronously; the test waits until a bitmap is set.
        waitUntil("picture", () -> pic.getDrawable() instanceof BitmapDrawable);

        // A long click asks for confirmation before saving the picture.
        pic.performLongClick();
        Dialog ask = fragmentDialog("tipsDialog");
        assertEquals("将二维码保存到手机本地", text(ask, "ht_confirm_msg_content"));
        click(ask, "ht_confirm_msg_sure");
        assertEquals("客服二维码保存成功.", latestToast());
        // The picture lands in a folder named after the package in external storage: exactly one
        // non-empty file named "ht", then digits, then ".jpg".
        File[] saved = new File(Environment.getExternalStorageDirectory(), game.getPackageName()).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("ht\\d+\\.jpg") && saved[0].length() > 0);

        // The button starts CommonActivity with the server's /kf page and closes the notice.
        click(notice, "ht_notice_success_btn");
        Intent open = shadowOf(game).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(server.url() + "/kf", open.getStringExtra("ht_url"));
        assertNull(fragment("fcmNoticeDialog"));
    }

    @Test
    public void noticeWhosePictureHasNotLoadedSavesNothing() throws Exception {
        server.settings.loginFcm = 1;
        server.settings.kfPageShow = 1;
        // Port 0 gets a free port, and closing the socket when the block ends leaves a port
        // nothing listens on, so loading the picture fails.
        try (ServerSocket gone = new ServerSocket(0)) {   // a picture host that is down
            server.settings.kfPagePic = "http://localhost:" + gone.getLocalPort() + "/qr.png";
        }
        loginAs("adult", true);
        ImageView pic = view(fragmentDialog("fcmNoticeDialog"), "ht_notice_gzh_img");
        // settle lets the failed load finish, after which the image stays empty.
        settle();
        assertNull(pic.getDrawable());

        // Confirming the save with no picture shows no toast and creates no folder, so listFiles
        // returns null.
        pic.performLongClick();
        click(fragmentDialog("tipsDialog"), "ht_confirm_msg_sure");
        assertNull(latestToast());
        assertNull(new File(Environment.getExternalStorageDirectory(), game.getPackageName()).listFiles());
    }

    @Test
    public void noticeShownBeforeTheConfigKeepsTheLayoutTexts() {
        startGame();   // the privacy dialog still waits, so no config has been fetched
        // Shown directly through DialogManager before any config is fetched, the notice keeps its
        // layout title and hides the picture.
        DialogManager.showFcmNoticeDialog(game);
        Dialog notice = fragmentDialog("fcmNoticeDialog");
        assertEquals("温馨提示", text(notice, "ht_notice_title_tv"));
        assertEquals(View.GONE, view(notice, "ht_notice_gzh_img").getVisibility());
    }

    @Test
    public void payGateStopsUnverifiedAccountBeforeTheOrder() {
        // payFcm at 1 gates payment on verification; loginFcm stays off, so loginAs opens no
        // dialog and the account stays unverified.
        server.settings.payFcm = 1;
        loginAs("payer", false);
        waitForResult("onLoginResult(2001, payer)");
        press("支付");
        waitUntil("pay refused", () -> "未实名认证用户无法支付！".equals(latestToast()));
        assertNull(fragment("paydialog"));
        // With no pay dialog and no center order, the refusal comes before any order is made.
        assertTrue(server.orders().stream().noneMatch(o -> "center".equals(o.kind)));
        // the game hears the refusal, so the next pay is not taken for one still paying
        String refused = "onPayResult(-3002, 平台支付失败了：支付失败)";
        waitForResult(refused);
        press("支付");
        // The second press is refused the same way, bringing the count of identical refusals to 2.
        waitUntil("second refusal", () -> resultCount(refused) == 2);
    }

    @Test
    public void realNameAuthenticationRefusesShowsOrReports() {
        // Each FcmListener call is recorded as "code msg".
        List<String> heard = new ArrayList<>();
        FcmListener listener = (code, msg) -> heard.add(code + " " + msg);
        initGame();
        HtSdk.getInstance().realNameAuthentication(game, listener);
        // Before login the call only shows a toast; the final list shows the listener was not
        // called.
        assertEquals("用户未登录！", latestToast());

        loginAs("late", false);
        waitForResult("onLoginResult(2001, late)");
        // While the account is unverified, the call opens the real-name dialog, and verifying
        // there removes its fragment.
        HtSdk.getInstance().realNameAuthentication(game, listener);
        submit(fragmentDialog("userfcmdialog"), "赵六", idCard(LocalDate.of(1990, 1, 1)));
        waitUntil("verified", () -> fragment("userfcmdialog") == null);

        // Once the account is verified, the call reports code 1 to the listener instead of opening
        // a dialog; as the list holds only this entry, the earlier two calls reported nothing.
        HtSdk.getInstance().realNameAuthentication(game, listener);
        assertEquals(List.of("1 你已经实名认证"), heard);
    }

    /** Logs in through the login dialog's account form; returns the real-name dialog if one opens. */
    private Dialog loginAs(String uname, boolean verified) {
        // Registers with a fixed password that passes the rule of 3 to 18 digits and letters.
        register(uname, "pass123");
        // A verified account gets fcm "1" and age 30 on the server before login, so no real-name
        // dialog opens.
        if (verified) {
            server.account(uname).fcm = "1";
            server.account(uname).age = 30;
        }
        login(uname, "pass123");
        // The dialog is expected only when loginFcm is on and the account is unverified; otherwise
        // null is returned without looking it up.
        if (server.settings.loginFcm == 0 || verified) {
            return null;
        }
        return fragmentDialog("userfcmdialog");
    }

    private void submit(Dialog fcm, String name, String id) {
        type(fcm, "ht_et_fcm_name", name);
        type(fcm, "ht_et_fcm_number", id);
        click(fcm, "ht_fcm_confirm");
    }

    /**
     * Builds an 18-character id: "110101", the birth date as yyyyMMdd, then "0011". Example:
     * 1990-01-01 gives "110101199001010011".
     */
    private static String idCard(LocalDate birth) {
        return "110101" + birth.format(DateTimeFormatter.BASIC_ISO_DATE) + "0011";
    }
}
