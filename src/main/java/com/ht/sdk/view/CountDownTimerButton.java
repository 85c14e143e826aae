/*
 * Button that disables itself for 60 seconds, shows the remaining seconds each second, then
 * restores its label. Finishing, detaching and restarting share mTimer: reset clears it, which
 * tells the next startTimer to capture the label again.
 */
package com.ht.sdk.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 获取验证码按钮：startTimer 后不可点击并倒计时 60 秒，结束后恢复原来的文字
 */
public class CountDownTimerButton extends Button {

    private static final long TOTAL_TIME = 60 * 1000;
    private static final long INTERVAL = 1000;

    private CountDownTimer mTimer;
    private CharSequence mOriginText;

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startTimer() {
        // A restart cancels the running timer and keeps the saved label, so a mid-countdown "42s"
        // is never saved as the label.
        if (mTimer != null) {
            mTimer.cancel();
        } else {
            mOriginText = getText();
        }
        setEnabled(false);
        mTimer = new CountDownTimer(TOTAL_TIME, INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, e.g. 42,700 ms left shows "42s".
                setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                reset();
            }
        };
        mTimer.start();
    }

    private void reset() {
        mTimer = null;
        setText(mOriginText);
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticks on a view that has left the window and restores its label and clickability.
        if (mTimer != null) {
            mTimer.cancel();
            reset();
        }
    }
}
