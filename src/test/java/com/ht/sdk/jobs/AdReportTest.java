/*
 * Checks the ad reports the SDK makes, driven by the application meta-data HT_AD_TYPE, HT_AD_ID
 * and HT_AD_KEY, the device ids from MdidSdkHelper and the channel from HumeSDK. The meta-data and
 * device values are set before app.onCreate, so the application reads them when it is created. The
 * game then inits, logs in as a visitor, submits roles and pays. Results are checked in
 * server.adReports and in the events AppLog recorded. AppLog's records are cleared before each
 * test, and the device ids and channel are reset after each one, so no values carry over between
 * tests.
 */
package com.ht.sdk.jobs;

import android.app.Application;
import android.app.Dialog;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bytedance.applog.AppLog;
import com.bytedance.hume.readapk.HumeSDK;
import com.ht.example.GameActivity;
import com.ht.sdk.HostTestCase;
import com.ht.sdk.HtSdk;
import com.ht.sdk.activity.WebPayActivity;
import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.entity.HtRoleInfo;
import com.ht.sdk.mid.local.MidGameConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The Toutiao reporter that HT_AD_TYPE loads, and the OAID it reports, from the game's calls. */
public class AdReportTest extends HostTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clearStandIns() {
        AppLog.events.clear();
        AppLog.initConfig = null;
    }

    @After
    public void resetDevice() {
        MdidSdkHelper.setIds("", "", "");
        HumeSDK.setChannel("");
    }

    @Test
    public void toutiaoReportsRegisterLoginRolesAndPaidOrdersWithTheOaid() {
        // Meta-data must be in place before onCreate at 300, which reads it.
        applicationMetaData().putString("HT_AD_TYPE", "toutiao");
        applicationMetaData().putInt("HT_AD_ID", 164);
        applicationMetaData().putString("HT_AD_KEY", "htgame");
        MdidSdkHelper.setIds("oaid-1", "vaid-1", "aaid-1");
        HumeSDK.setChannel("2002");
        server.settings.siteId = 2002; // the backend signs the sub-channel's orders with its site id
        app.onCreate();

        // Opens the login dialog on the page with the visitor entry, so loginAsVisitor needs no
        // back click.
        server.settings.firstPage = 2;
        initGame();
        // AppLog is initialized with HT_AD_ID as its app id and HT_AD_KEY as its channel.
        assertEquals("164/htgame", AppLog.initConfig.appId + "/" + AppLog.initConfig.channel);
        // The channel 2002 becomes the site id; without an ad type it stays 1001 (see 347).
        assertEquals(2002, SdkCenter.getInstance().getPlatFormInfo().getSiteId());
        assertEquals("oaid-1", MidGameConfig.getInstance().getDevice().getOaid());

        String uname = loginAsVisitor();
        waitUntil("reg report", () -> server.adReports.size() == 1);
        // The first report is the registration: reg 1, the new user name as reportData, and the
        // OAID.
        assertEquals(List.of("1", uname, "oaid-1"), values(server.adReports.get(0), "reg", "reportData", "oaid"));
        press("提交角色");
        HtRoleInfo levelUp = GameActivity.sampleRoleInfo();
        // A role submission with report type 4 gives the update_level event in the list at 323.
        levelUp.setReportType(4);
        HtSdk.getInstance().submitRoleInfo(game, levelUp);

        pay();
        waitUntil("pay report", () -> server.adReports.size() == 2);
        assertEquals(List.of("1", "60060钻石", "oaid-1"), values(server.adReports.get(1), "pay", "reportData", "oaid"));
        // With reportPay off, the second order gives neither a server report (the count stays 2)
        // nor a second purchase event.
        server.settings.reportPay = false;
        pay();
        settle();
        assertEquals(2, server.adReports.size());
        assertEquals(List.of("register {\"method\":\"visitor\",\"success\":true}",
                "login {\"method\":\"loginbyvisitor\",\"success\":true}",
                "create_game_role {\"role_id\":\"r1\"}",
                "update_level {\"level\":10}",
                "purchase {\"type\":\"60钻石\",\"name\":\"60钻石\",\"id\":\"gem60\",\"count\":1,\"channel\":\"ht\","
                        + "\"currency\":\"￥\",\"success\":true,\"amount\":600}"),
                AppLog.events.stream().map(e -> e.name + " " + e.params).collect(Collectors.toList()));
    }

    @Test
    public void aDeviceWithoutIdsGetsAnEmptyOaid() {
        initGame();   // the stand-in device has no ids, so the OAID SDK answers 1008612
        assertEquals("", MidGameConfig.getInstance().getDevice().getOaid());
    }

    @Test
    public void withoutAdTypeNothingIsReported() {
        // No HT_AD_TYPE is set, so none of the ad settings below take effect.
        applicationMetaData().putInt("HT_AD_ID", 164);
        applicationMetaData().putString("HT_AD_KEY", "htgame");
        HumeSDK.setChannel("2002");
        app.onCreate();

        server.settings.firstPage = 2;
        initGame();
        assertEquals(1001, SdkCenter.getInstance().getPlatFormInfo().getSiteId());
        loginAsVisitor();
        press("提交角色");
        settle();
        // AppLog was never initialized and nothing was reported to either side.
        assertNull(AppLog.initConfig);
        assertEquals(List.of(), AppLog.events);
        assertEquals(List.of(), server.adReports);
    }

    /** 登录, then the login dialog's visitor entry; the new account's card closes and logs in. Returns its name. */
    private String loginAsVisitor() {
        Dialog login = openLoginDialog();
        tick(login, "ht_login_agreement_cb");
        click(login, "ht_login_to_visitor");
        fragmentDialog("quickregistdialog").dismiss();
        // Waits for any successful login, because the visitor's name is not known in advance.
        waitUntil("login", () -> !resultsStartingWith("onLoginResult(2001").isEmpty());
        String result = latestResult();
        // Cuts the name out of the result: "onLoginResult(2001, v123)" gives "v123".
        return result.substring("onLoginResult(2001, ".length(), result.length() - 1);
    }

    /**
     * 支付 with WeChat; the player pays the order in the wallet, and on coming back the SDK checks it,
     * as WebPayActivity does with the order id it was started with.
     */
    private void pay() {
        installWeChat();
        press("支付");
        click(fragmentDialog("paydialog"), "ht_pay_confirm");
        // The order id is read from the intent extra that the payment activity was started with.
        String orderId = waitForStartedActivity(WebPayActivity.class).getStringExtra(WebPayActivity.ORDER_ID);
        // The server marks the order paid before the SDK checks it, so the check finds the order
        // paid and reports 3001.
        server.markPaid(orderId);
        SdkCenter.getInstance().checkOrderPayResult(orderId);
        waitForResult("onPayResult(3001, " + orderId + ")");
    }

    /**
     * A missing key becomes the string "null" through String.valueOf, so the list comparison fails
     * instead of throwing.
     */
    private static List<String> values(Map<String, Object> report, String... keys) {
        List<String> values = new ArrayList<>();
        for (String key : keys) {
            values.add(String.valueOf(report.get(key)));
        }
        return values;
    }
}
