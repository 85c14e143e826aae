/*
 * Exercises the float ball and the user-centre dialog for a player logged in through the account
 * form. openCentre clicks the ball's icon and returns the userCenterDialog fragment dialog;
 * binding, password, real-name, coupon and customer-service pages then open inside that same
 * dialog, each setting the title text, which is empty on the main page. Results are checked
 * through toasts, polled by assertToast, through the server's stored account fields and through
 * the SDK's local login state. Tests that change the password use openChangePassword, which binds
 * the phone on the server before login.
 */
package com.ht.sdk.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ht.example.GameActivity;
import com.ht.sdk.HostTestCase;
import com.ht.sdk.HtSdk;
import com.ht.sdk.activity.CommonActivity;
import com.ht.sdk.center.LoginControl;
import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.util.RUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.Period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The float ball and the user centre, for a player logged in through the login dialog's account form. */
public class UserCentreTest extends HostTestCase {

    /**
     * One fixed account for every test; PHONE is the number bound in the binding tests and set
     * directly in openChangePassword.
     */
    private static final String UNAME = "player7", PWD = "secret7", PHONE = "13800000007";

    /** The login dialog opens on the account form. */
    @Before
    public void openLoginOnTheAccountForm() {
        // Runs before each test, so every login call in this class goes through the account form.
        server.settings.firstPage = 2;
    }

    @Test
    public void floatBallOpensCentreWithAccountAndHidesOnLogout() {
        login(UNAME, PWD);
        ImageView icon = view(floatBall(), "ht_img_floatwindows");
        // The ball switches to its small left-edge drawable only after the main looper has run 5
        // seconds of delayed tasks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(drawable("ht_float_logo_small_left"), shadowOf(icon.getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After 3 more seconds the ball is faded to 0.8 alpha.
        assertEquals(0.8f, floatBall().getAlpha(), 0.001f);

        Dialog centre = openCentre();
        assertEquals(UNAME, text(centre, "ht_center_useraccount_tv"));
        click(centre, "ht_center_logout_ly");
        waitForResult("onLogoutResult(4001)");
        // Logging out from the centre removes the float ball.
        assertNull(floatBall());
    }

    @Test
    public void ballShownAgainFromANewGameActivityOpensTheCentreThere() {
        login(UNAME, PWD);
        press("注销");
        waitForResult("onLogoutResult(4001)");
        // The first game activity is destroyed, so the ball must be shown again in the activity
        // started next.
        controller.pause().stop().destroy();
        startGame();
        // Init results pile up across activities, so the second init is seen as a count of 2.
        waitUntil("second init", () -> resultCount("onInitResult(1001)") == 2);
        login(UNAME, PWD);
        assertEquals(UNAME, text(openCentre(), "ht_center_useraccount_tv"));
    }

    @Test
    public void bindPhoneWithCodeThenRefusesASecondBinding() {
        login(UNAME, PWD);
        Dialog centre = openCentre();
        click(centre, "ht_center_password_ly");
        // Changing the password is refused until a phone is bound.
        assertToast("修改密码，请先绑定手机");

        click(centre, "ht_center_bind_ly");
        assertEquals("绑定手机", text(centre, "ht_center_title_tv"));
        type(centre, "ht_binding_phone_number_et", PHONE);
        click(centre, "ht_binding_get_code_btn");
        assertToast("验证码已发送，请注意查收");
        // The code the server sent to PHONE is the one it expects back.
        type(centre, "ht_binding_phone_code_et", server.lastCode(PHONE));
        click(centre, "ht_binding_confirm_btn");
        assertToast("绑定手机成功");
        // The server stores the binding as bindPhone "1" along with the number.
        assertEquals("1", server.account(UNAME).bindPhone);
        assertEquals(PHONE, server.account(UNAME).phone);

        // After binding, the centre goes back to its main page, whose title is empty.
        assertEquals("", text(centre, "ht_center_title_tv"));
        click(centre, "ht_center_bind_ly");
        // With a phone bound, the binding page no longer opens.
        assertToast("你已经绑定了手机");
    }

