/*
 * Runs the game SDK's session flow from one shared instance. init stores the game callback and
 * Activity, fetches the game config, checks for an update, and only then marks the SDK
 * initialized. login either resumes the saved account or shows the login dialog. Every login path
 * ends in a server token check that stores the LoginInfo and starts the heartbeat and float
 * window. Results pass through the onGameSdkListener field, which reports to AdSDK, updates the
 * shared login, pay and role state, and forwards result codes to the game's HtSdkCallBack. login
 * and pay check isInit, so init must run first.
 */
package com.ht.sdk.center;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.ht.sdk.entity.DeviceParameter;
import com.ht.sdk.entity.HistoryAccount;
import com.ht.sdk.entity.HtCode;
import com.ht.sdk.entity.HtPayInfo;
import com.ht.sdk.entity.HtRoleInfo;
import com.ht.sdk.entity.HtUser;
import com.ht.sdk.entity.PlatformConfig;
import com.ht.sdk.interfaces.ExitListener;
import com.ht.sdk.interfaces.FcmListener;
import com.ht.sdk.interfaces.HtSdkCallBack;
import com.ht.sdk.layout.dialog.SwiAccountLoadingPop;
import com.ht.sdk.layout.dialog.UpdateDialog;
import com.ht.sdk.layout.dialog.deprecated.UserAccountDialog;
import com.ht.sdk.layout.floatview.FloatWindowManager;
import com.ht.sdk.mid.callback.SDKResultListener;
import com.ht.sdk.mid.local.MidGameConfig;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.AdReportRecord;
import com.ht.sdk.net.model.GameConfig;
import com.ht.sdk.net.model.LoginInfo;
import com.ht.sdk.net.model.OrderInfo;
import com.ht.sdk.net.model.UpdateInfo;
import com.ht.sdk.net.service.BaseService;
import com.ht.sdk.net.service.SystemService;
import com.ht.sdk.report.AdSDK;
import com.ht.sdk.util.CommonUtil;
import com.ht.sdk.util.DialogManager;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.ToastUtils;
import com.ht.sdk.util.UpdateUtil;
import com.ht.sdk.util.common.SystemUtil;
import com.ht.sdk.view.LoadingDialog;

