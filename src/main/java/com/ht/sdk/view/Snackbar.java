/*
 * Shows a single top-anchored overlay with a fixed title and a permission explanation, added
 * directly to an Activity's WindowManager instead of inside a dialog. A lazily created shared
 * instance keeps the view, its window manager and an added flag. startFloatView adds the view only
 * while the flag is clear, and onDestroyFloatView removes the view and clears the flag, so a
 * second start works only after a destroy. Adding and removing take the same lock.
 */
package com.ht.sdk.view;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ht.sdk.util.RUtil;

/**
 * @description 自定义轻提示浮窗，用于展示权限使用说明
 */

public final class Snackbar {
    /**
     * Guards against adding the view twice; volatile so a read on another thread sees the latest
     * write.
     */
    private volatile boolean isAddedWindow = false;

    private View mFloatView;
    private WindowManager mWindowManager;
    private final WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();

    private byte[] mLock = new byte[0];
    private static Snackbar mInstance;

    public static Snackbar getInstance() {
        if (mInstance == null) {
            mInstance = new Snackbar();
        }
        return mInstance;
    }

    /**
     * 启动浮窗
     */
    public void startFloatView(Activity activity, String content) {
        if (isAddedWindow()) {
            return;
        }
        // Kept so that removal uses the same window manager that added the view.
        mWindowManager = activity.getWindowManager();
        initWindowManagerValues();
        View tosView = LayoutInflater.from(activity).inflate(RUtil.getRInfo(activity, "ht_snackbar_view", "layout"), null);

        TextView contentTv = tosView.findViewById(RUtil.getRInfo(activity, "ht_snackbar_content_tv", "id"));
        TextView titleTv = tosView.findViewById(RUtil.getRInfo(activity, "ht_snackbar_title", "id"));
        titleTv.setText("权限使用说明：");

        // Null or empty content falls back to a default explanation.
        if (!TextUtils.isEmpty(content)) {
            contentTv.setText(content + "");
        } else {
            contentTv.setText("用于识别设备，保证运营商免流服务，用于账号登录、安全保障等功能");
        }
        synchronized (mLock) {
            mFloatView = tosView;
            mWindowManager.addView(mFloatView, mLayoutParams);
            isAddedWindow = true;
        }
    }

    private void initWindowManagerValues() {
        mLayoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        mLayoutParams.format = PixelFormat.TRANSLUCENT;
        // FLAG_NOT_FOCUSABLE leaves key input with the activity beneath; with TOP gravity, y = 30
        // pushes the bar 30 pixels down from the top edge.
        mLayoutParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        mLayoutParams.gravity = Gravity.TOP;
        mLayoutParams.x = 0;
        mLayoutParams.y = 30;
        mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }


    /**
     * 销毁浮窗
     */
    public void onDestroyFloatView() {
        if (isAddedWindow() && mFloatView != null) {
            isAddedWindow = false;
            // 回收view
            synchronized (mLock) {
                mWindowManager.removeView(mFloatView);
            }
        }
    }

    private boolean isAddedWindow() {
        return isAddedWindow;
    }
}
