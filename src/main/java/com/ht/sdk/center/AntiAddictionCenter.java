/*
 * Deprecated singleton that starts a repeating Timer only for a logged-in minor. startHeartBeat
 * returns early without login info. It then cancels any earlier timer and returns again if the fcm
 * flag is "1" or the age is at least 18. Otherwise it schedules cycle to run after 1 s and then
 * every 10*60*1000 = 600,000 ms (10 minutes). stopCountDown cancels and clears the shared static
 * timer.
 */
package com.ht.sdk.center;

import com.ht.sdk.net.model.LoginInfo;
import com.ht.sdk.util.Logs;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 尽量不要使用该类
 */
@Deprecated
public class AntiAddictionCenter {
    private static AntiAddictionCenter defaultInstance;
    public static final String Tag = "AntiAddiction";
    private static Timer mTimer;
    public static final int PERIOID = 600;

    public static AntiAddictionCenter getDefault(){
        if(defaultInstance==null){
            synchronized (AntiAddictionCenter.class){
                if(defaultInstance==null){
                    defaultInstance = new AntiAddictionCenter();
                }
            }
        }
        return defaultInstance;
    }

    public void startHeartBeat(){
        if (SdkCenter.getInstance().getLoginInfo()==null){
            Logs.i("user has not login!");
            return;
        }
        LoginInfo loginInfo = SdkCenter.getInstance().getLoginInfo();
        // Cancelling before the adult check means a later call for an adult still ends a timer
        // left running from an earlier minor.
        stopCountDown();
        if(loginInfo.getFcm().equals("1")||loginInfo.getAge()>=18){
            Logs.i("you are the adult! can start AntiAddiction task!");
            return;
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                cycle();
            }
        },1000,10*60*1000);
    }

    public void stopCountDown(){
        if(mTimer!=null) {
            mTimer.cancel();
            mTimer=null;
        }
    }

    private void cycle(){
    }
}
