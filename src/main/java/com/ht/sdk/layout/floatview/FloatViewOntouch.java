/*
 * Drags the FloatView popup with the finger and, on release, snaps it to the nearer side and
 * reports back to the popup's handler. setTwFloatViewOntouch must be called before any touch
 * arrives, since onTouch uses the stored handler, popup and context without null checks. A press
 * on a shrunk icon only asks for a restore (code 1001), and the first move of a drag asks to stop
 * the shrink countdown (1004). Lifting sends 1003 or 1002 for left or right, with obj telling
 * whether the finger travelled far enough to count as a drag. Press coordinates are read from the
 * screen and adjusted for API level and notches.
 */
package com.ht.sdk.layout.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.ht.sdk.util.DisplayUtil;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.NotchScreenUtil;
import com.ht.sdk.util.common.SystemUtil;

/**
 * @brief 浮窗触摸控制
 */
public class FloatViewOntouch implements View.OnTouchListener {
    private static FloatViewOntouch instance;
    private Handler mHander;
    private FloatView mFloatLayout;
    private int lastX, lastY;//记录按下时手指的坐标
    private int dx, dy;//拖动到的x,y轴坐标
    /**
     * Popup y used as the base of the next drag; set from the screen on press and from dy on
     * release.
     */
    public int mScreenY;//初始y轴值
    private int mScreenX;//初始x轴值
    /**
     * Set by FloatView's countdown at tick 28 and cleared whenever that countdown restarts.
     */
    private boolean mIsFloatSmall = false;//是否已掉到一边，变成半圆

    public static final String TAG = "FloatView-Touch";
    private Context mContext;

    /**
     * While true, moves are ignored, so the popup cannot be dragged.
     */
    private boolean mIsPopShow = false;//弹窗是否显示

    /**
     * Set by FloatView.startTimer and cleared after the first move sends 1004, so each drag sends
     * 1004 only once.
     */
    private boolean mIsStartTimer = false;
    /**
     * False from a press on the small icon until the next lift, so moves in between do not drag
     * the icon while it is being restored.
     */
    private boolean mIsSendMsg = true;

    public static FloatViewOntouch getInstance() {
        if (instance == null) {
            instance = new FloatViewOntouch();
        }
        return instance;
    }

    //传入外部控件
    public void setTwFloatViewOntouch(Context context, Handler hander, FloatView layout) {
        mHander = hander;
        mFloatLayout = layout;
        mContext = context;
    }

    /**
     * Reused buffer for getLocationOnScreen results.
     */
    private int[] location = new int[2];

    /**
     * 判断是否变大或者缩小半圆
     */
    public void setIsFloatSmall(boolean small) {
        mIsFloatSmall = small;
    }

    public void setIsPopShow(boolean show) {
        mIsPopShow = show;
    }

    /**
     * 抬起时判断浮窗贴向哪边
     */
    private Message floatViewToGo(View v, MotionEvent event, Message msg) {
        //获取控件在屏幕上的坐标
        int[] v_XY = new int[2];
        // Compares the icon's left x with half the screen width. For example, x = 400 on a
        // 1080-wide screen is below 540, so the icon snaps to x = 0 and reports 1003; otherwise it
        // snaps right and reports 1002. y stays at mScreenY, which onTouch sets from the drag's
        // end before calling.
        v.getLocationOnScreen(v_XY);
        //屏幕的宽度的一半
        //判断窗口向哪边移动
        if (v_XY[0] < DisplayUtil.getScreenWidth(mContext) >> 1) {
            mScreenX = 0;

            mFloatLayout.update(0, mScreenY, -1, -1);
            msg.what = 1003;
        } else {
            //贴边的时候测量控件
            mFloatLayout.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mScreenX = DisplayUtil.getScreenWidth(mContext);
            //获取图标的宽度
            int width = mFloatLayout.getContentView().getWidth();
            // Requests an x past the right border, the screen width plus the icon's width, e.g.
            // 1080 + 120 = 1200.
            int x = mScreenX + width;
            mFloatLayout.update(x, mScreenY, -1, -1);
            msg.what = 1002;
        }
        return msg;
    }

    /**
     * 发送通知 隐藏或者浮现
     */
    public void isFloatHint(boolean showPopMenu, int what) {
        // Sends what as the code and showPopMenu as obj to the popup's handler; does nothing
        // before setTwFloatViewOntouch has supplied a handler.
        if (mHander != null) {
            Message msg = mHander.obtainMessage();
            msg.obj = showPopMenu;
            msg.what = what;
            mHander.sendMessage(msg);
        }
    }

