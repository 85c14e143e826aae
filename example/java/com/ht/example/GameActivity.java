/*
 * Builds the screen in code as one vertical column of buttons, each running one SDK, ad or
 * device-info call on click, then starts the SDK. Every callback, whether login, pay, exit,
 * real-name or ad, reports through the static result() helper. That helper makes the output one
 * ordered sequence that outlives any single activity instance. Ads follow a different path from
 * the account calls: they are initialised lazily on the first ad press. The adsReady flag then
 * lets later presses go straight to showing.
 */
package com.ht.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ht.sdk.HtSdk;
import com.ht.sdk.entity.HtPayInfo;
import com.ht.sdk.entity.HtRoleInfo;
import com.ht.sdk.entity.HtUser;
import com.ht.sdk.interfaces.ExitListener;
import com.ht.sdk.interfaces.HtSdkCallBack;
import com.ht.sdk.reward.HtAdSdk;
import com.ht.sdk.reward.api.IAdCallback;
import com.ht.sdk.reward.api.InitCallback;

import org.cocos2dx.javascript.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The example game's activity: it does a host's part and no more. It inits the SDK, forwards the
 * lifecycle to it, and has one button for each call a game makes. Every result is printed and kept
 * in {@link #RESULTS}.
 */
public class GameActivity extends Activity {

    /**
     * Static, so it keeps growing across activity instances. Only result() adds to it, and nothing
     * shown here clears it.
     */
    public static final List<String> RESULTS = new ArrayList<>();

    /**
     * Passed to HtSdk.init at the end of onCreate, so onInitResult is the first line this object
     * can log. Each method formats its arguments into one line, e.g. onPayResult(0, abc) for code
     * 0 and message abc.
     */
    private final HtSdkCallBack callBack = new HtSdkCallBack() {
        @Override
        public void onInitResult(int code) {
            result("onInitResult(" + code + ")");
        }

        @Override
        public void onLoginResult(int code, HtUser user) {
            // A null user is logged as the word null instead of dereferencing it, e.g.
            // onLoginResult(1, null).
            result("onLoginResult(" + code + ", " + (user == null ? null : user.getUserName()) + ")");
        }

        @Override
        public void onPayResult(int code, String orderIdOrMsg) {
            result("onPayResult(" + code + ", " + orderIdOrMsg + ")");
        }

        @Override
        public void onLogoutResult(int code) {
            result("onLogoutResult(" + code + ")");
        }
    };

    /**
     * The same instance serves both the rewarded video and the banner ad, so a logged line such as
     * onAdClose does not tell which of the two produced it.
     */
    private final IAdCallback.IVideoIAdCallback adCallback = new IAdCallback.IVideoIAdCallback() {
        @Override
        public void onAdShow() {
            result("onAdShow");
        }

        @Override
        public void onAdShowFailed(int errCode, String error) {
            result("onAdShowFailed(" + errCode + ", " + error + ")");
        }

        @Override
        public void onAdClick() {
            result("onAdClick");
        }

        @Override
        public void onAdClose() {
            result("onAdClose");
        }

        @Override
        public void onAdReward() {
            result("onAdReward");
        }

        @Override
        public void onAdClickSkip() {
            result("onAdClickSkip");
        }
    };

    /**
     * Set to true only inside onInitSuccess. After a failed init it stays false, so the next ad
     * press calls init again.
     */
    private boolean adsReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Each lambda captures this activity and runs on the UI thread when its button is clicked.
        // The calls themselves return nothing; results arrive later through callBack.
        addButton(root, "登录", () -> HtSdk.getInstance().login(this));
        addButton(root, "支付", () -> HtSdk.getInstance().pay(this, samplePayInfo()));
        addButton(root, "提交角色", () -> HtSdk.getInstance().submitRoleInfo(this, sampleRoleInfo()));
        addButton(root, "注销", () -> HtSdk.getInstance().logout(this));
        // Only onSuccess finishes the activity; onCancel just logs, and the game keeps running.
        addButton(root, "退出", () -> HtSdk.getInstance().exit(this, new ExitListener() {
            @Override
            public void onSuccess() {
                result("ExitListener.onSuccess");
                finish();
            }

            @Override
            public void onCancel() {
                result("ExitListener.onCancel");
            }
        }));
        // The show call is wrapped instead of run directly, so a first press triggers init, and
        // the ad is shown only once init succeeds.
        addButton(root, "激励视频", () -> initAds(() -> HtAdSdk.getInstance().showVideoRewardAd(this, adCallback)));
        addButton(root, "横幅广告", () -> initAds(() -> HtAdSdk.getInstance().showBannerAd(this, adCallback)));
        addButton(root, "设备信息", this::printDeviceInfo);
        // The two-argument lambda is the listener; its code and message are logged as one
        // FcmListener.authentication line.
        addButton(root, "实名认证", () -> HtSdk.getInstance().realNameAuthentication(this,
                (code, msg) -> result("FcmListener.authentication(" + code + ", " + msg + ")")));
        addButton(root, "公众号", () -> HtSdk.getInstance().openPublicDialog());
        addButton(root, "隐私政策", () -> HtSdk.getInstance().showPolicyView(this));
        // The view is set before the SDK sees the activity in onCreate and init, so anything the
        // SDK shows at init has a content view beneath it.
        setContentView(root);
        HtSdk.getInstance().onCreate(this);
        HtSdk.getInstance().init(this, callBack);
    }

    private void addButton(LinearLayout root, String text, Runnable action) {
        Button button = new Button(this);
        button.setText(text);
        // The view parameter is ignored; the action already holds everything it needs.
        button.setOnClickListener(v -> action.run());
        root.addView(button);
    }

    /** Inits the ads on the first show (HtAdSdk ignores a second init), then shows. */
    private void initAds(Runnable show) {
        // Already initialised: show at once. Otherwise the show runs only from onInitSuccess, and
        // a failed init shows nothing and just logs the code and error.
        if (adsReady) {
            show.run();
            return;
        }
        HtAdSdk.getInstance().init(this, null, new InitCallback() {
            @Override
            public void onInitSuccess() {
                result("InitCallback.onInitSuccess");
                adsReady = true;
                show.run();
            }

            @Override
            public void onInitFailed(int code, String error) {
                result("InitCallback.onInitFailed(" + code + ", " + error + ")");
            }
        });
    }

    /** What a Cocos game's script reads once the game has called DeviceInfo.init. */
    private void printDeviceInfo() {
        // Called on every press, before any getter is read, so the printed values are read fresh
        // each time.
        DeviceInfo.init(this);
        result("DeviceInfo: " + DeviceInfo.getAppName() + ", versionCode " + DeviceInfo.getVersionCode()
                + ", " + DeviceInfo.getBrand() + " " + DeviceInfo.getModel() + ", Android ID " + DeviceInfo.getAndroidId()
                + ", IMEI " + DeviceInfo.getIMEI() + ", connection " + DeviceInfo.getInternetConnectionStatus()
                + ", app/channel/pid " + DeviceInfo.getAppID() + "/" + DeviceInfo.getChannelID() + "/" + DeviceInfo.getPID());
        // Runs after the line is logged, so the Android ID appears in RESULTS whether or not the
        // copy works.
        DeviceInfo.copyText(DeviceInfo.getAndroidId());
    }

    /**
     * Static so the anonymous callbacks, lambdas and listeners can all use it without holding the
     * activity.
     */
    private static void result(String line) {
        RESULTS.add(line);
        System.out.println("[game] " + line);
    }

    /**
     * Public and static so other code can build the same order without an activity. Its role r1
     * and server s1 match sampleRoleInfo, so paying and reporting refer to one role.
     */
    public static HtPayInfo samplePayInfo() {
        HtPayInfo payInfo = new HtPayInfo();
        payInfo.setMoney(600);
        payInfo.setProductId("gem60");
        payInfo.setProductName("60钻石");
        payInfo.setExt("example-ext");
        payInfo.setRoleId("r1");
        payInfo.setRoleName("勇者");
        payInfo.setRoleLevel(10);
        payInfo.setServerId("s1");
        payInfo.setServerName("一区");
        return payInfo;
    }

    /**
     * Builds a role report with fixed values. Numbers such as the creation time, currency, power
     * and vip are passed as strings, the level as an int.
     */
    public static HtRoleInfo sampleRoleInfo() {
        HtRoleInfo roleInfo = new HtRoleInfo();
        roleInfo.setReportType(2);
        roleInfo.setRoleID("r1");
        roleInfo.setRoleName("勇者");
        roleInfo.setRoleLevel(10);
        roleInfo.setServerID("s1");
        roleInfo.setServerName("一区");
        roleInfo.setRoleCreateTime("1700000000");
        roleInfo.setTotalCurrency("0");
        roleInfo.setPower("100");
        roleInfo.setVip("0");
        return roleInfo;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every lifecycle method here calls super first and then the matching HtSdk method with
        // this activity. Only onCreate differs, where the SDK call comes after setContentView.
        HtSdk.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        HtSdk.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HtSdk.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        HtSdk.getInstance().onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        HtSdk.getInstance().onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HtSdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        HtSdk.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that results of activities the SDK starts for result reach it, even though
        // this activity does not start them itself.
        HtSdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded after super, so the SDK learns the answers to permission requests it made
        // through this activity.
        HtSdk.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
