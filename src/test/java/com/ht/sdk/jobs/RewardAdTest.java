/*
 * Exercises HtAdSdk the way a game would: onApplicationCreate with the Application, then init with
 * an activity and user key, then reward or banner ads through one callback. Every callback appends
 * a line to events, and take copies and clears that list, so each step is checked against just the
 * events it caused. The HT_AD_CLASS meta-data picks the ad helper, and an unknown class falls back
 * to the simple helper, which shows alert dialogs. The CSJ helper goes through TTAdSdk, whose
 * player action decides whether a video rewards or is skipped. Other tests cover the failure codes
 * before init and with the backend stopped, and a second init.
 */
package com.ht.sdk.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ht.sdk.HostTestCase;
import com.ht.sdk.reward.HtAdSdk;
import com.ht.sdk.reward.api.IAdCallback;
import com.ht.sdk.reward.api.InitCallback;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Reward and banner ads through HtAdSdk, as a game calls it from its Application and activity. */
public class RewardAdTest extends HostTestCase {

    /**
     * The Application handed to onApplicationCreate, as a game's own Application would call it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by both callbacks in the order calls arrive, and emptied by take.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    /**
     * Records the init outcome, keeping the failure code and message.
     */
    private final InitCallback initCallback = new InitCallback() {
        @Override
        public void onInitSuccess() {
            events.add("onInitSuccess");
        }

        @Override
        public void onInitFailed(int code, String error) {
            events.add("onInitFailed(" + code + ", " + error + ")");
        }
    };

    /**
     * Each ad event becomes one entry; show failures keep their code and message.
     */
    private final IAdCallback.IVideoIAdCallback adCallback = new IAdCallback.IVideoIAdCallback() {
        public void onAdReward() { events.add("onAdReward"); }
        public void onAdClickSkip() { events.add("onAdClickSkip"); }
        public void onAdShow() { events.add("onAdShow"); }
        public void onAdShowFailed(int code, String error) { events.add("onAdShowFailed(" + code + ", " + error + ")"); }
        public void onAdClick() { events.add("onAdClick"); }
        public void onAdClose() { events.add("onAdClose"); }
    };

