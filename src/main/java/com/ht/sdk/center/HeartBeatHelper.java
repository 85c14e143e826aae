/*
 * Runs a repeating Timer that, while a user is logged in, asks the server through
 * LoginControl.checkHeartBeat whether the session is still valid, and forces a logout through
 * SdkCenter when that check fails. The interval in seconds comes from the game config when the
 * shared instance is first built, falling back to 900 on any exception. start cancels any previous
 * timer before scheduling a new one, so repeated calls leave one timer running, and stop cancels
 * it.
 */
package com.ht.sdk.center;

import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.LoginInfo;
import com.ht.sdk.util.Logs;

import java.util.Timer;
import java.util.TimerTask;

public class HeartBeatHelper {
    private static HeartBeatHelper herper;
    private static Timer mHeartTimer;
    private static int PERIOID = 900;
    public HeartBeatHelper(){
        try {
            PERIOID = SdkCenter.getInstance().getGameConfig().getHeartTime();
            Logs.i("PERIOID:"+PERIOID);
        }catch (Exception e){
            PERIOID = 900;
        }
    }

    public static HeartBeatHelper getHerper(){
        synchronized (HeartBeatHelper.class){
            if(herper==null){
                herper = new HeartBeatHelper();
            }
            return  herper;
        }
    }



    public void start(){
        stop();
        mHeartTimer = new Timer();
        // First tick after 1000 ms, then every PERIOID seconds, so the 900 fallback gives 900,000
        // ms; each tick runs checkUser on the Timer's own thread.
        mHeartTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Logs.i("1s后心跳开始，心跳频率："+PERIOID);
                checkUser();
            }
        },1000,PERIOID*1000);
    }

    public void stop(){
        if(mHeartTimer!=null){
            mHeartTimer.cancel();
            mHeartTimer = null;
        }
    }

    private void checkUser(){
        LoginInfo loginInfo = SdkCenter.getInstance().getLoginInfo();
        if (loginInfo==null){
            return;
        }
        LoginControl.getInstance().checkHeartBeat(loginInfo.getUid(), loginInfo.getToken(), new HttpCallBack<LoginInfo>() {
            @Override
            public void success(LoginInfo result) {
                Logs.i("The account is running normally..");
            }

            @Override
            public void fail(String msg) {
                SdkCenter.getInstance().fouceLogout(msg);
            }
        });
    }
}
