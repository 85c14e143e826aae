/*
 * Floating ball view: a FrameLayout that inflates the ball layout into itself, resolves the full,
 * left-half and right-half logos once at construction, and shows the full logo. Tapping the icon
 * opens CenterControllDialog on the context's fragment manager, so the context must be an
 * Activity. FloatWindowManager drives the view through the three image setters and
 * isSupportGesture.
 */
package com.ht.sdk.layout.floatview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ht.sdk.layout.dialog.CenterControllDialog;
import com.ht.sdk.util.RUtil;

public final class FloatWindowView extends FrameLayout {
    private static final String TAG = "FloatWindowView";

    /**
     * Drawable ids are resolved by name through RUtil and fixed after construction.
     */
    private final int mLeftIconResId; // 悬浮球左侧虚化图标
    private final int mRightIconResId; // 悬浮球右侧虚化图标
    private final int mIconResId; // 悬浮球默认图标
    private ImageView mFloatIcon;  // 悬浮球图标控件


    public FloatWindowView(Context context) {
        this(context, null);
    }

    public FloatWindowView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatWindowView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 加载悬浮球相关图标
        mLeftIconResId = RUtil.getDrawable(context, "ht_float_logo_small_left");
        mRightIconResId = RUtil.getDrawable(context, "ht_float_logo_small_right");
        mIconResId = RUtil.getDrawable(context, "ht_float_logo");

        // 布局加载
        View floatLayout = LayoutInflater.from(context).inflate(RUtil.getLayout(context, "ht_floatwindow1"), this);
        // 获取悬浮球图标控件
        mFloatIcon = floatLayout.findViewById(RUtil.ID(context, "ht_img_floatwindows"));

        // 设置悬浮球默认图标
        mFloatIcon.setImageResource(mIconResId);
        mFloatIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CenterControllDialog userCenterDialog = new CenterControllDialog();
                // Casts the constructor's context to Activity, so a non-activity context fails
                // here when the icon is clicked.
                userCenterDialog.show(((Activity) context).getFragmentManager(), "userCenterDialog");
            }
        });
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // Also installs the listener on the icon, because touches on the icon go to the icon
        // rather than this layout, and the manager must see them to drag the ball.
        super.setOnTouchListener(l);
        mFloatIcon.setOnTouchListener(l);
    }

    public final boolean isSupportGesture() {
        // Gestures count only while the icon exists and is VISIBLE; INVISIBLE or GONE disables
        // dragging.
        return mFloatIcon != null && mFloatIcon.getVisibility() == View.VISIBLE;
    }


    public void setImageResource() {
        if (mFloatIcon != null) {
            // Resets the whole view's alpha, undoing the manager's fade to 0.8, before showing the
            // full logo.
            setAlpha(1);
            mFloatIcon.setImageResource(mIconResId);
        }

    }

    public void setLeftImageResource() {
        if (mFloatIcon != null) {
            mFloatIcon.setImageResource(mLeftIconResId);
        }

    }

    public void setRightImageResource() {
        if (mFloatIcon != null) {
            mFloatIcon.setImageResource(mRightIconResId);
        }

    }

}
