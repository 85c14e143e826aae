/*
 * Provides the base class for each channel platform: it runs shared init, login, pay, logout and
 * role-reporting steps and hands the channel-specific parts to the abstract initPlatform,
 * loginPlatform and payPlatform. Login goes from loginPlatform to checkLoginToken2Server, which
 * checks the channel login with the server and then reports to the game. Pay first gets a
 * middleware order from the server, then calls payPlatform with it, then starts an order-result
 * query. Callers' listeners are kept in static fields that are shared by every instance. The
 * onFail helpers log each failure and pass it on to those listeners.
 */
package com.ht.sdk.mid.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ht.sdk.entity.HtCode;
import com.ht.sdk.entity.HtPayInfo;
import com.ht.sdk.entity.HtRoleInfo;
import com.ht.sdk.entity.HtUser;
import com.ht.sdk.entity.LoginReturn;
import com.ht.sdk.mid.callback.MLoginListener;
import com.ht.sdk.mid.callback.SDKResultListener;
import com.ht.sdk.mid.local.MidGameConfig;
import com.ht.sdk.mid.service.MidSDKService;
import com.ht.sdk.net.HtUtils;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.util.CommonUtil;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.ToastUtils;

import java.util.HashMap;

public abstract class Platform implements PlatformSDKInterface{

    public static final String TAG = "ht-channel-sdk";
    /**
     * Static, so every Platform instance shares them; each entry point overwrites its own field,
     * and callbacks read the field only when they fire, so a newer call redirects an older pending
     * result.
     */
    private static SDKResultListener initListener,loginListener,logoutListener,payListener;

    //初始化sdkNetManager统一请求
    public MidSDKService httpManager;
    public Activity mActivity;

