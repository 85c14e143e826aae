/*
 * Shows a floating ball view through the activity's window manager, lets it be dragged after a
 * short hold, and snaps it to the nearer side on release. When left alone, it switches to a
 * half-icon and then to lower opacity. showFloatWindows sets up the layout params and adds the
 * view; onTouch and handleMessage then share mLayoutParams and three main-thread messages as a
 * timeline. A press cancels pending changes and enables moving 100 ms later; a lift snaps the ball
 * and schedules the half-icon after 5 s, which in turn schedules the 0.8 alpha after 3 s.
 * onDestroyFloatView removes the view so it can be shown again.
 */
package com.ht.sdk.layout.floatview;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * 悬浮窗管理类
 *
 */
public final class FloatWindowManager implements View.OnTouchListener, Handler.Callback {
    private static final String TAG = FloatWindowManager.class.getSimpleName();

    private static FloatWindowManager mInstance;

    /**
     * Cleared when the ball turns into its half-icon or fades, and set again after a release that
     * moved it; read from outside through isActivated.
     */
    private volatile boolean isActivated = true;  // 判断悬浮球是否显示（展开）状态
    /**
     * Changed under mLock together with addView and removeView; showFloatWindows returns early
     * while it is true, so the ball is added at most once until removed.
     */
    private volatile boolean isAddedWindow = false; // 判断悬浮球是否已添加至window
    /**
     * Set only by MSG_START_MOVE_WINDOW, 100 ms after a press, and cleared on lift, so a quick tap
     * never moves the ball.
     */
    private volatile boolean isCanMove = false; // 判断悬浮球是否可以移动
    private int mScreenHeight = 0; // 当前屏幕可用高度
    private FloatWindowView mWindowView;
    /**
     * Empty array used only as a lock object.
     */
    private byte[] mLock = new byte[0];
    private final WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
    private WindowManager mWindowManager;
    /**
     * Handler on the main looper with this class as callback, so the timed messages run on the UI
     * thread whichever thread posts them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), this);

    private static final int MSG_HIDE_FLOAT_WINDOW = 0; // 自动隐藏悬浮球
    private static final int MSG_ADSORB_FLOAT_WINDOW = 1; // 吸附根据屏幕宽度吸附
    private static final int MSG_START_MOVE_WINDOW = 2; // 开始移动悬浮球

    private static final int MAX_START_MOVE_TIMEOUT = 100; // 判断是否移动时长
    private static final int MAX_SHOW_TIMEOUT = 3000; // 自动隐藏悬浮球
    private static final int MAX_ADSORB_EDGE_TIMEOUT = 5000; // 自动吸附边缘时长

    /**
     * Net displacement in pixels, from press to snapped release, below which the gesture counts as
     * a tap.
     */
    private static final int MAX_OFFSET = 5;
    /**
     * Static: built from the activity shown and reused by later showFloatWindows calls from it;
     * another activity gets a new one, since the ball opens the centre on its own activity.
     */
    private static FloatWindowView mFloatWindowView;
    /**
     * Layout position at the press, compared with the snapped position on release.
     */
    private Point mOldPoint = new Point();

    public static FloatWindowManager getInstance() {
        if (mInstance == null) {
            mInstance = new FloatWindowManager();
        }
        return mInstance;
    }

    private void initWindowManagerValues() {
        DisplayMetrics metric = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metric);
        mScreenHeight = metric.heightPixels;

        mLayoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        mLayoutParams.format = PixelFormat.TRANSLUCENT;
        // Not focusable, so key input keeps going to the activity.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        mLayoutParams.x = 0;
        // Starts at the left edge a quarter of the way down, e.g. y = 480 on a 1920-pixel display.
        mLayoutParams.y = mScreenHeight / 4;
        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public void showFloatWindows(final Activity activity) {
        if (isAddedWindow()) {
            return;
        }
        // The window manager comes from the activity passed in, and the screen height is re-read
        // each time the ball is shown.
        mWindowManager = activity.getWindowManager();
        initWindowManagerValues();
        if (null == mFloatWindowView || mFloatWindowView.getContext() != activity) {
            mFloatWindowView = new FloatWindowView(activity);
        }
        Log.d(TAG, "addWindowView ---->");
        addWindowView(mFloatWindowView, MAX_ADSORB_EDGE_TIMEOUT);

    }
    public void onDestroyFloatView() {
        // Drops any pending half-icon and fade messages before the view is removed.
        clearAllAction();
        Log.d(TAG, "closeFloatWindow ---->");

        // Removes the view only while the flag says it is attached, and clears the flag under the
        // same lock that addWindowView uses to set it.
        if (isAddedWindow()) {
            if (null != mFloatWindowView) {
                synchronized (mLock) {
                    if (mWindowManager != null) {
                        mWindowManager.removeView(mFloatWindowView);
                    }
                    isAddedWindow = false;
                }
            }
        }
    }

