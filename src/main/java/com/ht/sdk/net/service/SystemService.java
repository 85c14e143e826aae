/*
 * Wraps the SDK's server calls. Each method fills a parameter map, often from SdkCenter's shared
 * login, role, device or platform state, and sends it to BaseUrl plus a path constant; BaseUrl
 * must already be set through setDomain. The callback-based methods hand only the data part of the
 * BaseModel reply to HttpCallBack.success, or only the error message to fail. The activation and
 * role reports instead post on a new thread. The ad report calls a boolean-returning doPost on the
 * caller's thread and only logs the outcome.
 */
package com.ht.sdk.net.service;

import android.app.Activity;
import android.os.Environment;

import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.entity.DeviceParameter;
import com.ht.sdk.entity.HtRoleInfo;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.AdReportRecord;
import com.ht.sdk.net.model.AgreeMentContent;
import com.ht.sdk.net.model.BaseModel;
import com.ht.sdk.net.model.Coupon;
import com.ht.sdk.net.model.Customer;
import com.ht.sdk.net.model.CustomerInfo;
import com.ht.sdk.net.model.GameConfig;
import com.ht.sdk.net.model.LoginInfo;
import com.ht.sdk.net.model.UpdateInfo;
import com.ht.sdk.okhttp.OKHttpUtils;
import com.ht.sdk.okhttp.ResultCallback;
import com.ht.sdk.util.CommonUtil;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.common.MD5;
import com.ht.sdk.util.common.SPUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemService extends BaseService {


    /**
     * 激活上报 只上报一次
     */
    @Deprecated
    public void activateReport(final Activity context) {
        // Read with false as the fallback. This flag is one of two guards, the marker directory
        // being the other, and a report goes out only when both are unset and the network is
        // available.
        final boolean isActivate = (boolean) SPUtils.get(context, "htsdk.xml", "isActivate", false);

        Logs.d("activateReport-" + isActivate);
        // The marker sits in the external storage root, named "download" followed by the MD5 hash
        // of the package name, so each app package has its own marker.
        File file = new File(Environment.getExternalStorageDirectory(), "download" + MD5.getMD5String("" + context.getPackageName()));
        Logs.d("activateReport-" + file.getName() + ";" + file.exists());
        if (!file.exists() && !isActivate && CommonUtil.isNetWorkAvailable(context)) {
            Logs.i("-----------activateReport----------------");
            // Created before the thread starts, so a second call made while the post is still
            // running finds the marker and skips.
            file.mkdirs();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs on a new thread; the device data comes from the DeviceParameter held by
                    // SdkCenter.
                    DeviceParameter device = SdkCenter.getInstance().getDeviceParam();

                    Map<String, Object> params = new HashMap<>();
                    params.put("androidVersion", device.getSystemsdkversion());
                    params.put("imei", device.getImei());
                    params.put("ipAdress", device.getIp());
                    params.put("networkType", device.getNetwork());
                    params.put("uuid", device.getUuid());
                    // This local shadows the outer isActivate that was read from preferences.
                    boolean isActivate = OKHttpUtils.getInstance().doSyncPost(BaseUrl + ACTIVATE_GAME_URL, params);
                    // The flag stores what doSyncPost returned; a failed post also removes the
                    // marker directory, so a later call reports again.
                    SPUtils.put(context, "htsdk.xml", "isActivate", isActivate);
                    if (!isActivate) file.delete();
                    Logs.i("activateReport->" + isActivate);
                }
            }).start();

        } else {
            Logs.i("activateReport->" + isActivate);
        }
    }


    /**
     * 提交角色信息
     */
    @Deprecated
    public void submitRoleInfoToServer(final HtRoleInfo roleInfo, final String userId) {
        // Each field prefixed with "" is sent as text, so numbers become strings and a null getter
        // result is sent as "null"; power and vip go in as returned.
        Map<String, Object> params = new HashMap<>();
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

        // Sent on a new thread, and the post result is discarded, so the caller never learns of
        // success or failure.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OKHttpUtils.getInstance().doSyncPost(BaseUrl + SUBMIT_ROLE_URL, params);
            }
        }).start();
    }


    /**
     * 向服务器检查版本更新
     */
    public void checkUpdate(final String version, final HttpCallBack<UpdateInfo> callback) {


        Map<String, Object> params = new HashMap<>();
        params.put("cur_version", version);
        // On success only the data part of the BaseModel reaches the callback; on failure only the
        // message does, and the code is dropped. The other callback methods below follow this same
        // shape.
        OKHttpUtils.getInstance().doPost(params, BaseUrl + UPDATE_URL, new ResultCallback<BaseModel<UpdateInfo>>() {
            @Override
            public void httpSuccess(BaseModel<UpdateInfo> result) {
                Logs.i("checkUpdate-->result:" + result);
                callback.success(result.getData());
            }

            @Override
            public void httpFail(int code, String msg) {
                callback.fail(msg);
            }
        });
    }

    /**
     * 请求客服信息,不需要传任何信息
     */
    public void getCustomerFormServer(final HttpCallBack<CustomerInfo> callback) {
        Map<String, Object> params = new HashMap<>();
        OKHttpUtils.getInstance().doPost(params, BaseUrl + CUSTOMER_URL, new ResultCallback<BaseModel<List<Customer>>>() {
            @Override
            public void httpSuccess(BaseModel<List<Customer>> result) {
                Logs.i("getCustomerFormServer-->result:" + result);

                // Copies the server list into the new CustomerInfo's own data list, so that list
                // must already exist once the object is constructed.
                CustomerInfo customerReturn = new CustomerInfo();
                customerReturn.getData().addAll(result.getData());
                callback.success(customerReturn);
            }

            @Override
            public void httpFail(int code, String msg) {
                callback.fail(msg);
            }
        });

    }

    /**
     * 获取当前用户服务协议条款
     */
    public void getAgreementFormServer(final HttpCallBack<AgreeMentContent> callback) {

        Map<String, Object> params = new HashMap<>();
        // Unlike the other lookups, this one is a GET; adid is the site id from SdkCenter's
        // platform info.
        params.put("adid", SdkCenter.getInstance().getPlatFormInfo().getSiteId());
        OKHttpUtils.getInstance().doAsyncGet(BaseUrl + USER_AGREEMENTURL, params,
                new ResultCallback<BaseModel<AgreeMentContent>>() {
                    @Override
                    public void httpSuccess(BaseModel<AgreeMentContent> result) {
                        Logs.i("getAgreementFormServer-->result:" + result);
                        callback.success(result.getData());
                    }

                    @Override
                    public void httpFail(int code, String msg) {
                        callback.fail(msg);
                    }
                });
    }


    /**
     * 发送广告上报信息包括(激活/注册/充值)
     *
     * @param actionType  (激活: act,注册: reg,充值: pay)
     * @param reportResult , 上报结果
     * @param reportData   上报信息
     */
    public void sendAdReport2Server(AdReportRecord recordInfo, String inputTypeId, String actionType,
                                    String reportResult, String reportData) {

        Map<String, Object> params = new HashMap<>();
        params.put("adId", recordInfo.getAdId());
        params.put("imei", recordInfo.getImei());
        params.put("uuid", recordInfo.getUuid());
        params.put("oaid", recordInfo.getOaid());
        params.put("inputTypeId", inputTypeId);
        // A logged-in user whose login info is present takes priority over the uid stored in the
        // record.
        if (SdkCenter.getInstance().isLogin() && SdkCenter.getInstance().getLoginInfo() != null) {
            params.put("uid", SdkCenter.getInstance().getLoginInfo().getUid());
        } else {
            params.put("uid", recordInfo.getUid());
        }
        params.put("reportResult", reportResult);
        params.put("reportData", reportData);
        // For the three known types, exactly one of act, reg and pay is "1" and the other two are
        // "". For example, "reg" gives reg=1, act="", pay="". Any other value leaves all three
        // keys out, and a null actionType throws on equals.
        if (actionType.equals("act")) {
            params.put("act", "1");
            params.put("reg", "");
            params.put("pay", "");
        }
        if (actionType.equals("reg")) {
            params.put("reg", "1");
            params.put("act", "");
            params.put("pay", "");
        }
        if (actionType.equals("pay")) {
            params.put("pay", "1");
            params.put("act", "");
            params.put("reg", "");
        }

        // Uses the boolean-returning doPost on the caller's thread; the result is only logged,
        // never returned.
        boolean result = OKHttpUtils.getInstance().doPost(BaseUrl + SEND_REPORT_RECORD, params);
        Logs.i("sendAdReport2Server result-->" + actionType + " " + result);

    }


    /**
     * 获取当前用户所拥有的优惠券列表
     */
    public void getCanUseCouponListFormServer(final HttpCallBack<List<Coupon>> callBack) {
        Map<String, Object> params = new HashMap<>();
        LoginInfo user = SdkCenter.getInstance().getLoginInfo();

        // Without login info, the request goes out with no memberId or token.
        if (user != null) {
            params.put("memberId", user.getUid());
            params.put("token", user.getToken());
        }

        OKHttpUtils.getInstance().doPost(params, BaseUrl + GET_ACCOUNT_COUPON_LIST_URL, new ResultCallback<BaseModel<List<Coupon>>>() {
            @Override
            public void httpSuccess(BaseModel<List<Coupon>> result) {
                Logs.i("getCanUseCouponListFormServer-->result:" + result);
                callBack.success(result.getData());
            }

            @Override
            public void httpFail(int code, String msg) {
                callBack.fail(msg);
            }
        });

    }


    /**
     * 获取当前订单可以使用的优惠券列表
     */
    public void getCanUseToPayCouponFormServer(int money, final HttpCallBack<List<Coupon>> callBack) {
        Map<String, Object> params = new HashMap<>();
        LoginInfo user = SdkCenter.getInstance().getLoginInfo();

        if (user != null) {
            params.put("memberId", user.getUid());
            params.put("token", user.getToken());
        }

        // The amount is sent as an int, alongside whatever credentials were added above.
        params.put("money", money);

        OKHttpUtils.getInstance().doPost(params, BaseUrl + GET_GAME_COUPON_LIST_URL, new ResultCallback<BaseModel<List<Coupon>>>() {
            @Override
            public void httpSuccess(BaseModel<List<Coupon>> result) {
                Logs.i("getCanUseToPayCouponFormServer-->result:" + result);
                callBack.success(result.getData());
            }

            @Override
            public void httpFail(int code, String msg) {
                callBack.fail(msg);
            }
        });
    }


    /**
     * 获取游戏配置信息
     */
    public void getGameConfigFromServer(final HttpCallBack<GameConfig> callBack) {
        Map<String, Object> params = new HashMap<>();


        // A new DeviceParameter is built here, not the shared one from SdkCenter, and the whole
        // object is sent as the single value of device_params.
        DeviceParameter deviceParameter = new DeviceParameter();
        params.put("device_params", deviceParameter);

        OKHttpUtils.getInstance().doPost(params, BaseUrl + SDK_INIT_URL, new ResultCallback<BaseModel<GameConfig>>() {
            @Override
            public void httpSuccess(BaseModel<GameConfig> result) {
                Logs.i("getConstantsFormServer-->result:" + result);
                callBack.success(result.getData());
            }

            @Override
            public void httpFail(int code, String msg) {
                Logs.i("getConstantsFormServer-->result:" + msg);
                callBack.fail(msg);
            }
        });
    }

    /**
     * 获取在线客服链接(传当前角色信息)
     */
    public void getOnlineCustomerUrl(final HttpCallBack<String> callBack) {
        Map<String, Object> params = new HashMap<>();
        HtRoleInfo currentRole = SdkCenter.getInstance().getmCurrentRoleInfo();
        // Role fields are added only when SdkCenter has a current role; otherwise the request
        // carries an empty map.
        if (currentRole != null) {
            params.put("roleID", currentRole.getRoleID());
            params.put("roleName", currentRole.getRoleName());
            params.put("serverID", currentRole.getServerID());
            params.put("serverName", currentRole.getServerName());
        }
        OKHttpUtils.getInstance().doPost(params, BaseUrl + CUSTOMER_URL_NEW, new ResultCallback<BaseModel<String>>() {
            @Override
            public void httpSuccess(BaseModel<String> result) {
                Logs.i("getOnlineCustomerUrl-->result:" + result);
                // The payload is typed as a plain String and handed to the callback unchanged.
                callBack.success(result.getData());
            }

            @Override
            public void httpFail(int code, String msg) {
                Logs.i("getOnlineCustomerUrl-->result:" + msg);
                callBack.fail(msg);
            }
        });
    }


}
