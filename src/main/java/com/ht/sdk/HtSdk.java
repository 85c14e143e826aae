/*
 * Singleton game API that supplies a HuoTunSDK as its platform and sends real-name checks and the
 * public dialog on to the SdkCenter singleton.
 */
package com.ht.sdk;

import android.app.Activity;
import android.widget.Toast;

import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.interfaces.FcmListener;
import com.ht.sdk.mid.MidGameApi;
import com.ht.sdk.mid.api.Platform;
import com.ht.sdk.platform.HuoTunSDK;

public class HtSdk extends MidGameApi {

    private static HtSdk instance;


    /**
     * 获取单例
     */
    public static HtSdk getInstance() {
        // Lazily created on the first call, with no locking around the check.
        if (instance == null) {
            instance = new HtSdk();
        }
        return instance;
    }

    /**
     * 配置框架sdk
     *
     * @param context
     */
    @Override
    protected Platform getPlatform(Activity context) {
        // Each call builds a new HuoTunSDK bound to the given activity.
        return new HuoTunSDK(context);
    }


    /**
     * 用户实名认证
     *
     * @param context
     * @param fcmListener
     */
    @Override
    @Deprecated
    public void realNameAuthentication(Activity context, FcmListener fcmListener) {
        // A null listener is handled like a logged-out user: a toast is shown and no check is
        // made.
        if (!isLogin() || fcmListener == null) {
            Toast.makeText(context, "用户未登录！", Toast.LENGTH_SHORT).show();
            return;
        }
        SdkCenter.getInstance().userFcm(context, fcmListener);
    }


    @Override
    public void openPublicDialog() {
        SdkCenter.getInstance().openPublicDialog();
    }
}
