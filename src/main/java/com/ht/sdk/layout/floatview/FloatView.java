/*
 * Shows a draggable logo as a PopupWindow over an activity's content view and shrinks it to an
 * edge half-icon after about three seconds without a touch. startFloatView must run first: it
 * stores the activity, inflates and shows the popup, and starts the countdown. FloatViewOntouch,
 * the singleton touch listener, moves the popup and reports back through mHandler with codes 1001
 * to 1004. These codes restore the big icon, record which edge the icon snapped to, or stop the
 * countdown. The Timer thread and the handler share mCnt and the small and side flags.
 */
package com.ht.sdk.layout.floatview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.ht.sdk.layout.dialog.CenterControllDialog;
import com.ht.sdk.util.DisplayUtil;
import com.ht.sdk.util.RUtil;

import java.util.Timer;
import java.util.TimerTask;

public class FloatView extends PopupWindow {
    public static final String TAG = "FloatView";

    private View mParentView;
    private Activity mContext;

    private View mFloatLayout;
    private ImageButton mFloatView;

    private Timer mTimer;

    /**
     * Single shared instance created lazily; later calls reuse the same popup, and startFloatView
     * re-inflates its content each time.
     */
    private static FloatView mInstance;

    /**
     * Which edge the popup last snapped to; setFloatView uses it to choose between the left and
     * right half-icon.
     */
    private boolean isPopInRight = false;
    /**
     * Number of 100 ms timer ticks since the last startTimer or cancelTimer.
     */
    private int mCnt;

    private boolean mIsFloatViewSmall = false;
    /**
     * When true, every handled message ends by stopping the countdown, so the icon does not shrink
     * while a menu is open.
     */
    private boolean mIsPopMenuShow;
    private boolean mIsFirLogin = true;

    public static FloatView getInstance() {
        if (mInstance == null) {
            mInstance = new FloatView();
        }
        return mInstance;
    }

    public void startFloatView(Activity context) {
        mContext = context;

        // Each start shows the full-size icon on the left until the first countdown ends.
        mIsFloatViewSmall = false;
        isPopInRight = false;

        initView();
        startTimer();
    }

    /**
     * Receives the codes sent by FloatViewOntouch. Codes 1002 and 1003 arrive after a finger lifts
     * and also restart the countdown, so a snapped icon shrinks three seconds later on the
     * matching side.
     */
    private Handler mHandler = new Handler() {
        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1001://恢复大图标
                    mIsFloatViewSmall = false;
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setFloatView();
                        }
                    });
                    FloatViewOntouch.getInstance().setIsFloatSmall(false);
                    startTimer();
                    break;
                case 1002://到右边
                    isPopInRight = true;
                    startTimer();
                    break;
                case 1003://到左边
                    isPopInRight = false;
                    startTimer();
                    break;
                case 1004://手指移动，停止计时
                    cancelTimer();
                    break;
                default:
                    break;

            }

            // Checked after every case, so an open menu overrides a restart done just above.
            if (mIsPopMenuShow) {
                cancelTimer();
            }
        }


    };


    private void initView() {
        mFloatLayout = LayoutInflater.from(mContext).inflate(RUtil.getRInfo(mContext, "ht_floatwindow", "layout"), null, false);
        mFloatView = mFloatLayout.findViewById(RUtil.getRInfo(mContext, "ht_img_floatwindows", "id"));

        //确定父控件
        ViewGroup viewGroup = (ViewGroup) mContext.getWindow().getDecorView();
        // Anchors on the first child of the decor view, which is the activity's root content.
        mParentView = viewGroup.getChildAt(0);

        // Hands the listener this popup and mHandler before it is attached to the icon, because
        // onTouch updates the popup and posts to the handler without checks.
        FloatViewOntouch.getInstance().setTwFloatViewOntouch(mContext, mHandler, FloatView.this);


        mFloatView.setOnTouchListener(FloatViewOntouch.getInstance());//打开自由拖拽
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//打开个人中心
                CenterControllDialog userCenterDialog = new CenterControllDialog();
                userCenterDialog.show(mContext.getFragmentManager(), "userCenterDialog");
            }
        });

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(mFloatLayout);
        if (mParentView == null && isShowing()) {
            return;
        }
        //窗口显示
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            showAtLocation(mParentView, Gravity.LEFT, 0, 0);
        } else {
            showAtLocation(mParentView, Gravity.LEFT | Gravity.TOP, 0, DisplayUtil.getScreenHeight(mContext) / 2);
        }
    }

    @SuppressLint("NewApi")
    private void startTimer() {
        // Restores the big icon and tells the listener the icon is no longer small, so the next
        // press starts a drag instead of a restore.
        setFloatView();
        FloatViewOntouch.getInstance().setIsFloatSmall(false);
        mCnt = 0;
        // Cancelling the previous Timer keeps at most one countdown ticking.
        if (mTimer != null) {
            mTimer.cancel();
        }

        // Lets the listener send 1004 on the first move, which stops this countdown while the
        // finger drags.
        FloatViewOntouch.getInstance().isStartTimer(true);
        final Timer timer = mTimer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Ticks every 100 ms starting now. At tick 28 (2.8 s) the listener already treats
                // the icon as small, and at tick 30 (3.0 s) the icon shrinks. The shrink goes
                // through post because this code runs on the Timer thread, not the UI thread.
                mCnt++;
                if (mCnt == 28) {
                    FloatViewOntouch.getInstance().setIsFloatSmall(true);
                }

                if (mCnt >= 30) {
                    mFloatView.post(new Runnable() {
                        @Override
                        public void run() {
                            mIsFloatViewSmall = true;
                            setFloatView();
                        }
                    });
                    // Only this countdown's own timer: the UI thread may have started a new one.
                    timer.cancel();
                }
            }
        }, 0, 100);
    }


    /**
     * Picks the drawable by state: the full logo while big, otherwise the left or right half-logo
     * according to isPopInRight. It touches the view, so callers off the UI thread reach it
     * through runOnUiThread or post.
     */
    public void setFloatView() {
        //根据是否是左右边显示小图标,默认显示大图标
        mContext.getResources();
        String id;
        if (mIsFloatViewSmall) {
            if (isPopInRight) {
                id = "ht_float_logo_small_right";
            } else {
                id = "ht_float_logo_small_left";
            }
        } else {
            id = "ht_float_logo";
        }

        mFloatView.setBackgroundResource(RUtil.getRInfo(mContext, id, "drawable"));
    }


    /**
     * Resetting mCnt means a later restart counts a full three seconds again.
     */
    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mCnt = 0;
    }

    /**
     * Dismisses the popup, clears the listener's menu flag and saved coordinates, and stops the
     * countdown; startFloatView can show it again afterwards.
     */
    public void onDestroyFloatView() {
        if (isShowing()) {
            dismiss();
        }
        FloatViewOntouch.getInstance().setIsPopShow(false);
        FloatViewOntouch.getInstance().onDestory();
        cancelTimer();
    }
}
