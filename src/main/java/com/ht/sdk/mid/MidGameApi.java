/*
 * Abstract bridge that a game calls for init, login, logout, payment, exit, role reporting and
 * activity lifecycle, forwarding each to a channel Platform that a subclass supplies through
 * getPlatform. init first fetches a MidServerConfig from the server. On success it either goes
 * straight to platform init, when the platform uses its own policy, or runs initMidSDK, which may
 * show a privacy dialog and request READ_PHONE_STATE before initPlatformSdk. The flags
 * platfromInited, platfromLogined and platfromPaying gate later calls, and init, login, logout and
 * pay results reach the HtSdkCallBack given to init, so init must run before the others.
 */
package com.ht.sdk.mid;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ht.sdk.entity.HtCode;
import com.ht.sdk.entity.HtPayInfo;
import com.ht.sdk.entity.HtRoleInfo;
import com.ht.sdk.entity.HtUser;
import com.ht.sdk.entity.HtUserInfo;
import com.ht.sdk.interfaces.ExitListener;
import com.ht.sdk.interfaces.FcmListener;
import com.ht.sdk.interfaces.HtSdkCallBack;
import com.ht.sdk.interfaces.ISdkInterface;
import com.ht.sdk.mid.api.Platform;
import com.ht.sdk.mid.callback.SDKResultListener;
import com.ht.sdk.mid.local.LocalApi;
import com.ht.sdk.mid.local.MidGameConfig;
import com.ht.sdk.mid.service.MidSDKService;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.MidServerConfig;
import com.ht.sdk.oaid.OaidFactory;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.ToastUtils;
import com.ht.sdk.view.HtDefaultPrivacyPolicyDialog;
import com.ht.sdk.view.Snackbar;

/**
 * SDK 总接口集合类
 */
public abstract class MidGameApi implements ISdkInterface {

    /**
     * Orientation constants; the only method taking an orientation, setScreenOrientation, just
     * logs, so passing any of these changes nothing.
     */
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;
    public static final int SCREEN_ORIENTATION_AUTO = 2;
    /**
     * Request code for this class's own READ_PHONE_STATE request; onRequestPermissionsResult uses
     * it to tell that result apart from requests it forwards to the platform.
     */
    private static final int REQUEST_PERMISSION_CODE = 88;
    /**
     * Milliseconds of the last login or pay attempt, read and updated by isQuickClick; it starts
     * at 0, so the first call is never treated as quick.
     */
    private long clickTime;
    /**
     * Set only by initPlatformSdkSuccess and cleared by initFail; login refuses to run while it is
     * false.
     */
    protected boolean platfromInited;                    //平台SDK是否初始化完成
    /**
     * Set after platform login succeeds and cleared by the logout listener; isLogin returns it,
     * and pay and getUser depend on it.
     */
    protected boolean platfromLogined;                   //平台SDK是否已经登录
    /**
     * Blocks a second pay while one is pending; set before the platform call and cleared on
     * success or in payFail.
     */
    protected boolean platfromPaying;                    //是否有订单正在支付
    /**
     * Server config from initMidSdk; initMidSDK reads the dialog and permission-interval settings
     * from it, so it must be non-null before that method runs.
     */
    protected MidServerConfig gameConfig;
    HtSdkCallBack baseInitListener;
    /**
     * Channel platform from getPlatform; when it is null, most forwarding methods do nothing.
     */
    Platform sdkapi;
    private MidSDKService mHttpManager;
    private Activity mActivity;
    /**
     * 登出回调
     */
    SDKResultListener logoutListener = new SDKResultListener() {

        @Override
        public void onSuccess(Bundle data) {
            // 清空当前用户缓存信息
            platfromLogined = false;
            // Clears the cached user so getUser and getUserInfo no longer return the old account.
            MidGameConfig.getInstance().setCurrentUser(null);
            baseInitListener.onLogoutResult(HtCode.LOGOUT_SUCCESS_CODE);
        }

        @Override
        public void onFail(int code, String message) {
            // Logout failure passes the platform's code through and leaves platfromLogined
            // unchanged.
            baseInitListener.onLogoutResult(code);
        }
    };