    @Test
    public void changePasswordChecksFieldsAndRefusesWrongOldPassword() {
        Dialog centre = openChangePassword();
        // The fields are checked in order, old, new, repeat, match, each failing click naming the
        // first problem; only then does the server check the old password.
        click(centre, "ht_changepwd_confirm");
        assertToast("请输入旧密码");
        type(centre, "ht_change_oldpwd_et", "wrong");
        click(centre, "ht_changepwd_confirm");
        assertToast("请输入新密码");
        type(centre, "ht_changepwd_newpwd_et", "fresh7");
        click(centre, "ht_changepwd_confirm");
        assertToast("请再次输入新密码");
        type(centre, "ht_changepwd_again_et", "fresh8");
        click(centre, "ht_changepwd_confirm");
        assertToast("您输入的新密码不一致");
        type(centre, "ht_changepwd_again_et", "fresh7");
        click(centre, "ht_changepwd_confirm");
        assertToast("原密码错误");
        // A wrong old password leaves the server's password as it was.
        assertEquals(PWD, server.account(UNAME).pwd);
    }

    @Test
    public void changePasswordChangesItOnTheServerAndTheSavedAccount() {
        Dialog centre = openChangePassword();
        type(centre, "ht_change_oldpwd_et", PWD);
        type(centre, "ht_changepwd_newpwd_et", "fresh7");
        type(centre, "ht_changepwd_again_et", "fresh7");
        click(centre, "ht_changepwd_confirm");
        assertToast("修改密码成功");
        // A successful change returns the centre to its main page.
        assertEquals("", text(centre, "ht_center_title_tv"));
        assertEquals("fresh7", server.account(UNAME).pwd);
        // The password saved with the local account history is updated too, not only the server's.
        assertEquals("fresh7", LoginControl.getInstance().getAllHistoryAccount(game).get(0).getPwd());
    }

    @Test
    public void realNameFromCentreVerifiesOnce() {
        login(UNAME, PWD);
        Dialog centre = openCentre();
        click(centre, "ht_center_fcm_ly");
        assertEquals("实名认证", text(centre, "ht_center_title_tv"));
        type(centre, "ht_et_fcm_name", "张三");
        // An 18-character ID whose characters 7 to 14 give the birth date 1990-03-07.
        type(centre, "ht_et_fcm_number", "11010119900307123X");
        click(centre, "ht_fcm_confirm");
        assertToast("实名认证成功");
        // The age is worked out from that birth date to today, so the check stays right as years
        // pass; for example on 2030-03-06 it is 39.
        int age = Period.between(LocalDate.of(1990, 3, 7), LocalDate.now()).getYears();
        assertEquals("1", server.account(UNAME).fcm);
        assertEquals(age, server.account(UNAME).age);
        // The SDK's own login info gets the same age, not only the server.
        assertEquals(age, SdkCenter.getInstance().getLoginInfo().getAge());

        // Once verified, the real-name page no longer opens.
        click(centre, "ht_center_fcm_ly");
        assertToast("你已经完成了实名认证");
    }

    @Test
    public void realNameRefusesEmptyFieldsAndMalformedIdCard() {
        login(UNAME, PWD);
        Dialog centre = openCentre();
        click(centre, "ht_center_fcm_ly");
        type(centre, "ht_et_fcm_name", "张三");
        click(centre, "ht_fcm_confirm");
        assertToast("姓名或身份证id不能为空");
        // Ten characters is too short for an ID number, so the format check refuses it.
        type(centre, "ht_et_fcm_number", "1101011990");
        click(centre, "ht_fcm_confirm");
        assertToast("身份证号码格式不正确");
        // After refusals the centre is back on its main page and the account stays unverified on
        // both sides.
        assertEquals("", text(centre, "ht_center_title_tv"));
        assertEquals("0", server.account(UNAME).fcm);
        assertEquals("0", SdkCenter.getInstance().getLoginInfo().getFcm());
    }

    @Test
    public void myCouponsListsTheAccountsCoupons() {
        login(UNAME, PWD);
        Dialog centre = openCentre();
        click(centre, "ht_center_coupon_ly");
        assertEquals("我的优惠券列表", text(centre, "ht_center_title_tv"));
        ListView list = view(centre, "ht_coupon_center_lv");
        // Coupons load asynchronously, so the test waits for the server's three coupons to reach
        // the adapter.
        waitUntil("coupons", () -> list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("￥ 10", text(row, "ht_item_coupon_name"));
        assertEquals("满100可用", text(row, "ht_item_coupon_condition"));
        assertEquals("满减优惠", text(row, "ht_item_coupon_type"));
        assertEquals("2099-12-31", text(row, "ht_item_coupon_validity"));
        assertEquals("使用范围：本游戏", text(row, "ht_item_coupon_limits"));
        // The second and third coupons show the other two coupon types, in the server's order.
        assertEquals("折扣优惠", text(list.getAdapter().getView(1, null, list), "ht_item_coupon_type"));
        assertEquals("无门槛优惠", text(list.getAdapter().getView(2, null, list), "ht_item_coupon_type"));

        click(centre, "ht_coupon_tips");
        // The tips button opens a popup window rather than a dialog.
        PopupWindow tips = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tips.isShowing());
    }

