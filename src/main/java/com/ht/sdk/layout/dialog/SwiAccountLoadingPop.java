/*
 * Transparent full-screen popup that shows an account name with a cancel button and, unless the
 * button is pressed, reports success after a short countdown. showPop displays it near the top and
 * starts a Timer whose task posts a message to a main-thread Handler once a second. The handler
 * lowers duration; when it drops below zero, the handler stops the timer, dismisses the popup and
 * calls onSuccess with an empty Bundle. Pressing the button instead stops the timer, calls onFail
 * with -1 and dismisses, so both paths report to the listener set through setSwiAccountCallBack.
 */
package com.ht.sdk.layout.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ht.sdk.mid.callback.SDKResultListener;
import com.ht.sdk.util.DisplayUtil;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.RUtil;

import java.util.Timer;
import java.util.TimerTask;

public class SwiAccountLoadingPop extends PopupWindow implements View.OnClickListener{

    private Activity context;
    private View mFloatLayout;
    private Button btn_swi_account;
    private TextView tv_loading_text;
    private String name="";
    private SDKResultListener swiAccountCallBack;
    /**
     * Countdown budget in milliseconds, lowered by 1000 per tick in mHandler.
     */
    private long duration = 2000; //控制时间
    private TimerTask mTask;
    private Timer mTimer;
    private boolean isShowing = true ;

    public SwiAccountLoadingPop(Activity context,String name){
        super(context);
        this.context = context;
        this.name=name;
        initView();
    }

    /**
     * tv_loading_text always exists here because the constructor already ran initView, so this can
     * be called any time after construction.
     */
    public void setSwiAccountCallBack(String name,SDKResultListener swiAccountCallBack) {
        this.name=name;
        tv_loading_text.setText(""+name);
        this.swiAccountCallBack = swiAccountCallBack;
    }

    /**
     * Bound to the main looper so ticks from the Timer thread dismiss the popup and call the
     * listener on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            duration -= 1000;
            Logs.i("startTimer","startTimer"+duration);
            // With 2000: the first tick at 0 s leaves 1000, the one at 1 s leaves 0, and the one
            // at 2 s leaves -1000, so the auto path fires about two seconds after showPop.
            if (duration < 0){
                stopTimer();//自动登录
                if (context!=null&&isShowing){
                    dismiss();
                }
                if (swiAccountCallBack!=null){
                    swiAccountCallBack.onSuccess(new Bundle());
                }
            }
        }
    };





    /**
     * Cancels and clears both the task and the timer; the null checks make a second call do
     * nothing.
     */
    private void stopTimer(){
        try {
            if(mTask!=null){
                mTask.cancel();
                mTask=null;
            }
            if (mTimer!=null) {
                mTimer.cancel();
                mTimer=null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * The layout fills the screen over a transparent background, does not take focus and ignores
     * outside touches.
     */
    private void initView() {
        mFloatLayout = LayoutInflater.from(context).inflate(RUtil.getRInfo(context,"ht_swich_account_layout","layout"), null, false);
        btn_swi_account = mFloatLayout.findViewById(RUtil.getRInfo(context,"ht_switch_bt","id"));
        btn_swi_account.setVisibility(View.VISIBLE);
        btn_swi_account .setOnClickListener(this);
        tv_loading_text = mFloatLayout.findViewById(RUtil.getRInfo(context,"ht_switch_tv","id"));
        tv_loading_text.setText(""+name);
        setFocusable(false);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(mFloatLayout);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    public void showPop(){
        // Returning early keeps a repeated showPop from starting a second timer.
        if(isShowing()){
            return;
        }
        // Anchored top-center with a 10 dp vertical offset converted to pixels by
        // DisplayUtil.dip2px.
        this.showAtLocation(mFloatLayout, Gravity.TOP|Gravity.CENTER, 0, DisplayUtil.dip2px(context,10) );
        startTimer();
    }
    public void startTimer(){
        mTimer = new Timer();

        mTask = new TimerTask() {

            @Override
            public void run() {

                mHandler.sendEmptyMessage(1);
            }
        };
        // First run immediately, then every 1000 ms.
        mTimer.schedule(mTask, 0, 1000);


    }

    @Override
    public void onClick(View v) {
        // Stopping first halts further ticks before the failure is reported.
        stopTimer();
        if (swiAccountCallBack!=null){
            swiAccountCallBack.onFail(-1,"取消自动登陆");
        }
        dismiss();
    }
}