    @Override
    public void init(final Activity context, HtSdkCallBack calllistener) {
        Logs.i("中间件-初始化...");
        // The listener and activity are stored before anything else because initFail, initDevice
        // and initPlatformSdkSuccess use them.
        baseInitListener = calllistener;
        mActivity = context;
        mHttpManager = new MidSDKService();
        // 初始化配置 userId device
        MidGameConfig.getInstance().initGameConfig(context);
        sdkapi = getPlatform(context);
        // Called after sdkapi is assigned so the channel name and version are logged; with a null
        // platform only the middleware version prints.
        printSdkVersion();
        if (sdkapi == null) {
            // -1002 is used both when no platform exists and when platform init fails.
            initFail(-1002, "平台初始化失败，平台不存在！");
            return;
        }
        MidGameConfig.getInstance().setPlatformID(sdkapi.getPlatformID());
        Logs.i("平台参数:gameConfig：" + MidGameConfig.getInstance().getGameConfig());
        //初始化平台渠道前，请求接口，获取中间件相关配置参数
        mHttpManager.initMidSdk(new HttpCallBack<MidServerConfig>() {
            @Override
            public void fail(String msg) {
                Logs.i("初始化网络请求失败：" + msg);
                initFail(HtCode.INIT_FAIL_BY_SERVER, "SDK初始化请求失败：" + msg);
            }

            @Override
            public void success(MidServerConfig result) {
                gameConfig = result;
                MidGameConfig.getInstance().setMidServerConfig(gameConfig);
                // A null result counts as a server failure, since initMidSDK reads dialog and
                // permission settings from gameConfig.
                if (gameConfig == null) {
                    initFail(HtCode.INIT_FAIL_BY_SERVER, "SDK初始化请求失败!!");
                    return;
                }
                // Platforms that show their own privacy policy skip the middleware dialog and the
                // permission request entirely.
                if (sdkapi.isUsePlatformPolicy()) {
                    initPlatformSdk(context);
                } else {
                    initMidSDK(context);
                }
            }
        });
    }