    @Before
    public void openActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every test starts with the video watched to the end; the skip case changes this.
        TTAdSdk.setPlayerAction(TTAdSdk.PlayerAction.WATCH);
    }

    @Test
    public void simpleHelperRewardsOrSkipsThroughItsDialogs() {
        HtAdSdk.getInstance().onApplicationCreate(app);
        // Init succeeds, and the server has recorded the user key exactly once.
        assertEquals(List.of("onInitSuccess"), initAds("player-1"));
        assertEquals(List.of("player-1"), server.adUserKeys);

        HtAdSdk.getInstance().showVideoRewardAd(activity, adCallback);
        assertEquals("这是一个娃哈哈广告", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // On the simple helper's alert, the negative button rewards and the positive one skips;
        // both sequences start with onAdShow and end with onAdClose.
        assertEquals(List.of("onAdShow", "onAdReward", "onAdClose"), pressAlertButton(AlertDialog.BUTTON_NEGATIVE));
        HtAdSdk.getInstance().showVideoRewardAd(activity, adCallback);
        assertEquals(List.of("onAdShow", "onAdClickSkip", "onAdClose"), pressAlertButton(AlertDialog.BUTTON_POSITIVE));
        HtAdSdk.getInstance().showBannerAd(activity, adCallback);
        assertEquals("这是banner广告", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The banner alert gives only show and close, with no reward.
        assertEquals(List.of("onAdShow", "onAdClose"), pressAlertButton(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void wrongAdClassFallsBackToSimpleHelper() {
        // A class name that cannot be loaded still leaves init and ads working through the simple
        // helper's dialogs.
        applicationMetaData().putString("HT_AD_CLASS", "com.ht.sdk.reward.NoSuchAdHelper");
        HtAdSdk.getInstance().onApplicationCreate(app);
        assertEquals(List.of("onInitSuccess"), initAds("player-1"));
        HtAdSdk.getInstance().showVideoRewardAd(activity, adCallback);
        assertEquals("这是一个娃哈哈广告", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void csjHelperPlaysTheServersPositionAndMapsRewardAndSkip() {
        applicationMetaData().putString("HT_AD_CLASS", "com.ht.sdk.reward.CSJAdHelper");
        // The manifest ids carry an "ht_" prefix, but here the server's ids are used, as the
        // checks against its settings show.
        applicationMetaData().putString("HT_CSJ_APP_ID", "ht_5000009");
        applicationMetaData().putString("HT_CSJ_POS_ID", "ht_900000009");
        HtAdSdk.getInstance().onApplicationCreate(app);
        assertEquals(List.of("onInitSuccess"), initAds("player-1"));
        assertEquals(server.settings.adAppId, TTAdSdk.initAppId);

        assertEquals(List.of("onAdShow", "onAdReward", "onAdClose"), showVideo());
        // The code id passed to TTAdSdk is the server's position id.
        assertEquals(server.settings.adPosId, TTAdSdk.loadedCodeId);
        TTAdSdk.setPlayerAction(TTAdSdk.PlayerAction.SKIP);
        assertEquals(List.of("onAdShow", "onAdClickSkip", "onAdClose"), showVideo());
        HtAdSdk.getInstance().showBannerAd(activity, adCallback);
        // The CSJ helper refuses banners at once with -1.
        assertEquals(List.of("onAdShowFailed(-1, 不支持。。。。)"), take());
    }

    @Test
    public void csjHelperKeepsManifestIdsTheServerLeavesOutAndPassesLoadErrors() {
        applicationMetaData().putString("HT_AD_CLASS", "com.ht.sdk.reward.CSJAdHelper");
        applicationMetaData().putString("HT_CSJ_APP_ID", "ht_5000009");
        // With no app id from the server, the manifest value is used without its prefix:
        // "ht_5000009" becomes "5000009".
        server.settings.adAppId = null;
        // An empty server position id and no HT_CSJ_POS_ID meta-data leave the code id empty, and
        // the load error is passed on as the show failure.
        server.settings.adPosId = "";
        HtAdSdk.getInstance().onApplicationCreate(app);
        assertEquals(List.of("onInitSuccess"), initAds("player-1"));
        assertEquals("5000009", TTAdSdk.initAppId);
        assertEquals(List.of("onAdShowFailed(4001, code id is empty)"), showVideo());
    }

    @Test
    public void initAndShowFailWithTheirCodesBeforeInitAndWithTheBackendDown() {
        // Init before onApplicationCreate fails at once with -1001.
        HtAdSdk.getInstance().init(activity, "player-1", initCallback);
        assertEquals(List.of("onInitFailed(-1001, 广告初始化失败.)"), take());

        HtAdSdk.getInstance().onApplicationCreate(app);
        // After onApplicationCreate but without a successful init, both ad kinds fail with -1006.
        assertEquals(List.of("onAdShowFailed(-1006, 展示失败，未初始化.)"), showVideo());
        HtAdSdk.getInstance().showBannerAd(activity, adCallback);
        assertEquals(List.of("onAdShowFailed(-1006, 展示失败，未初始化.)"), take());

        // With the backend stopped, init fails with -1005 and ads still fail as not initialised.
        server.stop();
        assertEquals(List.of("onInitFailed(-1005, 广告初始化服务端请求失败，请联系我方技术人员.)"), initAds("player-1"));
        assertEquals(List.of("onAdShowFailed(-1006, 展示失败，未初始化.)"), showVideo());
    }

    @Test
    public void secondInitIsIgnored() {
        HtAdSdk.getInstance().onApplicationCreate(app);
        assertEquals(List.of("onInitSuccess"), initAds("player-1"));
        // A second init after success neither calls back nor reaches the server; settle gives any
        // stray callback time to arrive.
        HtAdSdk.getInstance().init(activity, "player-2", initCallback);
        settle();
        assertEquals(List.of(), events);
        assertEquals(List.of("player-1"), server.adUserKeys);
    }

    /**
     * Init reports asynchronously, so this waits for the first event before taking what arrived.
     */
    private List<String> initAds(String userKey) {
        HtAdSdk.getInstance().init(activity, userKey, initCallback);
        waitUntil("ad init result", () -> !events.isEmpty());
        return take();
    }

    /**
     * Takes the events right after the call, so it relies on the helper having reported by then.
     */
    private List<String> showVideo() {
        HtAdSdk.getInstance().showVideoRewardAd(activity, adCallback);
        return take();
    }

    /**
     * Clicks a button of the latest alert and idles the main looper so posted callbacks run before
     * the events are taken.
     */
    private List<String> pressAlertButton(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return take();
    }

    private List<String> take() {
        // The copy is made before clearing, so the returned list keeps its entries.
        List<String> taken = new ArrayList<>(events);
        events.clear();
        return taken;
    }
}
