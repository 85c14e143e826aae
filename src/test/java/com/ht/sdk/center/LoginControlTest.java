/*
 * Checks LoginControl's saved-account list and the login dialog's pages inside the example game,
 * using the server, game and UI helpers that HostTestCase provides (click, type, tick, text,
 * latestToast, waitUntil). The tests share the LoginControl instance, and saved() reduces its
 * history to a set of user names. Each test starts or inits the game and drives the dialog through
 * its views. It then checks toasts, the server's records and the callback log in
 * GameActivity.RESULTS. The later tests cover the agreement gate, the agreement dialog's landscape
 * size, and auto-login after the server has ended the session.
 */
package com.ht.sdk.center;

import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.ht.example.GameActivity;
import com.ht.sdk.entity.HistoryAccount;
import com.ht.sdk.HostTestCase;
import com.ht.sdk.layout.dialog.UserAgreementDialognew;
import com.ht.sdk.util.DialogManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The saved-account rules of LoginControl and the checks and refusals of the login screens. */
public class LoginControlTest extends HostTestCase {

    /**
     * The object getInstance returns, so accounts added here are the ones the login dialog lists
     * (the history test depends on this).
     */
    private final LoginControl control = LoginControl.getInstance();

    /**
     * A set of names only, so order and passwords do not count; after the password change at 56
     * the set still equals the one taken before.
     */
    private Set<String> saved() {
        return control.getAllHistoryAccount(game).stream().map(HistoryAccount::getUname).collect(Collectors.toSet());
    }

    @Test
    public void savedAccountsKeepFiveWithTheCurrentOneAndSkipEmptyPasswords() {
        startGame();
        // a1 is marked as the last login before the list fills, which makes it the account that
        // must survive the trim to five.
        control.setLastLoginAccount(game, "a1", "p1", "", "");
        for (int i = 1; i <= 5; i++) {
            control.addNewAccount(game, "a" + i, "p" + i);
        }
        // A sixth distinct name keeps the list at five with both a1 (current) and a6 (newest)
        // present, so one of a2..a5 was dropped instead.
        control.addNewAccount(game, "a6", "p6");
        assertEquals(5, saved().size());
        assertTrue(saved().contains("a1") && saved().contains("a6"));

        Set<String> before = saved();
        // Re-adding a6 replaces its password without adding a name, and a7 with an empty password
        // is not saved, so the set is unchanged.
        control.addNewAccount(game, "a6", "p6b");
        control.addNewAccount(game, "a7", "");
        assertEquals(before, saved());
        assertTrue(control.getAllHistoryAccount(game).stream().anyMatch(a -> a.getUname().equals("a6") && a.getPwd().equals("p6b")));

        // Removing a6 brings five down to four; the last-login record stays on a1 because only a6
        // was removed.
        control.removeHistoryAccount(game, "a6");
        assertEquals(4, saved().size());
        assertEquals("a1", control.getLastLoginAccount(game).getUname());
        // Once the last login is cleared with empty strings, getLastLoginAccount still answers
        // with a name from the saved list.
        control.setLastLoginAccount(game, "", "", "", "");
        assertTrue(saved().contains(control.getLastLoginAccount(game).getUname()));
    }

    @Test
    public void historyListFillsBothFieldsAndItsCrossRemovesTheAccount() {
        initGame();
        control.addNewAccount(game, "player1", "secret1");
        control.addNewAccount(game, "player2", "secret2");
        // player1 is the last login, so the account page opens with its password already filled
        // in.
        control.setLastLoginAccount(game, "player1", "secret1", "", "");
        Dialog d = openLoginDialog();
        assertEquals("账号登录", text(d, "ht_login_child_title"));
        assertEquals("secret1", text(d, "ht_account_login_password"));

        click(d, "ht_account_login_more");
        // The "more" button opens a popup whose content is the ListView of saved accounts, one row
        // per account.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(2, list.getAdapter().getCount());
        ViewGroup row = row(list, "player2");
        // In a row, child 0 is the name; clicking it copies both the name and the saved password
        // into the fields.
        row.getChildAt(0).performClick();
        assertEquals("player2", text(d, "ht_account_login_account"));
        assertEquals("secret2", text(d, "ht_account_login_password"));

        click(d, "ht_account_login_more");
        // Child 1 is the delete cross. It removes player2 from the saved list and the adapter, and
        // it empties the account field, which still showed player2.
        row(list, "player2").getChildAt(1).performClick();
        assertEquals(Set.of("player1"), saved());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("", text(d, "ht_account_login_account"));
    }

