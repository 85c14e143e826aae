/*
 * Runs the SDK's payment flow from the pay dialog through the web pay page and back, with the test
 * deciding when the server marks an order paid. Tests log in through the account form, press the
 * game's pay button and read the pay dialog's views. payThroughWeChat then installs WeChat,
 * confirms, drives WebPayActivity to the wallet link and returns a result, leaving the order query
 * to run on the main looper. Outcomes are checked against recorded onPayResult strings, toasts and
 * the server's order list, where orders of kind "center" are the ones the pay dialog creates.
 */
package com.ht.sdk.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.ht.sdk.HostTestCase;
import com.ht.sdk.activity.WebPayActivity;
import com.ht.stubs.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayJobTest extends HostTestCase {

    /**
     * The failure callback the game records both when an order stays unpaid and when the pay
     * dialog is closed.
     */
    private static final String PAY_FAIL = "onPayResult(-3002, 平台支付失败了：支付失败)";

    @Test
    public void payWithCouponThroughWeChatPaidByTheTest() throws Exception {
        initAndLogin();
        press("支付");
        Dialog pay = fragmentDialog("paydialog");
        assertEquals("60钻石", text(pay, "ht_pay_productdesc"));
        assertEquals("600.0", text(pay, "ht_pay_price"));
        assertEquals(server.settings.payContacts, text(pay, "ht_pay_customer_phone"));
        assertEquals(View.VISIBLE, view(pay, "ht_pay_hotline_layout").getVisibility());
        assertEquals(View.VISIBLE, view(pay, "ht_pay_wx_img").getVisibility());
        assertEquals(View.GONE, view(pay, "ht_pay_zfb_img").getVisibility());

        click(pay, "ht_pay_coupon_ly");
        assertEquals("可用优惠券", text(pay, "ht_pay_title_tv"));
        ListView coupons = view(pay, "ht_coupon_center_lv");
        // The coupon list fills asynchronously; three entries are expected, matching the "3张可用>"
        // count checked below.
        waitUntil("coupons", () -> coupons.getChildCount() == 3);
        view(coupons.getChildAt(0), "ht_item_coupon_use").performClick(); // 满100减10
        shadowOf(Looper.getMainLooper()).idle();
        // Worked case: the first coupon takes 10 off 600, so the price line shows 590 and the
        // coupon line shows 10.
        assertEquals("590", text(pay, "ht_pay_price"));
        assertEquals("10", text(pay, "ht_pay_coupon_price"));
        assertEquals("3张可用>", text(pay, "ht_pay_coupon_num"));

        String orderId = payThroughWeChat(pay, true);
        // The order created at the server carries the discounted amount.
        assertEquals(590, centerOrder().money);
        waitForResult("onPayResult(3001, " + orderId + ")");
        // The toast shows that the follow-up order query was also answered, beyond the callback.
        waitUntil("order query answered", () -> "查询订单支付成功.".equals(latestToast()));
    }

    @Test
    public void unpaidOrderFailsThenTheQueryIsAskedAgainAfterFiveSeconds() throws Exception {
        initAndLogin();
        press("支付");
        // With paid false the order stays unpaid, so the first query fails with PAY_FAIL.
        String orderId = payThroughWeChat(fragmentDialog("paydialog"), false);
        waitForResult(PAY_FAIL);

        // The order is marked paid only after that failure, and advancing five seconds shows the
        // query repeats by itself after that delay and then reports success.
        server.markPaid(orderId);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitForResult("onPayResult(3001, " + orderId + ")");
    }

    @Test
    public void payBeforeLoginIsRefused() {
        initGame();
        press("支付");
        assertEquals("onPayResult(-3004, 用户未登录)", latestResult());
    }

    @Test
    public void openPayScreenRefusesRepeatAndMissingWalletAndCloseFails() {
        initAndLogin();
        press("支付");
        Dialog pay = fragmentDialog("paydialog");
        // A second press while the dialog is open is refused with a toast instead of opening
        // another dialog.
        press("支付");
        assertEquals("订单支付中，请勿重复下单~", latestToast());

        // WeChat is not installed in this test, so confirming shows the warning alert instead of
        // creating an order.
        click(pay, "ht_pay_confirm");
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("警告", shadowOf(warning).getTitle().toString());
        assertEquals("未检测到微信客户端，请安装后重试", shadowOf(warning).getMessage().toString());
        // The negative button dismisses the warning so the Alipay choice can be tried next.
        warning.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        click(pay, "ht_pay_zfb");
        click(pay, "ht_pay_confirm");
        assertEquals("未检测到支付宝客户端，请安装后重试",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Neither missing-wallet case created an order at the server.
        assertTrue(server.orders().stream().noneMatch(o -> "center".equals(o.kind)));

        // Closing the dialog reports the same failure text as an unpaid order.
        click(pay, "ht_close_img");
        waitForResult(PAY_FAIL);
    }

    /** Confirms with WeChat installed, opens the pay page and comes back from the wallet; returns the order id. */
    private String payThroughWeChat(Dialog pay, boolean paid) throws Exception {
        // With WeChat installed, confirm creates the order and starts WebPayActivity instead of
        // warning.
        installWeChat();
        click(pay, "ht_pay_confirm");
        Intent start = waitForStartedActivity(WebPayActivity.class);
        // The only center order is the one just made, and its id must be the one passed to the pay
        // screen.
        String orderId = centerOrder().id;
        assertEquals(orderId, start.getStringExtra("orderId"));

        // The started intent is fed into a real WebPayActivity so its WebView and client can be
        // driven.
        WebPayActivity web = Robolectric.buildActivity(WebPayActivity.class, start).setup().get();
        WebView webView = view(web.getWindow().getDecorView(), "ht_pay_web_wv");
        ShadowWebView shadowWeb = shadowOf(webView);
        String payUrl = start.getStringExtra("payUrl");
        assertEquals(payUrl, shadowWeb.getLastLoadedUrl());
        // The pay page sends the WebView on to the wallet link, which the activity intercepts.
        Matcher wallet = Pattern.compile("location.href='([^']+)'").matcher(get(payUrl));
        // The page is fetched over HTTP and its location.href target taken as the wallet link;
        // find must succeed, or there is no link to follow.
        assertTrue(wallet.find());
        // A return of true shows the client handles the wallet link itself, and the next activity
        // started for a result must carry that link as its data.
        assertTrue(shadowWeb.getWebViewClient().shouldOverrideUrlLoading(webView, wallet.group(1)));
        ShadowActivity.IntentForResult out = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(wallet.group(1), out.intent.getDataString());

        // Marking the order paid before the result comes back decides whether the later query
        // finds it paid.
        if (paid) {
            server.markPaid(orderId);
        }
        // Feeding RESULT_OK back finishes the pay page.
        shadowOf(web).receiveResult(out.intent, Activity.RESULT_OK, null);
        assertTrue(web.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // then the order query
        return orderId;
    }

    private StubServer.Order centerOrder() {
        // orElseThrow fails the test if no center order exists yet.
        return server.orders().stream().filter(o -> "center".equals(o.kind)).findFirst().orElseThrow();
    }

    /** Logs in through the login dialog's account form with an account made in the stand-in. */
    private void initAndLogin() {
        server.settings.firstPage = 2; // account login first
        login("player1", "secret1");
    }

    /**
     * Reads the whole response body as UTF-8; try-with-resources closes the stream even when
     * reading throws.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