    /**
     * 是否已开始计时，移动时据此发送停止计时消息
     */
    public void isStartTimer(boolean start) {
        mIsStartTimer = start;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://手指按下
                if (mIsFloatSmall) {//浮窗已经变小贴边了则不可移动
                    // Sends 1001 so the popup restores the big icon and restarts its countdown,
                    // then returns true at once without recording lastX or lastY.
                    Message msg = mHander.obtainMessage();
                    msg.what = 1001;
                    msg.obj = false;
                    mHander.sendMessage(msg);
                    Logs.i(TAG, "samll icon , interreupt");
                    mIsSendMsg = false;
                    // On API 24 and up, the icon's current on-screen y becomes the drag base.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        mFloatLayout.getContentView().getLocationOnScreen(location);
                        mScreenY = location[1];
                        dy = mScreenY;
                    }
                    getScreenY();
                    return true;
                }
                //记录当前坐标
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    mFloatLayout.getContentView().getLocationOnScreen(location);
                    mScreenY = location[1];
                    dy = mScreenY;
                }
                //根据系统版本修正屏幕坐标
                getScreenY();
                break;

            case MotionEvent.ACTION_MOVE://手指移动
                // Stops FloatView's countdown on the first move of a drag; the flag is cleared
                // right after, so later moves do not repeat it.
                if (mIsStartTimer) {
                    Message msg = mHander.obtainMessage();
                    msg.what = 1004;
                    mHander.sendMessage(msg);
                    Logs.i(TAG, "timer start");
                    mIsStartTimer = false;
                }
                if (!mIsSendMsg) {
                    Logs.i(TAG, "not sendmsg, interupt");
                    return false;
                }
                if (mIsPopShow) {
                    Logs.i(TAG, "pop is showing, interupt");
                    return false;
                }
                //计算手指移动后的位置
                dx = (int) event.getRawX() - lastX + mScreenX;
                dy = (int) event.getRawY() - lastY + mScreenY;
                // On API 24 and up, dy is clamped. Within half the icon height of the top it snaps
                // to 0, and it may not exceed the screen height minus the icon height. With a
                // 100-pixel icon on a 1920 screen, dy 30 becomes 0 and dy 1900 becomes 1820.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    mFloatLayout.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    int halfHeight = mFloatLayout.getContentView().getHeight() / 2;
                    if (dy < halfHeight) {
                        dy = 0;
                    }
                    if (dy > (DisplayUtil.getScreenHeight(mContext) - halfHeight * 2)) {
                        dy = DisplayUtil.getScreenHeight(mContext) - halfHeight * 2;
                    }
                }
                // Passing -1 for width and height keeps the popup's current size.
                mFloatLayout.update(dx, dy, -1, -1);
                break;

            case MotionEvent.ACTION_UP://手指抬起
                mIsSendMsg = true;
                // Saves where the drag ended as the base for the snap and for the next drag.
                mScreenY = dy;
                Message msg = mHander.obtainMessage();
                msg = floatViewToGo(mFloatLayout.getContentView(), event, msg);
                //间接的确定用户是否是拖动
                if (Math.abs((int) event.getRawX() - lastX) < 10 && Math.abs((int) event.getRawY() - lastY) < 10) {
                    msg.obj = false;
                    mHander.sendMessage(msg);
                    return false;
                } else {
                    msg.obj = true;
                    mHander.sendMessage(msg);
                    return true;
                }

        }
        return false;
    }

    /**
     * 重置坐标
     */
    public void onDestory() {
        // Zeroes the saved positions so the next session starts from the origin.
        lastX = 0;
        lastY = 0;
        dx = 0;
        dy = 0;
        mScreenX = 0;
        mScreenY = 0;

    }

    private void getScreenY() {
        // On API 24 to 27, both coordinates come straight from the icon's screen location.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            mFloatLayout.getContentView().getLocationOnScreen(location);
            mScreenY = location[1];
            dy = mScreenY;
            mScreenX = location[0];
            dx = mScreenX;
        }
        // From API 28, the notch size is subtracted from y in non-landscape orientations and from
        // x in the two landscape orientations. This happens only when the coordinate lies beyond
        // the notch, e.g. y 300 with an 80-pixel notch gives 220.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            int screenOrientation = SystemUtil.getScreenOrivation((Activity) mContext);
            if (screenOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && screenOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                mFloatLayout.getContentView().getLocationOnScreen(location);
                if (NotchScreenUtil.hasNotchInScreen(mContext) && location[1] > NotchScreenUtil.getNotchSize(mContext)) {//location 会从刘海下面开始,所以要减去刘海高度
                    mScreenY = location[1] - NotchScreenUtil.getNotchSize(mContext);
                }
                dy = mScreenY;
            } else {
                mFloatLayout.getContentView().getLocationOnScreen(location);
                if (NotchScreenUtil.hasNotchInScreen(mContext) && location[0] > NotchScreenUtil.getNotchSize(mContext)) {//location 会从刘海下面开始,所以要减去刘海高度
                    mScreenX = location[0] - NotchScreenUtil.getNotchSize(mContext);
                }
                dx = mScreenX;
            }
        }
    }
}