    /**
     * Each instance gets its own MidSDKService for server requests, and the activity later used
     * for meta-data reads and toasts.
     */
    public Platform(Activity mActivity){
        this.mActivity = mActivity;
        this.httpManager = new MidSDKService();
    }
    public void init(Activity activity,SDKResultListener listener){
        Logs.w(TAG, "Platform--->init");
        initListener = listener;
        // The subclass must call this wrapper; success goes straight to the game's listener, and
        // failure goes through onInitFail, which logs it first.
        initPlatform(activity, new SDKResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                initListener.onSuccess(bundle);
            }

            @Override
            public void onFail(int code, String msg) {
                onInitFail(code,msg);
            }
        });
    }

    public Activity getActivity() {
        return mActivity;
    }

    protected abstract void initPlatform(Activity activity,SDKResultListener listener);

    @Override
    public void login(Context mContext, SDKResultListener listener) {
        Logs.w(TAG, "Platform--->login");
        // Stored so the server check and onLoginFail can report later; the same listener is also
        // passed straight to loginPlatform.
        loginListener = listener;
        loginPlatform(mContext,listener);
    }
    protected abstract void loginPlatform(Context mContext, SDKResultListener listener);

    /**
     * The subclass supplies the channel's login data in map; on a non-null server result the
     * game's listener gets a Bundle with platformUserId, userToken, userId and userName, and only
     * then does the subclass's MLoginListener receive the raw LoginReturn.
     */
    protected void checkLoginToken2Server(HashMap<String,String> map,MLoginListener listener){
        httpManager.loginForServer(mActivity, map, new HttpCallBack<LoginReturn>() {
            @Override
            public void fail(String msg) {
                // A request failure is reported directly with LOGIN_FAIL_PLATFORM_CODE, while a
                // null result goes through onLoginFail, which also clears the current user.
                loginListener.onFail(HtCode.LOGIN_FAIL_PLATFORM_CODE,"平台登陆验证失败："+msg);
            }

            @Override
            public void success(LoginReturn result) {
                if(result == null){
                    onLoginFail("平台登陆验证失败");
                    return;
                }
                // 登陆成功
                Bundle bundle = new Bundle();
                bundle.putString("platformUserId",result.getPlatformUserId());
                bundle.putString("userToken",result.getToken());
                bundle.putLong("userId",result.getUid());
                bundle.putString("userName",result.getUname());
                loginListener.onSuccess(bundle);
                listener.onSuccess(result);
            }
        });
    }

    /**
     * Base defaults, which subclasses can override: no platform policy screen, and use of the
     * platform's exit.
     */
    public boolean isUsePlatformPolicy(){
        return false;
    }

    public boolean isUsePlatformExit(){
        return true;
    }

    @Override
    public void logout(Context mContext, SDKResultListener listener) {
        Logs.w(TAG, "Platform--->logout");
        logoutListener = listener;
        // The base class reports success at once with an empty Bundle and does no channel logout
        // of its own.
        logoutListener.onSuccess(new Bundle());
    }

    public void setLogoutListener(SDKResultListener listener){
        logoutListener = listener;
    }

    @Override
    public void pay(final Activity mActivity, final HtPayInfo payInfo, final SDKResultListener listener) {
        Logs.w(TAG, "Platform--->pay");
        // Order of steps: get a middleware order, then run payPlatform with the returned map, then
        // start the result query; a failure at any stage ends in onPayFail with a different code.
        payListener = listener;
        httpManager.requestOrderFormServer(mActivity, payInfo, new HttpCallBack<HashMap<String, Object>>() {
            @Override
            public void fail(String msg) {
                onPayFail(HtCode.PAY_FAIL_GET_ORDER_CODE,"中间件下单-请求失败");
            }

            @Override
            public void success(HashMap<String, Object> result) {
                if(result == null){
                    onPayFail(HtCode.PAY_FAIL_GET_ORDER_CODE,"中间件下单失败,订单不存在");
                    return;
                }
                // This collect call runs only after a non-null order comes back, and before the
                // channel payment starts.
                HtUtils.collect("110",payInfo.getMoney());
                payPlatform(mActivity, payInfo,result,new SDKResultListener() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        // The order id comes from the middleware order map; the query it starts
                        // runs in the background, so payListener is told of success without
                        // waiting for it.
                        String orderId = String.valueOf(result.get("orderId"));
                        if(!TextUtils.isEmpty(orderId)){
                            Logs.i("查询订单【"+orderId+"】支付结果！");
                            checkMidOrderPayResult(orderId);
                        }
                        payListener.onSuccess(bundle);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        onPayFail(HtCode.PAY_FAIL_CODE,"平台支付失败了："+msg);
                    }
                });
            }
        });
    }
    /**
     * The query result is only shown as a toast on mActivity; it is not passed back to any
     * listener.
     */
    private void checkMidOrderPayResult(String orderId){
        httpManager.requestOrderResultForServer(orderId, new HttpCallBack() {
            @Override
            public void fail(String msg) {
                ToastUtils.toastShow(mActivity,""+msg);
            }

            @Override
            public void success(Object result) {
                ToastUtils.toastShow(mActivity,"查询订单支付成功.");
            }
        });
    }

    protected abstract void payPlatform(Activity mActivity,HtPayInfo payInfo,HashMap<String, Object> result,SDKResultListener listener);

    @Override
    public void exit(Activity activity,SDKResultListener listener) {
        Logs.w(TAG, "Platform--->exit");
    }

    @Override
    public void submitRoleInfo(Context mContext, HtRoleInfo roleInfo) {
        Logs.w(TAG, "Platform--->submitRoleInfo");
        // Role info needs a logged-in user from MidGameConfig; with none set, nothing is sent.
        HtUser user = MidGameConfig.getInstance().getUserInfo();
        if(user == null){
            Logs.e("用户未登陆");
            return;
        }
        String uid = user.getUserID();
        httpManager.submitRoleInfoToServer(roleInfo,uid);
    }

    protected void onInitFail(int code,String msg){
        Logs.w(TAG, "Platform--->初始化失败code:"+code+";msg:"+msg);
        initListener.onFail(code, msg);
    }

    protected void onLoginFail(String msg){
        Logs.w(TAG, "Platform--->登陆失败："+msg);
        // The current user is cleared before the game hears of the failure, so code that reads it
        // from the game's callback sees no user.
        MidGameConfig.getInstance().setCurrentUser(null);
        loginListener.onFail(HtCode.LOGIN_FAIL_PLATFORM_CODE,msg);
    }

    public void onPayFail(int code,String msg){
        Logs.w(TAG, "Platform--->支付失败："+msg);
        payListener.onFail(code,msg);
    }

    /**
     * The lifecycle hooks below only log; subclasses override the ones their channel needs.
     */
    public void onCreate(Activity activity) {
        Logs.w(TAG, "Platform--->onCreate");
    }
    @Override
    public void onStart(Activity activity) {
        Logs.w(TAG, "Platform--->onStart");
    }

    @Override
    public void onResume(Activity activity) {
        Logs.w(TAG, "Platform--->onResume");
    }

    @Override
    public void onPause(Activity activity) {
        Logs.w(TAG, "Platform--->onPause");
    }

    @Override
    public void onStop(Activity activity) {
        Logs.w(TAG, "Platform--->onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        Logs.w(TAG, "Platform--->onDestroy");
    }

    @Override
    public void onRestart(Activity activity) {
        Logs.w(TAG, "Platform--->onRestart");
    }

    @Override
    public void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data) {
        Logs.w(TAG, "Platform--->onActivityResult");
    }

    @Override
    public void onRequestPermissionsResult(Activity activity,int requestCode, String[] permissions, int[] grantResults) {
        Logs.w(TAG, "Platform--->onRequestPermissionsResult");
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Logs.w(TAG, "Platform--->onNewIntent");
    }

    protected String getMetaDataStr(String key){
        return CommonUtil.getStringFromMateData(mActivity,key);
    }

    /**
     * Drops a leading "ht_" prefix: "ht_abc" splits into "" and "abc", so the result is "abc";
     * only the part before any later "ht_" is kept, and a value without the prefix is returned as
     * is.
     */
    protected String getMetaDataRemoveFormat(String key){
        String data = CommonUtil.getStringFromMateData(mActivity,key);
        if(data.startsWith("ht_")){
            return data.split("ht_")[1];
        }
        return data;
    }

    protected int getMetaDataInt(String key){
        return CommonUtil.getIntFromMateData(mActivity,key);
    }

    /**
     * Each channel subclass must identify itself by id, name and SDK version.
     */
    public abstract int getPlatformID();
    public abstract String getPlatformName();
    public abstract String getPlatformSdkVersion();
}