    @Test
    public void myCouponsWithNoneShowsTheEmptyPicture() {
        server.settings.coupons.clear();
        login(UNAME, PWD);
        Dialog centre = openCentre();
        click(centre, "ht_center_coupon_ly");
        // When the loading spinner is gone, the empty picture shows in place of the list.
        waitUntil("empty view", () -> view(centre, "ht_coupon_center_pro").getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, view(centre, "ht_coupon_center_nothing").getVisibility());
        assertEquals(View.GONE, view(centre, "ht_coupon_center_lv").getVisibility());
    }

    @Test
    public void customerServiceOpensTheOnlinePageForTheRole() {
        login(UNAME, PWD);
        // Role info is submitted first so the customer-service URL can carry the role id r1.
        HtSdk.getInstance().submitRoleInfo(game, GameActivity.sampleRoleInfo());
        click(openCentre(), "ht_center_customer_ly");
        // An array lets the lambda keep the intent it found.
        Intent[] started = new Intent[1];
        waitUntil("online page", () -> {
            Intent next = shadowOf(game).getNextStartedActivity();
            // Only an explicit intent naming an activity is kept; others started meanwhile are
            // skipped.
            if (next != null && next.getComponent() != null) {
                started[0] = next;
            }
            return started[0] != null;
        });
        assertEquals(CommonActivity.class.getName(), started[0].getComponent().getClassName());
        // The online page is the server's /kf path with the role's details in the query.
        assertTrue(started[0].getStringExtra("ht_url").startsWith(server.url() + "/kf?"));
        assertTrue(started[0].getStringExtra("ht_url").contains("roleID=r1"));
    }

    @Test
    public void customerServiceWithoutUrlCopiesTheQq() {
        // With no online service the centre falls back to copying the customer-service QQ number.
        server.settings.onlineService = false;
        login(UNAME, PWD);
        click(openCentre(), "ht_center_customer_ly");
        assertToast("客服qq已复制到粘贴板");
        // 10000 is the QQ number from the server's customer list.
        assertEquals("10000", clipboardText());
    }

    @Test
    public void customerServiceWithoutUrlOrQqSaysItIsComing() {
        server.settings.onlineService = false;
        // With neither an online page nor a QQ number, only a toast is shown.
        server.settings.customers.clear();
        login(UNAME, PWD);
        click(openCentre(), "ht_center_customer_ly");
        assertToast("客服正在赶来中...");
    }

    @Test
    public void deleteAccountShowsTheTips() {
        login(UNAME, PWD);
        click(openCentre(), "ht_center_ac_del");
        assertEquals("为保障您的账号安全，注销账号需点击“客服”联系人工客服处理，账号核查和注销处理将会在15个工作日内完成。",
                text(fragmentDialog("tipsDialog"), "ht_tips_content"));
    }

    // ---- helpers ----

    /** The password page of the centre, for an account whose phone is bound. */
    private Dialog openChangePassword() {
        // The account is registered first so the server holds it before its binding fields are
        // set.
        register(UNAME, PWD);
        server.account(UNAME).bindPhone = "1";
        server.account(UNAME).phone = PHONE;
        login(UNAME, PWD);
        Dialog centre = openCentre();
        click(centre, "ht_center_password_ly");
        assertEquals("修改密码", text(centre, "ht_center_title_tv"));
        return centre;
    }

    private static void assertToast(String text) {
        // Toasts can follow a network answer, so the check polls until ShadowToast has seen the
        // text.
        waitUntil("toast " + text, () -> ShadowToast.showedToast(text));
    }

    private int drawable(String name) {
        // Looks up the drawable's resource id by name, to compare with the id the icon's drawable
        // was created from.
        return RUtil.getDrawable(game, name);
    }

    private Dialog openCentre() {
        view(floatBall(), "ht_img_floatwindows").performClick();
        // Idling the main looper lets the centre's dialog fragment be shown before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        return fragmentDialog("userCenterDialog");
    }
}