    //根据配置文件，决定弹窗、申请权限
    public void initMidSDK(Activity activity) {
        //不是静默隐私协议
        if (!LocalApi.isAlreadyShowPolicy(activity) && gameConfig.getShowPermissionView() == 0) {
            // Shown only when the policy was not shown before and the server sets
            // showPermissionView to 0; accepting saves the flag and re-enters initMidSDK, which
            // then skips this branch, while declining sends no init result.
            showPolicyDialog(activity, new SDKResultListener() {
                @Override
                public void onSuccess(Bundle data) {
                    LocalApi.setAlreadyShowPolicy(activity, true);
                    initMidSDK(activity);
                }

                @Override
                public void onFail(int code, String message) {
                }
            });
            return;
        }
        //判断是否申请读取手机状态权限，没有权限且满足时间要求重新申请
        if (!checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) &&
                System.currentTimeMillis() - LocalApi.getLastApplyPermissionTime(activity) >
                        gameConfig.getShowPermissionPer() * 1000L) {
            // Reached only when READ_PHONE_STATE is missing and more than showPermissionPer
            // seconds have passed since the last request, e.g. with 3600 the prompt returns at
            // most once per 3,600,000 ms; the time is saved before asking.
            LocalApi.setLastApplyPermissionTime(activity, System.currentTimeMillis());
            // The floating view stays up during the system prompt; onRequestPermissionsResult
            // removes it.
            Snackbar.getInstance().startFloatView(activity, "");
            activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSION_CODE);
        } else {
            // Platform init goes ahead directly when the permission is held or the interval has
            // not yet passed.
            initPlatformSdk(activity);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
        // This class's own request continues init whether or not the user granted the permission;
        // other request codes go to the platform.
        if (requestCode == REQUEST_PERMISSION_CODE) {
            Snackbar.getInstance().onDestroyFloatView();
            initPlatformSdk(context);
            return;
        }
        if (sdkapi != null) {
            sdkapi.onRequestPermissionsResult(context, requestCode, permissions, grantResults);
        }
    }

    private void showPolicyDialog(Activity activity, SDKResultListener listener) {
        HtDefaultPrivacyPolicyDialog policyDialog = new HtDefaultPrivacyPolicyDialog(activity, listener);
        policyDialog.show();
    }

    /**
     * 初始化平台渠道SDK
     *
     * @param context
     */
    private void initPlatformSdk(Activity context) {
        // On the middleware-policy path device data is collected here and again after platform
        // init succeeds; when the platform shows its own policy it is collected only after
        // success.
        if (!sdkapi.isUsePlatformPolicy()) {
            initDevice();
        }
        sdkapi.init(context, new SDKResultListener() {

            @Override
            public void onSuccess(Bundle data) {
                initPlatformSdkSuccess();
            }

            @Override
            public void onFail(int code, String message) {
                initFail(-1002, "平台初始化失败:" + message);
            }
        });
    }

    /**
     * 检查权限
     *
     * @param context
     * @param permission
     */
    private boolean checkSelfPermission(Activity context, String permission) {
        // Below Android 6.0 permissions are granted at install, so this reports true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        int checkpermission = context.checkSelfPermission(permission);
        return checkpermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 平台SDK初始化成功
     */
    private void initPlatformSdkSuccess() {
        // Marked before activation and the success callback, so the game can call login from
        // inside onInitResult.
        platfromInited = true;
        initDevice();
        /*=== 中间件 应用激活 ===*/
        mHttpManager.activate(mActivity);
        if (baseInitListener != null) {
            baseInitListener.onInitResult(HtCode.INIT_SUCCESS_CODE);
        }

    }

    /**
     * 初始化全局渠道数据
     */
    private void initDevice() {
        // Fills device data, then starts an OAID lookup whose callback stores the id; the 500 ms
        // sleep blocks the calling thread so the lookup has a chance to finish before the device
        // is logged.
        MidGameConfig.getInstance().initDevice(mActivity);
        OaidFactory.getDefault().initOaid(mActivity, (oaid, vaid, aaid) -> MidGameConfig.getInstance().setOaid(oaid));
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Logs.i("设备参数:devices:" + MidGameConfig.getInstance().getDevice());
    }

    /**
     * 切换到UI线程
     */
    public void runOnUIThread(Runnable run) {
        // Posts to the main looper, so run executes later even when called from the main thread.
        new Handler(Looper.getMainLooper()).post(run);
    }

    /**
     *  初始化失败，返回失败状态码code
     *
     * @param code
     * @param Msg
     */
    private void initFail(int code, String Msg) {
        Logs.i("初始化失败,code:" + code + ";msg:" + Msg);
        // Clearing the flag keeps login blocked after any init failure.
        platfromInited = false;
        if (baseInitListener != null) {
            baseInitListener.onInitResult(code);
        }
    }


    @Override
    public void login(final Activity context) {
        Logs.w("中间件-登陆接口");
        // A missing platform reports LOGIN_FAIL_NO_INIT_CODE to the game, while an uninitialized
        // platform only shows a toast and reports nothing.
        if (sdkapi == null) {
            Logs.w("平台初始化未完成");
            baseInitListener.onLoginResult(HtCode.LOGIN_FAIL_NO_INIT_CODE, null);
            return;
        }
        if (!platfromInited) {
            ToastUtils.toastShow(context, "SDK未初始化，请先进行初始化！！");
            return;
        }
        // The quick-click check comes last, so calls rejected for missing init do not update
        // clickTime.
        if (isQuickClick()) {
            Logs.e("点击太快了，请慢一点！！");
            return;
        }
        // The platform login always runs on the main thread.
        runOnUIThread(() ->
                sdkapi.login(context, new SDKResultListener() {

                    @Override
                    public void onSuccess(Bundle data) {
                        // 登陆成功，设置登出回调监听
                        sdkapi.setLogoutListener(logoutListener);
                        HtUser htUser = new HtUser();
                        // userId is read with get and concatenated, so a numeric or string id both
                        // become text, and a missing key becomes the text null.
                        htUser.setUserID(data.get("userId") + "");
                        htUser.setUserName(data.getString("userName"));
                        htUser.setUserToken(data.getString("userToken"));
                        // The user is cached before platfromLogined is set and the game is
                        // notified, so getUser works inside onLoginResult.
                        MidGameConfig.getInstance().setCurrentUser(htUser);
                        platfromLogined = true;
                        baseInitListener.onLoginResult(HtCode.LOGIN_SUCCESS_CODE, htUser);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        Logs.e("平台登陆失败：code:" + code + ";msg:" + message);
                        // The platform's code is passed through with no user.
                        baseInitListener.onLoginResult(code, null);
                    }
                })
        );
    }

    /**
     * 判断是否已经登录
     */
    public boolean isLogin() {
        return platfromLogined;
    }

    /**
     * 获取当前用户信息，从中间件缓存记录中提取，保证中间件和渠道上的信息一致
     *
     * @return HtUser
     */
    public HtUser getUser() {
        // Returns the cached user only when a platform exists and login succeeded; otherwise null.
        if (null != sdkapi && isLogin()) {
            return MidGameConfig.getInstance().getUserInfo();
        }
        return null;
    }

    /**
     * 获取当前用户信息，从中间件缓存记录中提取，保证中间件和渠道上的信息一致
     */
    @Deprecated
    public HtUserInfo getUserInfo(Activity context) {
        // Always returns an object; its fields stay unset when not logged in or when no user is
        // cached.
        HtUserInfo htUserInfo = new HtUserInfo();
        if (sdkapi != null && isLogin()) {
            HtUser htuser = MidGameConfig.getInstance().getUserInfo();
            if (htuser != null) {
                htUserInfo.setUserID(htuser.getUserID());
                htUserInfo.setUserName(htuser.getUserName());
                htUserInfo.setUserToken(htuser.getUserToken());
            }
        }
        return htUserInfo;
    }


    @Override
    public void logout(final Activity context) {
        if (sdkapi != null) {
            // The result arrives through logoutListener, which clears the cached user on success.
            runOnUIThread(() -> sdkapi.logout(context, logoutListener));
        }
    }


    @Override
    public void pay(final Activity context, final HtPayInfo payInfo) {
        // Here the quick-click check runs first, so every pay attempt updates clickTime, and a pay
        // within 500 ms of a login or pay is dropped silently.
        if (isQuickClick()) {
            Logs.e("点击太快了，请慢一点！！");
            return;
        }
        if (sdkapi == null) {
            ToastUtils.toastShow(context, "未初始化！");
            return;
        }
        // Not being logged in reports PAY_FAIL_UN_LOGIN_CODE through payFail, while a missing
        // platform only shows a toast.
        if (!isLogin()) {
            payFail(HtCode.PAY_FAIL_UN_LOGIN_CODE, "用户未登录");
            return;
        }
        if (platfromPaying) {
            ToastUtils.toastShow(context, "订单支付中，请勿重复下单~");
            return;
        }
        // Set before the platform call so a repeat order during payment is refused; both result
        // paths clear it.
        platfromPaying = true;
        sdkapi.pay(context, payInfo, new SDKResultListener() {

            @Override
            public void onSuccess(Bundle data) {
                platfromPaying = false;
                // Success passes the order ID from payInfo as the second argument, whereas payFail
                // passes the failure message there.
                baseInitListener.onPayResult(HtCode.PAY_SUCCESS_CODE, payInfo.getOrderID());
            }

            @Override
            public void onFail(int code, String message) {
                payFail(code, message);
            }
        });
    }

    /**
     * 失败返回
     */
    private void payFail(int code, String msg) {
        Logs.i("支付失败,code:" + code + "；msg:" + msg);
        platfromPaying = false;
        if (baseInitListener != null) {
            baseInitListener.onPayResult(code, msg);
        }
    }



    @Override
    public void exit(final Activity context, ExitListener exitListener) {
        // The platform's exit is used only when it asks for it; otherwise a local dialog appears
        // where 退出 ends the process with System.exit(0) and 取消 only logs, and exitListener is
        // never called on that path.
        if (sdkapi != null && sdkapi.isUsePlatformExit()) {
            sdkapi.exit(context, new SDKResultListener() {
                @Override
                public void onSuccess(Bundle data) {
                    exitListener.onSuccess();
                }

                @Override
                public void onFail(int code, String message) {
                    exitListener.onCancel();
                }
            });
        } else {
            new AlertDialog.Builder(context).setTitle("退出提示")
                    .setMessage("是否退出游戏？")
                    .setNegativeButton("退出", (dialog, which) -> System.exit(0))
                    .setPositiveButton("取消", (dialog, which) -> Logs.i("取消退出")).setCancelable(true)
                    .create().show();
        }
    }


    @Override
    public void submitRoleInfo(final Activity context, final HtRoleInfo roleInfo) {
        // The report type must be 1 to 5 and the role ID non-empty, e.g. type 0 or 6 is rejected
        // with a toast and nothing is sent.
        if (roleInfo == null || roleInfo.getReportType() < 1 ||
                roleInfo.getReportType() > 5 || TextUtils.isEmpty(roleInfo.getRoleID())) {
            Logs.e("角色信息不存在！！！");
            ToastUtils.toastShow(context, "角色信息缺失！！");
            return;
        }
        if (sdkapi != null) {
            sdkapi.submitRoleInfo(context, roleInfo);
        }
    }


    @Override
    public void onCreate(Activity context) {
        // This and the lifecycle methods below forward only when a platform exists, so before init
        // they are ignored.
        if (sdkapi != null) {
            sdkapi.onCreate(context);
        }
    }


    @Override
    public void onStart(Activity context) {
        if (sdkapi != null) {
            sdkapi.onStart(context);
        }
    }


    @Override
    public void onResume(Activity context) {
        if (sdkapi != null) {
            sdkapi.onResume(context);
        }
    }


    @Override
    public void onPause(Activity context) {
        if (sdkapi != null) {
            sdkapi.onPause(context);
        }
    }


    @Override
    public void onStop(Activity context) {
        if (sdkapi != null) {
            sdkapi.onStop(context);
        }
    }


    @Override
    public void onDestroy(Activity context) {
        if (sdkapi != null) {
            sdkapi.onDestroy(context);
        }
    }


    @Override
    public void onRestart(Activity context) {
        if (sdkapi != null) {
            sdkapi.onRestart(context);
        }
    }


    @Override
    public void onActivityResult(Activity context, int requestCode,
                                 int resultCode, Intent data) {
        if (sdkapi != null) {
            sdkapi.onActivityResult(context, requestCode, resultCode, data);
        }
    }


    @Override
    public void onNewIntent(Activity context, Intent intent) {
        if (sdkapi != null) {
            sdkapi.onNewIntent(context, intent);
        }
    }


    /**
     * 判断是否快速点击
     *
     * @return
     */
    private boolean isQuickClick() {
        // Login and pay share clickTime, and both branches update it, so calls every 400 ms stay
        // blocked: at 1000 allowed, at 1400 and 1800 rejected.
        long t = System.currentTimeMillis();
        if ((t - clickTime) > 500) {
            clickTime = t;
            return false;
        }
        Logs.w("玩家快速点击了，或者CP调用接口太过频繁");
        clickTime = t;
        return true;
    }

    /**
     * 创建SDK接口，不同渠道设置不同的方法
     */
    protected abstract Platform getPlatform(final Activity context);


    /**
     * 第一次进入游戏主动弹窗
     */
    public void showPolicyView(Activity activity) {
        // Both callbacks are empty, so accepting here neither records the already-shown flag nor
        // continues init.
        showPolicyDialog(activity, new SDKResultListener() {
            @Override
            public void onSuccess(Bundle data) {

            }

            @Override
            public void onFail(int code, String message) {

            }
        });
    }

    /**
     * 玩家实名认证，防沉迷
     * 此接口不建议调用！！！
     */
    @Deprecated
    public void realNameAuthentication(final Activity context, final FcmListener listener) {
        // Only shows a toast using the activity stored by init; the listener is never called.
        ToastUtils.toastShow(mActivity, "请前往用户中心进行实名认证操作！！");
    }

    /**
     * 此接口不建议调用！！！
     * 关注公众号
     */
    @Deprecated
    public void openPublicDialog() {
        ToastUtils.toastShow(mActivity, "关注官方公众号！！");
    }

    /**
     * 输出当前渠道SDK的版本号，方便确认当前渠道的信息
     */
    public void printSdkVersion() {
        if (sdkapi != null) {
            Logs.i("当前渠道：" + sdkapi.getPlatformName() + "; 渠道版本为：" + sdkapi.getPlatformSdkVersion());
        }
        // The middleware version is a fixed string here, separate from Config.Mid_SDK_Version.
        Logs.i("当前中间件-SDK版本：2.2.1");
    }

    /**
     * 此接口不建议调用！！！
     * 已废弃，调用不生效
     *
     * @param orientation
     */
    @Deprecated
    public void setScreenOrientation(int orientation) {
        // The orientation argument is ignored.
        Logs.e("此方法已经废弃！");
    }
}
