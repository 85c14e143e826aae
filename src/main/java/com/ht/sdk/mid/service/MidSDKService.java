/*
 * Wraps the calls a game makes to the platform server. Init, login check, order creation and
 * order-result query go through OKHttpUtils.doPost, whose ResultCallback passes
 * BaseModel.getData() on to the caller's HttpCallBack. Device activation and role reporting
 * instead run doSyncPost on a new thread. Every URL is MidService.BASE_MID_DOMAIN plus a path
 * constant, and that static domain may be overwritten by the constructor, so it is shared by all
 * instances. Order creation and activation read the MidGameConfig singleton for the user, site id
 * and device, so it must be filled before these calls.
 */
package com.ht.sdk.mid.service;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.ht.sdk.entity.DeviceParameter;
import com.ht.sdk.entity.HtPayInfo;
import com.ht.sdk.entity.HtRoleInfo;
import com.ht.sdk.entity.HtUser;
import com.ht.sdk.entity.LoginReturn;
import com.ht.sdk.mid.Config;
import com.ht.sdk.mid.local.LocalApi;
import com.ht.sdk.mid.local.MidGameConfig;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.BaseModel;
import com.ht.sdk.net.model.MidServerConfig;
import com.ht.sdk.okhttp.OKHttpUtils;
import com.ht.sdk.okhttp.ResultCallback;
import com.ht.sdk.util.CommonUtil;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.common.MD5;
import com.ht.sdk.view.LoadingDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MidSDKService {

    /**
     * Replaces the shared static domain only when Config.Mid_Server is non-empty; a null or empty
     * value keeps whatever domain MidService currently holds.
     */
    public MidSDKService(){
        String server = Config.Mid_Server;
        if(!TextUtils.isEmpty(server)){
            MidService.BASE_MID_DOMAIN = server;
        }
    }

    /**
     * 初始化
     *
     */
    public void initMidSdk(final HttpCallBack<MidServerConfig> callBack) {
        Map<String, Object> params = new HashMap<>();
        OKHttpUtils.getInstance().doPost(params, MidService.BASE_MID_DOMAIN + MidService.BASE_MID_INIT_URL, new ResultCallback<BaseModel<MidServerConfig>>() {
            @Override
            public void httpSuccess(BaseModel<MidServerConfig> result) {
                Logs.i("getinitMidSdk--success-->result:" + result);
                // Only the data payload reaches the caller; the rest of the BaseModel is used just
                // for the log line.
                callBack.success(result.getData());
            }

            @Override
            public void httpFail(int code, String msg) {
                Logs.i("getinitMidSdk--fail-->code:" + code + "msg:" + msg);
                callBack.fail(msg);
            }
        });
    }


    /**
     * 登陆成功后检测用户
     *
     * @param tokenMap
     * @param callback
     */
    public void loginForServer(Activity activity, HashMap<String, String> tokenMap, final HttpCallBack<LoginReturn> callback) {
        LoadingDialog.showDialogForLoading(activity, "服务器登陆中...");
        Map<String, Object> params = new HashMap<>();
        // The platform token map is nested as one value under "platformParam" rather than spread
        // into top-level fields.
        params.put("platformParam", tokenMap);
        OKHttpUtils.getInstance().doPost(params, MidService.BASE_MID_DOMAIN + MidService.BASE_MID_LOGIN_URL, new ResultCallback<BaseModel<LoginReturn>>() {
            @Override
            public void httpSuccess(BaseModel<LoginReturn> result) {
                Logs.i("check-login-->result:" + result);
                callback.success(result.getData());
            }

            @Override
            public void httpFail(int code, String msg) {
                callback.fail(msg);
            }
        });
    }

    public void requestOrderFormServer(Activity context, HtPayInfo payInfo, final HttpCallBack<HashMap<String, Object>> callback) {
        LoadingDialog.showDialogForLoading(context, "正在获取订单....");
        Map<String, Object> param = new HashMap<>();
        // User fields are added only when MidGameConfig has a user; without one, no uid, uname or
        // token is sent and the sign uses an empty string in the uid slot.
        HtUser userInfo = MidGameConfig.getInstance().getUserInfo();
        if (userInfo != null) {
            param.put("uid", userInfo.getUserID());
            param.put("uname", userInfo.getUserName());
            param.put("token", userInfo.getUserToken());
        }

        // Appending "" turns each value into a String, so numbers go as decimal text and a null
        // field is sent as the text "null".
        param.put("serverId", payInfo.getServerId() + "");
        param.put("serverName", payInfo.getServerName() + "");
        param.put("roleName", payInfo.getRoleName() + "");
        param.put("roleId", payInfo.getRoleId() + "");
        param.put("roleLevel", payInfo.getRoleLevel() + "");
        param.put("productId", payInfo.getProductId() + "");
        param.put("productName", payInfo.getProductName() + "");
        param.put("money", payInfo.getMoney() + "");
        param.put("cpOrderId", payInfo.getOrderID() + "");
        param.put("extension", payInfo.getExt() + "");
        // The same millisecond value feeds the sign and is posted as "time", so the server can
        // rebuild the digest from the posted fields.
        long time = System.currentTimeMillis();
        // MD5 of money, uid, site id, server id and time joined with no separator; money 6, uid
        // "u1", site id 10, server id 3 and time 1000 hash the string "6u11031000".
        param.put("sign", MD5.getMD5String(payInfo.getMoney() + (userInfo == null ? "" : userInfo.getUserID()) +
                MidGameConfig.getInstance().getGameConfig().getSiteId() + payInfo.getServerId() + time));
        param.put("time", time + "");

        OKHttpUtils.getInstance().doPost(param, MidService.BASE_MID_DOMAIN + MidService.BASE_MID_ORDER_URL, new ResultCallback<BaseModel<HashMap<String, Object>>>() {
            @Override
            public void httpSuccess(BaseModel<HashMap<String, Object>> result) {
                callback.success(result.getData());
            }

            @Override
            public void httpFail(int code, String msg) {
                callback.fail(msg);
            }
        });
    }

    /**
     * Reports the device only when the marker directory is absent, LocalApi has no activation
     * record and the network is up. With either marker present, activation is recorded as true
     * without sending anything; with no network nothing is recorded, so a later call reports.
     */
    public void activate(Context context){
        boolean isActivate = LocalApi.isActivate(context);
        // The marker is a directory on shared external storage under download/, named by the MD5
        // of the package name, so each package has its own marker.
        File file = new File(Environment.getExternalStorageDirectory(), "download/"+ MD5.getMD5String(""+context.getPackageName()));
        Logs.d("activateReport-" + file.getName() +";" + file.exists() );
        if(!file.exists() && !isActivate && CommonUtil.isNetWorkAvailable(context)){
            Logs.i("-----------activateReport----------------");
            new Thread(()->{
                try {
                    // The report runs two seconds later on its own thread, because doSyncPost
                    // blocks the thread that calls it.
                    Thread.currentThread().sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                DeviceParameter device = MidGameConfig.getInstance().getDevice();
                Map<String, Object> params = new HashMap<>();
                params.put("androidVersion", device.getSystemsdkversion());
                params.put("imei", device.getImei());
                params.put("ipAdress", device.getIp());
                params.put("networkType", device.getNetwork());
                params.put("uuid", device.getUuid());
                boolean flag = OKHttpUtils.getInstance().doSyncPost(MidService.BASE_MID_DOMAIN + MidService.BASE_MID_ACTIVATE_URL, params);
                // The post result is stored as given, so a failed post records false rather than
                // true.
                LocalApi.activate(context,flag);

                // The marker directory is created only after the server accepted the report; the
                // mkdirs result is not checked.
                if(flag){
                    file.mkdirs();
                }
                Logs.i("请求是否激活->" + flag);
            }).start();

        }else if (file.exists() || isActivate) {
            LocalApi.activate(context,true);
            Logs.i("已经激活过了！！") ;
        }

    }

    public void submitRoleInfoToServer(HtRoleInfo roleInfo, String userId) {
        final Map<String, Object> params = new HashMap<>();

        // Most values get a "" prefix so they go as strings, null becoming "null"; power and vip
        // are put in as their getters return them.
        params.put("uid", "" + userId);
        params.put("dataType", "" + roleInfo.getReportType());
        params.put("serverid", "" + roleInfo.getServerID());
        params.put("serverName", "" + roleInfo.getServerName());
        params.put("roleId", "" + roleInfo.getRoleID());
        params.put("roleName", "" + roleInfo.getRoleName());
        params.put("roleLevel", "" + roleInfo.getRoleLevel());
        params.put("roleCreateTime", "" + roleInfo.getRoleCreateTime());
        params.put("moneyNum", "" + roleInfo.getTotalCurrency());
        params.put("power", roleInfo.getPower());
        params.put("vip", roleInfo.getVip());

        // Runs with no callback, so the caller never learns whether the report arrived; the
        // doSyncPost result is discarded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OKHttpUtils.getInstance().doSyncPost(MidService.BASE_MID_DOMAIN + MidService.BASE_MID_ROLE_URL, params);
            }
        }).start();
    }

    /**
     * 查询订单
     *
     * @param orderId
     * @param callback
     */
    public void requestOrderResultForServer(String orderId, final HttpCallBack callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("orderId", orderId);
        // Raw BaseModel and HttpCallBack types leave the data handed to callback.success
        // unchecked, for the caller to cast.
        OKHttpUtils.getInstance().doPost(param, MidService.BASE_MID_DOMAIN + MidService.BASE_MID_QUERY_ORDER_RESULT, new ResultCallback<BaseModel>() {
            @Override
            public void httpSuccess(BaseModel result) {
                Logs.i("查询联运订单支付结果:" + result);
                callback.success(result.getData());
            }

            @Override
            public void httpFail(int code, String msg) {
                callback.fail(msg);
            }
        });
    }
}
