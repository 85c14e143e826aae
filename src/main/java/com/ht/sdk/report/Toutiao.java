/*
 * Reports game events to the ByteDance AppLog SDK. The constructor reads the app id and name from
 * manifest metadata, and init configures AppLog, setting isInit only when both values are valid.
 * Until then, login, regist, pay, role, onResume, onPause and setUserUniqueID all return early.
 * Registration and payment reports are also sent to the game's own server on a new thread. A
 * payment reaches AppLog only after the server's /paycenter/pay/report answer says it needs
 * reporting.
 */
package com.ht.sdk.report;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.hume.readapk.HumeSDK;
import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.entity.HtPayInfo;
import com.ht.sdk.net.model.BaseModel;
import com.ht.sdk.net.model.LoginInfo;
import com.ht.sdk.net.model.ReportReturnInfo;
import com.ht.sdk.net.service.BaseService;
import com.ht.sdk.net.service.SystemService;
import com.ht.sdk.okhttp.OKHttpUtils;
import com.ht.sdk.okhttp.ResultCallback;
import com.ht.sdk.util.CommonUtil;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.common.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 头条上报接口
 */
public class Toutiao implements IReport {

    /**
     * Static and overwritten by both the constructor and init. init later casts it to Activity, so
     * init must be given an Activity.
     */
    private static Context mContext;
    /**
     * A value of zero or less makes init skip AppLog setup.
     */
    private int toutiaoId;
    private String toutiaoName;
    /**
     * Set only by init, and it guards the report methods so that events before a successful init
     * are dropped.
     */
    private boolean isInit = false;
    /**
     * Used from background threads to send copies of reports to the game's own server.
     */
    SystemService service = new SystemService();
    