    /**
     * Attaches this manager as the touch listener (also forwarded to the icon) and adds the view
     * with the current params. After delayMillis the ball switches to its half-icon;
     * showFloatWindows passes 5000 ms.
     */
    public void addWindowView(FloatWindowView floatView, long delayMillis) {
        Log.d(TAG, "addWindowView ---->");
        synchronized (mLock) {
            mWindowView = floatView;
            mWindowView.setOnTouchListener(FloatWindowManager.this);
            mWindowManager.addView(mWindowView, mLayoutParams);
            isAddedWindow = true;
        }

        // 延迟delayMillis时间向两边自动吸附
        Message msg = mHandler.obtainMessage(MSG_ADSORB_FLOAT_WINDOW);
        mHandler.sendMessageDelayed(msg, delayMillis);
    }
    private boolean isAddedWindow() {
        Log.d(TAG, "isAddedWindow ---->" + isAddedWindow);
        return isAddedWindow;
    }
    public boolean isActivated() {
        return isActivated;
    }
    private void clearAllAction () {
        mHandler.removeMessages(MSG_ADSORB_FLOAT_WINDOW);
        mHandler.removeMessages(MSG_HIDE_FLOAT_WINDOW);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Ignores gestures while the icon is absent or not visible; returning false leaves the
        // event to the view itself.
        if (!mWindowView.isSupportGesture()) {
            return false;
        }
        boolean result = false;

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 清除所有消息，防止自动吸边、隐藏消息影响
                mHandler.removeMessages(MSG_ADSORB_FLOAT_WINDOW);
                mHandler.removeMessages(MSG_HIDE_FLOAT_WINDOW);
                mHandler.removeMessages(MSG_START_MOVE_WINDOW);
                // 100毫秒后开启移动事件
                mHandler.sendEmptyMessageDelayed(MSG_START_MOVE_WINDOW, MAX_START_MOVE_TIMEOUT);
                // 记录悬浮球按下时位置
                mOldPoint.x = mLayoutParams.x;
                mOldPoint.y = mLayoutParams.y;
                // 恢复悬浮球正常状态
                mWindowView.setImageResource();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isCanMove) {
                    // Centres the ball on the finger: with a 120-pixel ball and the finger at rawX
                    // 500, x becomes 440.
                    int offsetX = view.getMeasuredWidth() / 2;
                    int offsetY = view.getMeasuredHeight() / 2;
                    // 悬浮球中心跟随手指
                    mLayoutParams.x = (int) motionEvent.getRawX() - offsetX;
                    mLayoutParams.y = (int) motionEvent.getRawY() - offsetY;
                    mWindowManager.updateViewLayout(mWindowView, mLayoutParams);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 移除开始移动消息
                mHandler.removeMessages(MSG_START_MOVE_WINDOW);
                isCanMove = false;
                // 判断悬浮球向哪边吸边
                DisplayMetrics metric = new DisplayMetrics();
                mWindowManager.getDefaultDisplay().getMetrics(metric);
                int screenWidth = metric.widthPixels;
                int sFloatWindowRectWidth = view.getMeasuredWidth();
                int windowViewCenterX = mLayoutParams.x + sFloatWindowRectWidth / 2;
                // Snaps by the ball's centre. A centre at or left of mid-screen goes to x 0;
                // otherwise x becomes the larger screen dimension, at or past the right border in
                // either orientation. This is also why handleMessage treats x > 0 as the right
                // side.
                if (windowViewCenterX <= screenWidth / 2) {
                    mLayoutParams.x = 0;
                } else {
                    int screenHeight = metric.heightPixels;
                    mLayoutParams.x = Math.max(screenWidth, screenHeight);
                }
                mWindowManager.updateViewLayout(mWindowView, mLayoutParams);

                // 5秒钟后设置悬浮球令虚化
                Message msg = mHandler.obtainMessage(MSG_ADSORB_FLOAT_WINDOW);
                mHandler.sendMessageDelayed(msg, MAX_ADSORB_EDGE_TIMEOUT);

                // Compares the snapped position with the press position, so the offset includes
                // the snap. A tap at x 0 on the left gives deltaX 0 and returns false, letting the
                // click reach the icon; returning true consumes the lift and suppresses the click.
                int deltaX = Math.abs(mOldPoint.x - mLayoutParams.x);
                int deltaY = Math.abs(mOldPoint.y - mLayoutParams.y);
                if (deltaX >= MAX_OFFSET || deltaY >= MAX_OFFSET) {
                    isActivated = true;
                    result = true;
                }

                result = deltaX >= MAX_OFFSET || deltaY >= MAX_OFFSET;
                break;
        }

        return result;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Shows the right half-icon when x > 0, otherwise the left one. It then removes
            // duplicates before queuing the fade after 3 s, so only one fade is pending.
            case MSG_ADSORB_FLOAT_WINDOW:
                // 设置悬浮球虚化
                isActivated = false;
                if (mLayoutParams.x > 0) {
                    mWindowView.setRightImageResource();
                } else {
                    mWindowView.setLeftImageResource();
                }
                mHandler.removeMessages(MSG_ADSORB_FLOAT_WINDOW);
                mHandler.removeMessages(MSG_HIDE_FLOAT_WINDOW);
                Message hideMsg = mHandler.obtainMessage(MSG_HIDE_FLOAT_WINDOW);
                mHandler.sendMessageDelayed(hideMsg, MAX_SHOW_TIMEOUT);
                break;
            case MSG_HIDE_FLOAT_WINDOW:
                // Lowers opacity; setImageResource on the next press restores it.
                mWindowView.setAlpha(0.8F);
                isActivated = false;
                break;
            case MSG_START_MOVE_WINDOW:
                isCanMove = true;
                break;
        }
        // Returning true for every code marks each message as handled here.
        return true;
    }

}