public class SdkCenter {
    private final static String TAG = "SdkCenter";
    private static SdkCenter instance = null;
    /**
     * Set only by init. Every listener method calls it without a null check, so no listener method
     * may fire before init.
     */
    private static HtSdkCallBack mSdkCallBack;
    /**
     * Set only after the server token check succeeds and cleared on logout. pay, userFcm and
     * checkIsJuveniles read it.
     */
    private static LoginInfo mCurrentLoginInfo;
    private final AdReportRecord adRecordInfo = new AdReportRecord();
    /**
     * The Activity given to init. Callbacks use it for toasts, dialogs and its fragment manager.
     */
    static Activity mContext;
    /**
     * Set by pay before the pay dialog opens and cleared only in onPaySuccess or onPayFail. While
     * it is true, a second pay call just shows a toast.
     */
    public static boolean isGetOrderIng = false;
    private boolean isInit;
    private boolean isLogin;
    private HtPayInfo mCurrentPayInfo;
    private HtRoleInfo mCurrentRoleInfo;
    private GameConfig mGameConfig;
    /**
     * Central dispatch for results from the login, pay and init flows. Most methods log, change
     * the shared state, and pass a code to the game callback.
     */
    public onGameSdkListener onGameSdkListener = new onGameSdkListener() {
        @Override
        public void onInitSuccess() {
            Logs.i("官方SDK初始化成功！");
            mSdkCallBack.onInitResult(HtCode.INIT_SUCCESS_CODE);
        }

        @Override
        public void onInitFail(String errorMsg) {
            Logs.i("官方SDK初始化失败！！");
            mSdkCallBack.onInitResult(-1002);
        }

        @Override
        public void onRegistSuccess(final String uname, final String pwd, boolean isRandomRegist) {
            Logs.i("官方SDK注册成功！");
            // A random registration first shows the quick-register view with the generated
            // credentials. Login starts only when that view reports success; its onFail does
            // nothing, so no login follows.
            if (isRandomRegist) {
                DialogManager.showQuickRegistView(mContext, uname, pwd, new SDKResultListener() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        afterRegistSuccessToLogin(uname, pwd);
                    }

                    @Override
                    public void onFail(int code, String msg) {

                    }
                });
            } else {
                afterRegistSuccessToLogin(uname, pwd);
            }
            // Runs in both branches right after the login is started or the view is opened,
            // without waiting for either.
            LoginControl.getInstance().clearAllDialog();

        }

        @Override
        public void onLoginSuccess(final LoginInfo loginInfo) {
            Logs.i("官方SDK登陆成功，返回loginInfo:" + loginInfo);
            // Does not tell the game yet. The token is verified on the server first, and only
            // onLoginCheckServerSuccess reports LOGIN_SUCCESS_CODE.
            checkTokenFormServer(loginInfo.getUid(), loginInfo.getToken(), loginInfo.getUname()
                    , loginInfo.getPwd());
        }

        @Override
        public void onLoginCheckServerSuccess(HtUser user) {
            mSdkCallBack.onLoginResult(HtCode.LOGIN_SUCCESS_CODE, user);

        }

        @Override
        public void onLoginFail(String errorMsg) {
            Logs.e("官方SDK登陆失败：" + errorMsg);
            mSdkCallBack.onLoginResult(HtCode.LOGIN_FAIL_CODE, null);
        }

        @Override
        public void getOrderSuccess(HtPayInfo payInfo) {
            Logs.i("官方SDK下单成功！");
            // Only reports to AdSDK; the game hears nothing until the payment result arrives.
            AdSDK.getInstance().getOrderReport(payInfo.getOrderID(), payInfo.getMoney());
        }

        @Override
        public void getOrderFail(String errorMsg) {
            Logs.e("官方SDK下单失败：" + errorMsg);
            mSdkCallBack.onPayResult(HtCode.PAY_FAIL_GET_ORDER_CODE, errorMsg);
        }

        @Override
        public void onPaySuccess() {
            Logs.i("官方SDK支付成功！");
            // The order id comes from the pay info that pay stored, not from any argument.
            mSdkCallBack.onPayResult(HtCode.PAY_SUCCESS_CODE, getCurrentPayInfo().getOrderID());
            AdSDK.getInstance().payReport(mCurrentPayInfo);
            isGetOrderIng = false;
        }

        @Override
        public void onPayFail(String errorMsg) {
            Logs.e("官方SDK支付失败：" + errorMsg);
            isGetOrderIng = false;
            mSdkCallBack.onPayResult(HtCode.PAY_FAIL_CODE, errorMsg);
        }

        @Override
        public void onLogoutSuccess() {
            Logs.i("官方SDK注销成功！");
            isLogin = false;
            AdSDK.getInstance().logoutReport();
            FloatWindowManager.getInstance().onDestroyFloatView();
            HeartBeatHelper.getHerper().stop();
            // Turning auto-login off makes the next login call show the login dialog instead of
            // resuming the saved account.
            LoginControl.getInstance().setAutoLogin(mContext, false);
            mCurrentLoginInfo = null;
            mCurrentRoleInfo = null;
            mCurrentPayInfo = null;
            // Undoes the setUid done after the token check, so the device parameters no longer
            // carry the logged-out user's id.
            SdkCenter.getInstance().getDeviceParam().setUid("0");
            mSdkCallBack.onLogoutResult(HtCode.LOGOUT_SUCCESS_CODE);
        }

        @Override
        public void onLogoutFail(String errorMsg) {
            Logs.e("官方SDK注销失败：" + errorMsg);
            mSdkCallBack.onLogoutResult(HtCode.LOGOUT_FAIL_CODE);

        }
    };
    /**
     * Flipped by each failed order query in checkOrderPayResult. It is kept across calls and
     * orders.
     */
    boolean flag = false;
    private SystemService mHttpManager = new SystemService();

    public static SdkCenter getInstance() {
        if (null == instance) {
            instance = new SdkCenter();
        }
        return instance;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 获取平台参数
     */
    public PlatformConfig getPlatFormInfo() {
        return MidGameConfig.getInstance().getGameConfig();
    }

    /**
     * 获取设备信息参数
     */
    public DeviceParameter getDeviceParam() {
        return MidGameConfig.getInstance().getDevice();
    }

    public AdReportRecord getRecordInfo() {
        return adRecordInfo;
    }

    public boolean isInit() {
        return isInit;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public GameConfig getGameConfig(){
        return mGameConfig;
    }

    /**
     * Points BaseService at the configured domains and may override the site id from the channel
     * id. It then requests the game config. On success it continues into afterAgreePolicy; on
     * failure it keeps an empty GameConfig and reports init failure.
     */
    public void init(final Activity activity, HtSdkCallBack listener) {
        mSdkCallBack = listener;
        mContext = activity;
        BaseService.create().setDomain(Config.SERVER);
        BaseService.create().setHeardDoMain(Config.HEARD_SERVER);
        Logs.i(TAG, "BaseService-->>" + BaseService.URL);
        try {
            PlatformConfig gameConfig = MidGameConfig.getInstance().getGameConfig();
            String adSiteId = AdSDK.getInstance().getchannelId(activity);
            Logs.i(TAG,"广告分包的渠道ID：" + adSiteId);

            // For example, channel id "123" sets site id 123. An empty id leaves the config
            // unchanged. A non-numeric id throws NumberFormatException, which the catch below
            // logs, keeping the old site id.
            if(!TextUtils.isEmpty(adSiteId)){
                gameConfig.setSiteId(Integer.parseInt(adSiteId));
            }

        } catch (Exception e) {
            Logs.e(TAG,"更换广告分包的渠道出错了！！！");
        }

        Logs.i(TAG, "平台当前的参数：" + MidGameConfig.getInstance().getGameConfig());

        mHttpManager.getGameConfigFromServer(new HttpCallBack<GameConfig>() {

            @Override
            public void fail(String msg) {
                //获取配置失败时使用空配置
                mGameConfig = new GameConfig();
                getGameListener().onInitFail("初始化请求失败~");
            }

            @Override
            public void success(GameConfig result) {
                mGameConfig = result;
                afterAgreePolicy(activity);
            }
        });
    }
    /**
     * Copies the device identifiers into the ad record, initializes AdSDK, and then checks for an
     * update. Init completes only through endUpdateStep. That runs here when the check fails or no
     * update is needed. When an update is shown, isInit stays false at this point.
     */
    public void afterAgreePolicy(Activity activity) {
        DeviceParameter device = getDeviceParam();
        adRecordInfo.setAdId(CommonUtil.getSiteId(activity));
        if (null != device) {
            adRecordInfo.setImei(device.getImei());
            adRecordInfo.setOaid(device.getOaid());
            adRecordInfo.setUuid(device.getUuid());
        }
        Logs.i(TAG, "deviceInfo:" + getDeviceParam());
        AdSDK.getInstance().afterPassPermissionInit(activity);

        String cur_version = SystemUtil.getVersion(activity);
        mHttpManager.checkUpdate(cur_version, new HttpCallBack<UpdateInfo>() {
            @Override
            public void fail(String msg) {
                endUpdateStep();
            }

            @Override
            public void success(UpdateInfo u) {
                if (UpdateUtil.checkIsUpdate(mContext, u)) {
                    UpdateDialog updateDialog = new UpdateDialog(u);
                    updateDialog.show(mContext.getFragmentManager(), "updateDialog");
                } else {
                    endUpdateStep();
                }
            }
        });
    }

    /** Ends init's update step with no update to make (none needed, or the player put it off). */
    public void endUpdateStep() {
        isInit = true;
        getGameListener().onInitSuccess();
    }

    public onGameSdkListener getGameListener() {
        return onGameSdkListener;
    }

    /**
     * Writes empty values over the saved account before verifying. If the check fails, login's
     * non-empty token, uid and name test then fails, so auto-login is not attempted on the next
     * call.
     */
    public void checkTokenFormServer(String
                                             uid, String token, final String uname, final String pwd) {
        LoginControl.getInstance().setLastLoginAccount(mContext, "", "", "", "");
        LoadingDialog.showDialogForLoading(mContext, "验证登录...");
        LoginControl.getInstance().checkTokenFromServer(uid, token, new HttpCallBack<LoginInfo>() {
            @Override
            public void fail(String msg) {
                // On failure the player sees the server message, the game gets a login failure,
                // and the login dialog reopens for another try.
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                getGameListener().onLoginFail("官方SDK登陆验证失败！");
                LoginControl.getInstance().createLoginDialog(mContext, false).show(mContext.getFragmentManager(), "logindialog");
            }

            @Override
            public void success(final LoginInfo loginInfo) {
                Logs.i(TAG, "官方SDK登陆验证返回的loginInfo:" + loginInfo);
                // The name and password passed in replace whatever the server returned, because
                // the saved account and logout use these fields.
                loginInfo.setPwd(pwd);
                loginInfo.setUname(uname);
                mCurrentLoginInfo = loginInfo;

                HtUser user = new HtUser();
                user.setUserID(loginInfo.getUid());
                user.setUserToken(loginInfo.getToken());
                user.setUserName(loginInfo.getUname());

                // Ad and other reports that read the device parameters now carry this user's id.
                SdkCenter.getInstance().getDeviceParam().setUid(loginInfo.getUid());

                //标记登录状态
                isLogin = true;
                //登陆成功，设置自动登陆
                LoginControl.getInstance().setAutoLogin(mContext, true);
                ToastUtils.customToast(mContext, loginInfo.getUname() + "");

                FloatWindowManager.getInstance().showFloatWindows(mContext);
                Logs.i(TAG, "官方SDK最终登陆完毕之后的loginInfo:" + loginInfo);
                //保存账号到本地
                LoginControl.getInstance().setLastLoginAccount(mContext, loginInfo.getUname
                        (), loginInfo.getPwd(), loginInfo.getUid(), loginInfo.getToken());
                //登陆返回的实名信息
                if (loginInfo.getLoginFcm() > 0) {
                    //fcm 为 0 表示未实名认证
                    if (loginInfo.getFcm().equals("0")) {
                        DialogManager.showFcmDialog(mContext);
                    } else {
                        checkIsJuveniles(false);
                    }
                }
                //登陆成功开始心跳
                HeartBeatHelper.getHerper().start();
                getGameListener().onLoginCheckServerSuccess(user);
            }
        });
    }

    public LoginInfo getLoginInfo() {
        return mCurrentLoginInfo;

    }

    /**
     * Needs init. Auto-login runs only when the saved account has a token, uid and name and the
     * auto-login flag is on. The switch-account popup's success rebuilds a LoginInfo and runs the
     * token check through onLoginSuccess; its failure shows the login dialog.
     */
    public void login(final Activity activity) {
        if (!isInit) {
            getGameListener().onLoginFail("未初始化");
            return;
        }
        // Removes any float window left from a previous session; it is shown again only after the
        // token check succeeds.
        FloatWindowManager.getInstance().onDestroyFloatView();
        final HistoryAccount lastLoginAccount = LoginControl.getInstance().getLastLoginAccount
                (activity);

        Logs.i(TAG, "--sdklogin--lastLoginAccount:" + lastLoginAccount);

        Logs.i(TAG, "isautologin:" + LoginControl.getInstance().isAutoLogin(mContext));
        if (!TextUtils.isEmpty(lastLoginAccount.getToken()) && !TextUtils.isEmpty(lastLoginAccount.getUid())
                && !TextUtils.isEmpty(lastLoginAccount.getUname()) && LoginControl.getInstance()
                .isAutoLogin(mContext)) {
            final SwiAccountLoadingPop swiAccountLoadingDialog = new SwiAccountLoadingPop(activity, lastLoginAccount.getUname());
            swiAccountLoadingDialog.setSwiAccountCallBack(lastLoginAccount.getUname() + "", new SDKResultListener() {
                @Override
                public void onSuccess(Bundle bundle) {
                    LoginInfo loginInfo = new LoginInfo();
                    loginInfo.setUid(lastLoginAccount.getUid());
                    loginInfo.setUname(lastLoginAccount.getUname());
                    loginInfo.setPwd(lastLoginAccount.getPwd());
                    loginInfo.setToken(lastLoginAccount.getToken());
                    AdSDK.getInstance().loginReport("account");
                    getGameListener().onLoginSuccess(loginInfo);
                }

                @Override
                public void onFail(int code, String msg) {
                    //自动登陆失败，重新出登陆弹窗
                    LoginControl.getInstance().createLoginDialog(mContext, false).show(mContext
                            .getFragmentManager(), "logindialog");
                }
            });
            // The no-argument Handler binds to the calling thread's Looper, so login must be
            // called on a thread that has one, such as the main thread.
            Handler handler = new Handler();
            // The popup appears 1000 ms after login returns.
            handler.postDelayed(swiAccountLoadingDialog::showPop, 1000);
        } else {
            LoginControl.getInstance().createLoginDialog(mContext, false).show(mContext.getFragmentManager(),
                    "logindialog");
        }
    }

    /**
     * 注册成功后使用账号密码登录，并将账号保存到本地。
     */
    private void afterRegistSuccessToLogin(final String uname, final String pwd) {
        LoadingDialog.showDialogForLoading(mContext, "登录中...");
        LoginControl.getInstance().loginByAccount(uname, pwd, new HttpCallBack<LoginInfo>() {
            @Override
            public void fail(String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                getGameListener().onLoginFail("登陆请求失败~");
            }

            @Override
            public void success(LoginInfo result) {
                // The server result has no password, so the registered one is set here.
                // onLoginSuccess then passes it to the token check, which saves it with the
                // account.
                result.setPwd(pwd);
                getGameListener().onLoginSuccess(result);
                AdSDK.getInstance().registReport("account", uname);
                LoginControl.getInstance().addNewAccount(mContext, uname, pwd);
            }
        });
    }

    /**
     * Needs init. The pay info is stored as current before the real-name and duplicate checks, so
     * even a refused request replaces it.
     */
    public void pay(Activity ctx, final HtPayInfo payInfo) {
        if (!isInit()) {
            getGameListener().onPayFail("未初始化~");
            return;
        }
        mCurrentPayInfo = payInfo;

        Logs.i(TAG, "--begin to pay--");
        LoginInfo loginInfo = getLoginInfo();

        //判断用户是否实名认证
        if (loginInfo != null && loginInfo.getPayFcm() != 0) {
            if (loginInfo.getFcm().equals("0")) {
                ToastUtils.toastShow(ctx, "未实名认证用户无法支付！");
                getGameListener().onPayFail("未实名认证用户无法支付！");
                return;
            }
        }
        if (!isGetOrderIng) {
            isGetOrderIng = true;
            AdSDK.getInstance().getOrderReport(payInfo.getOrderID(), payInfo.getMoney());
            PayControl.getInstance().createPayControllDialog(mContext, payInfo).show(ctx
                    .getFragmentManager(), "paydialog");
        } else {
            ToastUtils.toastShow(mContext, "正在下单，请勿重复操作！");
        }
    }

    public HtPayInfo getCurrentPayInfo() {
        return mCurrentPayInfo;
    }

    public HtRoleInfo getmCurrentRoleInfo() {
        return mCurrentRoleInfo;
    }

    /**
     * Fetches an order from the server and copies its order id and ext into the pay info. It then
     * reports getOrderSuccess and opens the pay dialog.
     */
    private void requestPayOrderInfo(final Activity ctx, final HtPayInfo payInfo) {

        LoadingDialog.showDialogForLoading(ctx, "正在获取订单....");
        PayControl.getInstance().requestOrderByService(ctx, payInfo, new HttpCallBack<OrderInfo>() {
            @Override
            public void fail(String msg) {
                Toast.makeText(mContext, "下单失败", Toast.LENGTH_SHORT).show();
                getGameListener().getOrderFail("下单失败");
            }

            @Override
            public void success(final OrderInfo result) {
                payInfo.setOrderID(result.getOrderid());
                payInfo.setExt(result.getExt());
                Logs.i(TAG, "get order end payinfo:" + payInfo);
                getGameListener().getOrderSuccess(payInfo);
                PayControl.getInstance().createPayControllDialog(mContext, payInfo).show
                        (ctx.getFragmentManager(), "paydialog");
            }
        });
    }

    /**
     * Fails when no one is logged in. When logged in but no LoginInfo is stored, it runs the local
     * logout steps without a server call.
     */
    public void logout(final Activity ctx) {
        Logs.i(TAG, "--begin to sdkLogout--");
        if (!isLogin) {
            getGameListener().onLogoutFail("用户未登陆");
            return;
        }
        if (mCurrentLoginInfo != null) {
            LoadingDialog.showDialogForLoading(ctx, "正在注销...");
            LoginControl.getInstance().logout(mCurrentLoginInfo.getUname(), mCurrentLoginInfo.getUid(), new UserAccountDialog.LogoutCallback() {
                @Override
                public void fail(String msg) {
                    getGameListener().onLogoutFail("注销请求失败~");
                }

                @Override
                public void success(String result) {
                    getGameListener().onLogoutSuccess();
                }
            });
        } else {
            getGameListener().onLogoutSuccess();
        }

    }

    public void exit(Activity ctx, ExitListener exitListener) {
        Logs.i(TAG, "--begin to sdkExit--");
        DialogManager.showExitDialog(ctx, exitListener);
    }

    /**
     * The role is always stored, but it is sent to AdSDK only while logged in.
     */
    public void submitRoleInfo(final Activity ctx, final HtRoleInfo roleInfo) {
        mCurrentRoleInfo = roleInfo;
        Logs.i(TAG, "--begin to sdkSubmitRole--islogin:" + isLogin());
        if (isLogin()) {
            AdSDK.getInstance().onRoleinfo(roleInfo);
        }
    }

    /**
     * The float window comes back on resume only when a user is logged in; AdSDK is told in either
     * case.
     */
    public void onResume(Activity ctx) {
        Logs.i(TAG, "sdk-->sdkOnResume");
        if (isLogin)
            FloatWindowManager.getInstance().showFloatWindows(ctx);
        AdSDK.getInstance().onResume(ctx);

    }

    public void onPause(Activity ctx) {
        Logs.i(TAG, "sdk-->sdkOnPaus");
        AdSDK.getInstance().onPause(ctx);

    }

    public void onRequestPermissionsResult(Activity context, int requestCode, String[]
            permissions, int[] grantResults) {
        Logs.i(TAG, "sdk-->onRequestPermissionsResult");
        AdSDK.getInstance().onRequestPermissionsResult(context, grantResults);
    }


    /**
     * Returns silently when not logged in or when the listener is null. An fcm of "1" reports code
     * 1 to the listener; otherwise the fcm dialog opens and the listener is not called.
     */
    public void userFcm(Activity activity, FcmListener listener) {
        if (!isLogin || listener == null) {
            return;
        }
        LoginInfo loginInfo = getLoginInfo();
        if (loginInfo != null && loginInfo.getFcm().equals("1")) {
            listener.authentication(1, "你已经实名认证");
            return;
        }
        DialogManager.showFcmDialog(activity);
    }

    /**
     * A success reports onPaySuccess, which clears isGetOrderIng. Example with flag false: the
     * first failure sets it true, reports onPayFail, shows a toast and queries again after 5000
     * ms. If that query also fails, flag goes false, nothing is reported and no further query is
     * scheduled, so the chain stops.
     */
    public void checkOrderPayResult(final String orderid) {
        PayControl.getInstance().checkOrderPayResult(orderid, new HttpCallBack<String>() {
            @Override
            public void fail(String msg) {
                //交替切换标记，每两次失败中只提示并重新查询一次
                flag = !flag;
                if (flag) {
                    getGameListener().onPayFail("订单查询失败~");
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        Logs.i(TAG, "再次查询支付结果~");
                        checkOrderPayResult(orderid);
                    }, 5000);
                }
            }

            @Override
            public void success(String msg) {
                getGameListener().onPaySuccess();
            }
        });
    }

    @Deprecated
    public void openPublicDialog() {
        DialogManager.openPublicDialog(mContext);
    }

    /**
     * Needs a stored LoginInfo. Example: login fcm 1 and age 16 shows the minor tips. Login fcm 1,
     * age 20 and kfPageShow 1 shows the fcm notice. Login fcm 2 shows nothing.
     */
    public void checkIsJuveniles(boolean afterFcm) {
        LoginInfo loginInfo = getLoginInfo();
        Logs.i("loginInfo.getLoginFcm():" + loginInfo.getLoginFcm() + "; loginInfo.getAge():" +
                loginInfo.getAge());
        if (loginInfo.getLoginFcm() == 1 && loginInfo.getAge() < 18) {
            DialogManager.showMinorTipsDialog(mContext);
        } else if (loginInfo.getLoginFcm() == 1 && getGameConfig() != null && getGameConfig().getKfPageShow() == 1) {
            DialogManager.showFcmNoticeDialog(mContext);
        }
    }

    /**
     * 强制登出提示信息
     */
    public void fouceLogout(String content){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        TextView title = new TextView(mContext);
        title.setText("账号异常警告");
        title.setPadding(10, 10, 10, 10);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(18);
        TextView msg = new TextView(mContext);
        msg.setText(content+"\n2秒后将自动退出账号！！");
        msg.setPadding(10, 10, 10, 10);
        msg.setGravity(Gravity.CENTER);
        msg.setTextSize(18);
        builder.setCustomTitle(title).setView(msg).setCancelable(false)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        logout(mContext);
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                alertDialog.dismiss();
            }
        },2000);
    }
}