    public Toutiao(Application context) {
        mContext = context;
        toutiaoId = CommonUtil.getIntFromMateData(mContext, AdSDK.AD_ID);
        toutiaoName= CommonUtil.getStringFromMateData(mContext, AdSDK.AD_KEY);
    }
    /**
     * Holds the last OAID delivered to the observer that setOaid registers, and stays null until
     * AppLog reports one.
     */
    private static IOaidObserver.Oaid mOaid;
    public static void customEventReport() {
        JSONObject eventData = new JSONObject();
        try {
            eventData.put("", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("custom_event", eventData);

    }

    @Override
    public void init(Context context) {
        mContext = context;
        // Needs both an id above zero and a non-blank name. Otherwise isInit is cleared and later
        // guarded reports become no-ops.
        if (toutiaoId > 0 && StringUtil.isNotBlank(toutiaoName)) {
            // The numeric id is passed as a string; for example, 12345 becomes "12345".
            InitConfig config = new InitConfig("" + toutiaoId, toutiaoName);
            config.setUriConfig(0);
            // Device identifiers (IMEI, Android ID, MAC) are switched off, while page
            // auto-tracking and Play referrer collection stay on.
            config.setImeiEnable(false);
            //自动采集单页面的 page、page_title 等参数
            config.setAutoTrackEnabled(true);
            config.setLogEnable(false); //采集本地日志开关
            config.setAndroidIdEnabled(false); //Android ID 采集开关
            config.setMacEnable(false); // MAC 地址采集开关
            config.setEnablePlay(true); //Google Play Referrer 信息采集开关
            //压缩并加密发送的数据
            AppLog.setEncryptAndCompress(true);

            // Header fields sent with AppLog data carry the same id and name given to InitConfig.
            Map<String, Object> headerMapConfig = new HashMap<>();
            headerMapConfig.put("tt-appid", toutiaoId);
            headerMapConfig.put("tt-appname", toutiaoName);
            headerMapConfig.put("开发者", "fuckyou-20230404");
            AppLog.setHeaderInfo(headerMapConfig);

            Log.i("AdSDK", "当前头条版本：" + AppLog.getSdkVersion());

            // The stored context is cast to Activity, so a non-Activity context throws
            // ClassCastException here, before isInit is set.
            AppLog.init(mContext.getApplicationContext(), config,(Activity)mContext);
            isInit = true;
            Log.i("AdSDK", "头条激活上报成功");

        } else {
            isInit = false;
            Logs.i("AdSDK", "TT参数不正确，无需上报");
        }


    }

    @Override
    public void login(String method) {
        if (!isInit) {
            return;
        }
        // The method is concatenated with "", so a null method reaches AppLog as the text "null".
        Logs.i("AdSDK", "头条登录上报");
        //登录上报
        GameReportHelper.onEventLogin(""+method, true);
    }

    @Override
    public void logout() {

    }

    @Override
    public void regist(String method, String uname) {
        if (!isInit) {
            return;
        }
        //注册上报
        GameReportHelper.onEventRegister(method, true);
        Logs.i("AdSDK", "注册上报成功");
        // The server copy of the report is sent on a new thread so the network call does not block
        // the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                service.sendAdReport2Server(SdkCenter.getInstance().getRecordInfo(), "3", "reg", "", uname);
            }
        }).start();
    }

    @Override
    public void order(String orderId, int money) {

    }

    @Override
    public void pay(final HtPayInfo payParams) {
        if (!isInit) {
            return;
        }

        // Needs a logged-in user, because the uid comes from SdkCenter's login info.
        LoginInfo loginInfo = SdkCenter.getInstance().getLoginInfo();
        Map map = new HashMap<>();
        map.put("uid", loginInfo.getUid());
        map.put("adId", SdkCenter.getInstance().getPlatFormInfo().getSiteId());
        map.put("orderNo", payParams.getOrderID());
        Logs.e("AdSDK","============ payReport()"+ BaseService.URL);
        // The server decides whether this order is reported. AppLog hears of the purchase only
        // when the reply has code 200 and needreport is set.
        OKHttpUtils.getInstance().doPost(map, BaseService.URL + "/paycenter/pay/report", new ResultCallback<BaseModel<ReportReturnInfo>>() {
            @Override
            public void httpFail(int code, String msg) {
                Logs.i("AdSDK", "" + msg);
            }

            @Override
            public void httpSuccess(BaseModel<ReportReturnInfo> data) {
                Logs.i("AdSDK", "" + data.getData());
                if (data.getCode() == 200 && data.getData() != null && data.getData().isNeedreport()) {
                    // The product name fills both the type and name fields, with count 1 and
                    // currency "￥". A failure here is caught, so the server report below still
                    // runs.
                    try {

                        //支付上报
                        GameReportHelper.onEventPurchase( "" + payParams.getProductName(), "" + payParams.getProductName(), "" + payParams.getProductId(), 1, "ht", "￥", true, payParams.getMoney());

                        Logs.i("AdSDK", "支付上报成功");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The last argument joins the amount and the product name with no
                            // separator.
                            service.sendAdReport2Server(SdkCenter.getInstance().getRecordInfo(), "3", "pay", "", payParams.getMoney() + payParams.getProductName());
                        }
                    }).start();
                } else {
                    Logs.i("AdSDK", "无需上报");
                }
            }
        });

    }

    @Override
    public void role(String roleId, int reportType, int roleLevel) {
        if (!isInit) {
            return;
        }

        // Only report types 2 (role creation) and 4 (level up) reach AppLog; any other type is
        // ignored.
        if (reportType == 2) {
            //create role
            GameReportHelper.onEventCreateGameRole(roleId);
        } else if (reportType == 4) {
            //level up
            GameReportHelper.onEventUpdateLevel(roleLevel);
        }
    }

    @Override
    public void exit() {
    }

    @Override
    public void onApplicationCreate(Application application) {

    }

    @Override
    public void onResume(Activity activity) {
        if (!isInit) {
            return;
        }
        // Exceptions from the AppLog lifecycle call are caught so they never reach the activity.
        try {
            AppLog.onResume(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause( Activity activity) {
        if (!isInit) {
            return;
        }
        try {
            AppLog.onPause(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int[] grantResults) {

    }

    @Override
    public String getAdCustomeChannel(Activity activity) {
        try {
            // Reads the channel through HumeSDK; any exception yields an empty string instead.
            String toutiaoChannelVersion = HumeSDK.getVersion();
            String toutiaoChannel = HumeSDK.getChannel(activity);
            Logs.i("AdSDK", "toutiaoChannelVersion:" + toutiaoChannelVersion+";toutiaoChannel:"+toutiaoChannel);
            return toutiaoChannel;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Ties later AppLog events to this user id, and is ignored before init succeeds.
     */
    public void setUserUniqueID(String uid){
        if (!isInit) {
            return;
        }
        Logs.i("AdSDK","------设置用户唯一id-----------" + uid);
        AppLog.setUserUniqueID(uid);
    }

    /**
     * Registers an observer that keeps the latest OAID in mOaid. It runs whether or not isInit is
     * set.
     */
    public void setOaid(){
        AppLog.setOaidObserver(new IOaidObserver() {
            @Override
            public void onOaidLoaded(final Oaid oaid) {
                mOaid = oaid;
            }
        });
    }
}