    /**
     * Builds each row fresh through getView with no view to reuse, and matches on the text of its
     * first child. When no row matches it throws AssertionError, so the test fails instead of
     * clicking nothing.
     */
    private static ViewGroup row(ListView list, String uname) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            if (((TextView) row.getChildAt(0)).getText().toString().equals(uname)) {
                return row;
            }
        }
        throw new AssertionError("no row " + uname);
    }

    @Test
    public void loginScreensRefuseMissingInputBeforeAnyRequest() {
        initGame();
        Dialog d = openLoginDialog();
        // Leaves the register page, where the dialog opens, for the account login page.
        click(d, "ht_login_child_back");
        // The agreement is ticked so each refusal comes from the field checks and not from the
        // agreement gate.
        tick(d, "ht_login_agreement_cb");
        click(d, "ht_login_confirm");
        assertEquals("请输入用户账号", latestToast());
        type(d, "ht_account_login_account", "player1");
        click(d, "ht_login_confirm");
        assertEquals("请输入用户密码", latestToast());

        click(d, "ht_login_to_phone");
        tick(d, "ht_login_agreement_cb");
        // Ten digits, one short of the eleven-digit number used at 120, so the code button refuses
        // it.
        type(d, "ht_login_phone_number_et", "1380000000");
        click(d, "ht_login_get_code_btn");
        assertEquals("请输入正确的手机号码", latestToast());
        type(d, "ht_login_phone_number_et", "13800000001");
        click(d, "ht_login_confirm");
        assertEquals("请输入手机验证码", latestToast());

        click(d, "ht_login_to_account");
        click(d, "ht_login_forget");
        // With every field empty, the missing account is the first thing refused.
        click(d, "ht_forget_pwd_get_code_btn");
        assertEquals("请输入要找回的账号", latestToast());
        type(d, "ht_forget_pwd_account_et", "player1");
        type(d, "ht_forget_pwd_number_et", "13800000001");
        type(d, "ht_forget_pwd_code_et", "123456");
        type(d, "ht_resetpwd_pwd_et", "new1");
        type(d, "ht_resetpwd_again_et", "new2");
        click(d, "ht_forget_pwd_reset_btn");
        assertEquals("两次输入的密码不一致", latestToast());
        // The server has no code for the number, so none of the clicks above reached it.
        assertNull(server.lastCode("13800000001"));
        // Only the init callback is logged; none of the refusals produced a login result.
        assertEquals(List.of("onInitResult(1001)"), GameActivity.RESULTS);
    }

    /** RegisterQuickView is instrumented: the System.currentTimeMillis of its 2 s throttle reads Robolectric's paused clock. */
    @Test
    @org.robolectric.annotation.Config(instrumentedPackages = "com.ht.sdk.layout.login.RegisterQuickView")
    public void registerChecksAgreementEmptyFieldsLengthsAndTakenNames() {
        // taken1 exists on the server before init, so registering it later must be refused by the
        // backend.
        register("taken1", "abc123");
        initGame();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the clock starts at 0.1 s, inside the throttle
        Dialog d = openLoginDialog();
        // The register page fetches a random account name when it opens.
        waitUntil("random account", () -> !text(d, "ht_regist_account_et").isEmpty());
        click(d, "ht_regist_reflsh_account"); // the clock has not moved since the dialog's own fetch
        assertEquals("请求过于频繁，1秒后重试", latestToast());
        // The agreement box is not ticked yet, so the confirm button opens the tips dialog instead
        // of registering.
        click(d, "ht_regist_confirm_btn");
        assertTrue(fragment("tipsDialog") != null);
        tick(d, "ht_register_agreement_cb");
        // Each row holds an account, a password and the expected toast. "ab" (2 characters) and
        // "a234567890123456789" (19 characters) fall just outside the 3 to 18 range on either
        // side.
        String[][] refusals = {
                {"", "abc123", "账号不能为空"}, {"abc", "", "密码不能为空"},
                {"ab", "abc123", "账号必须是3~18位数字、字母或下划线"}, {"a234567890123456789", "abc123", "账号必须是3~18位数字、字母或下划线"},
                {"abc", "ab", "密码必须是3~18位数字加字母组合"}, {"abc", "a234567890123456789", "密码必须是3~18位数字加字母组合"}};
        for (String[] r : refusals) {
            type(d, "ht_regist_account_et", r[0]);
            type(d, "ht_regist_pwd_et", r[1]);
            click(d, "ht_regist_confirm_btn");
            // The message r[0]/r[1] names the row that failed.
            assertEquals(r[0] + "/" + r[1], r[2], latestToast());
        }
        type(d, "ht_regist_account_et", "taken1");
        type(d, "ht_regist_pwd_et", "xyz789");
        click(d, "ht_regist_confirm_btn");
        // These inputs pass every local check, so the refusal comes from the server's answer, and
        // the dialog stays open.
        waitUntil("refusal", () -> "该账号已被注册".equals(latestToast()));
        assertTrue(d.isShowing());
        // The server kept taken1's first password, so the refused attempt changed nothing.
        assertEquals("abc123", server.account("taken1").pwd);
    }

    @Test
    public void agreementGateStopsEveryActionAndItsLinksShowTheServerTexts() {
        // The cached texts are cleared so the agreement dialog must fetch the server's texts set
        // just below.
        UserAgreementDialognew.AGREEMENT = "";
        UserAgreementDialognew.PRIVACY = "";
        server.settings.agreementText = "协议正文A";
        server.settings.privacyText = "隐私正文B";
        initGame();
        Dialog d = openLoginDialog();
        // Collects each tips fragment that a click leaves. Null (no dialog) is removed at 192, and
        // six distinct entries mean each of the six gated clicks opened a tips dialog of its own.
        Set<Object> tips = new HashSet<>();
        click(d, "ht_regist_confirm_btn");
        tips.add(fragment("tipsDialog"));
        click(d, "ht_login_child_back");
        for (String id : new String[]{"ht_login_confirm", "ht_login_to_visitor"}) {
            click(d, id);
            tips.add(fragment("tipsDialog"));
        }
        click(d, "ht_login_to_phone");
        for (String id : new String[]{"ht_login_get_code_btn", "ht_login_confirm", "ht_login_to_visitor"}) {
            click(d, id);
            tips.add(fragment("tipsDialog"));
        }
        tips.remove(null);
        assertEquals(6, tips.size());
        assertEquals(List.of("onInitResult(1001)"), GameActivity.RESULTS);
        // No quick-register card appears, so the visitor entries did not create an account.
        assertNull(fragment("quickregistdialog"));

        Dialog tip = fragment("tipsDialog").getDialog();
        TextView content = view(tip, "ht_tips_content");
        assertEquals("请先阅读并同意《用户协议》和《隐私政策》", content.getText().toString());
        // The first clickable span in the tips text is the user agreement link.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        links[0].onClick(content);
        assertEquals("用户协议 协议正文A", agreementShown());
        // The privacy link under the login form opens the privacy text.
        click(d, "ht_login_privacy_tv");
        assertEquals("隐私条款 隐私正文B", agreementShown());
    }

    @Test
    public void agreementDialogSizedByRatiosInLandscapeStaysInsideTheScreen() {
        RuntimeEnvironment.setQualifiers("+land");
        initGame();
        // Opens the agreement dialog with type 2 while the screen is landscape.
        DialogManager.showUserAgreement(game, 2);
        waitUntil("agreement", () -> agreement() != null);
        Display display = game.getWindowManager().getDefaultDisplay();
        assertTrue(display.getWidth() > display.getHeight());
        // In landscape both ratios are taken of the screen height: a 480-pixel height gives a
        // width of 432 and a height of 384.
        Window window = ((UserAgreementDialognew) agreement()).getWindow(0.9f, 0.8f, 0, 0, -1f, -2f, 0, 0);
        assertEquals((int) (display.getHeight() * 0.9f), window.getAttributes().width);
        assertEquals((int) (display.getHeight() * 0.8f), window.getAttributes().height);
    }

    /** Waits for the agreement dialog's text from the server, closes it and returns its title and text. */
    private String agreementShown() {
        // The text arrives from the server after the dialog shows, so the wait covers both the
        // dialog and a non-empty content.
        waitUntil("agreement text", () -> agreement() != null && !text(agreement(), "ht_agreement_content").isEmpty());
        Dialog a = agreement();
        String shown = text(a, "ht_agreement_title") + " " + text(a, "ht_agreement_content");
        // Dismissed so the next call to agreement() finds the next dialog and not this one.
        a.dismiss();
        return shown;
    }

    /**
     * The first shown dialog that is an agreement dialog and still showing, or null when there is
     * none.
     */
    private static Dialog agreement() {
        return ShadowDialog.getShownDialogs().stream()
                .filter(x -> x instanceof UserAgreementDialognew && x.isShowing()).findFirst().orElse(null);
    }

    @Test
    public void autoLoginWithAnEndedSessionIsRefusedAndOpensTheLoginDialog() {
        login("player1", "secret1");
        GameActivity.RESULTS.clear();
        // The server ends player1's session after the login, so the saved token no longer works.
        server.endSession(server.account("player1").uid);
        pressLoginForAutoLogin();
        // Auto-login is refused with -2004 and a null user, and then the login dialog opens
        // instead.
        waitForResult("onLoginResult(-2004, null)");
        assertEquals("登录已失效，请重新登录", latestToast());
        waitUntil("login dialog", () -> loginDialog() != null && loginDialog().isShowing());
    }
}
