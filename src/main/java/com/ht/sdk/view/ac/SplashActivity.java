/*
 * Shows a full-screen splash image, reads the game's main activity class name from this activity's
 * manifest meta-data, and then launches that activity after a one-second delay posted to
 * splashHandler. On the first run, the delay is scheduled only after a server configuration has
 * been fetched and stored in MidGameConfig and the privacy dialog has reported success, which also
 * records that the policy was shown. Later runs schedule the delay directly. onDestroy clears
 * pending messages so no launch happens after the activity is gone.
 */
package com.ht.sdk.view.ac;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.LinearLayout;

import com.ht.sdk.mid.callback.SDKResultListener;
import com.ht.sdk.mid.local.LocalApi;
import com.ht.sdk.mid.local.MidGameConfig;
import com.ht.sdk.mid.service.MidSDKService;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.MidServerConfig;
import com.ht.sdk.util.CommonUtil;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.util.ToastUtils;
import com.ht.sdk.view.HtDefaultPrivacyPolicyDialog;

public class SplashActivity extends Activity {

    private String mMainActivity;

    public final static String MAIN_ACTIVITY_PROXY = "HT_SDK_MAIN_ACT";

    /**
     * Created during field initialisation on the main thread, so it is bound to the main looper;
     * every message, whatever its what value, opens the game activity.
     */
    Handler splashHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            onTimeoutToOpenGameActivity();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // create the fathers view
        LinearLayout fatherView = new LinearLayout(this);

        // style of the linearlayout
        LinearLayout.LayoutParams p =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        fatherView.setLayoutParams(p);
        setContentView(fatherView);

        // get orientation
        if(!CommonUtil.isGameLandscape(this)){
            fatherView.setBackgroundResource(RUtil.getDrawable(this, "ht_sdk_splash_port"));
        }else{
            fatherView.setBackgroundResource(RUtil.getDrawable(this, "ht_sdk_splash_land"));
        }

        try {
            // Meta-data is read from this activity's own manifest entry, so the HT_SDK_MAIN_ACT
            // key must be declared on the splash activity, not on the application.
            ActivityInfo activityinfo = getPackageManager().getActivityInfo(this.getComponentName(), PackageManager.GET_META_DATA);
            if (activityinfo.metaData != null) {
                mMainActivity = activityinfo.metaData.getString(MAIN_ACTIVITY_PROXY);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("splashdev", "SplashScreenActivity Fail to get activity");
            e.printStackTrace();
        }

        Logs.i( "mainact:" + mMainActivity);
        // Covers both a missing key and a failed lookup; the activity cannot continue without a
        // class to launch.
        if (mMainActivity == null) {
            throw new RuntimeException("Fail to get the main activity meta data");
        }

        if(!LocalApi.isAlreadyShowPolicy(this)){
            //网络请求，初始化相关配置
            MidSDKService mHttpManager = new MidSDKService();
            MidGameConfig.getInstance().initGameConfig(this);
            mHttpManager.initMidSdk(new HttpCallBack<MidServerConfig>() {
                @Override
                public void fail(String msg) {
                    // On failure the user only sees a toast and no launch is scheduled, so the
                    // splash stays until it is started again.
                    Logs.i("初始化网络请求失败：" + msg);
                    ToastUtils.toastShow(SplashActivity.this, "请求网络失败，请检查网络后重试！");
                }

                @Override
                public void success(MidServerConfig serverConfig) {
                    MidGameConfig.getInstance().setMidServerConfig(serverConfig);
                    showPravicy();
                }
            });
        }else{
            // After 1000 ms the handler calls onTimeoutToOpenGameActivity.
            splashHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    private void showPravicy(){
        HtDefaultPrivacyPolicyDialog policyDialog = new HtDefaultPrivacyPolicyDialog(this, new SDKResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                // The flag is saved before scheduling, so the next start skips the network request
                // and the dialog.
                LocalApi.setAlreadyShowPolicy(SplashActivity.this, true);
                splashHandler.sendEmptyMessageDelayed(0, 1000);
            }
            @Override
            public void onFail(int code, String msg) {

            }
        });
        policyDialog.show();
    }

    @Override
    protected void onDestroy() {
        // A player who leaves during the delay gets no game activity after it.
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void onTimeoutToOpenGameActivity() {
        Intent intent = new Intent();

        try {
            // The meta-data value must be a fully qualified class name that can be resolved by
            // Class.forName.
            intent.setClass(this.getApplicationContext(), Class.forName(this.mMainActivity));
            startActivity(intent);
            // finish removes the splash from the back stack so Back does not return to it; if the
            // class is not found, the splash stays open.
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.d("dwx", e.toString());
        }
    }
}
