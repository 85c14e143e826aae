/*
 * Shows a modal consent dialog for the user agreement and privacy policy, sized from the hosting
 * Activity's display and built from the layout resource named by getLayoutId. The constructor
 * computes layout params in init. onCreate then inflates the layout, sizes the window and calls
 * initView, which binds the views and opens the first screen through setInitView. The dialog
 * switches between two screens on the same views: setInitView (agree or disagree) and
 * setConfirmView (revoke and exit, or go back). Agreeing dismisses the dialog and reports
 * onSuccess; revoking exits the app and reports onFail; tapping an agreement title opens a
 * CommonWebView with a URL from the server config.
 */
package com.ht.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ht.sdk.mid.callback.SDKResultListener;
import com.ht.sdk.mid.local.MidGameConfig;
import com.ht.sdk.net.model.MidServerConfig;
import com.ht.sdk.util.CommonUtil;
import com.ht.sdk.util.DisplayUtil;
import com.ht.sdk.util.RUtil;

/**
 * 默认用户协议隐私协议对话框
 */
public class HtDefaultPrivacyPolicyDialog extends Dialog {

    /**
     * Bound in initView, so they are null until onCreate has run; setInitView and setConfirmView
     * depend on them being set.
     */
    private TextView tvContent,tvContent2;
    private TextView tvTip1,tvTip2;
    private Button cancelBtn, confirmBtn;
    private TextView titleTv;

    /**
     * Computed once in init and passed to setContentView through getLayoutParams.
     */
    private ViewGroup.LayoutParams mLayoutParams;
    /**
     * May be null; every use is null-checked, so without a listener agreeing only dismisses and
     * revoking only exits the app.
     */
    private SDKResultListener mListener;

    private LinearLayout llContainer;

    private ScrollView scrollView;

    /**
     * Leaves mListener null, so the consent choice is not reported to anyone.
     */
    public HtDefaultPrivacyPolicyDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    public HtDefaultPrivacyPolicyDialog(Context context, SDKResultListener listener) {
        // The theme is resolved by resource name at runtime through RUtil.
        super(context, RUtil.getStyle(context,"ht_sdk_base_dialog"));
        mListener = listener;
        init(context);
    }

    protected Context mContext;

    protected void init(Context context) {
        // mContext must be set before getDefaultLayoutParams runs, because that method reaches the
        // window manager through getActivity(); the context therefore has to be an Activity.
        mContext = context;
        setCanceledOnTouchOutside(false);
        mLayoutParams = getDefaultLayoutParams();
    }

    /**
     * @param widthPercent   横屏时宽度比例
     * @param heightPercent  横屏时高度比例
     * @param vLandPadding   横屏时候上下padding  预留状态栏等位置
     * @param hLandPadding   横屏左右padding
     * @param widthPercent2  竖屏时宽度比例
     * @param heightPercent2 竖屏时高度比例
     * @param vPortPadding   竖屏时候上下padding
     * @param hPortPadding   竖屏左右padding
     */
    public Window getWindow(float widthPercent, float heightPercent, int vLandPadding, int hLandPadding, float widthPercent2, float heightPercent2, int vPortPadding, int hPortPadding ) {
        WindowManager wm = getActivity().getWindowManager();
        Window window = getWindow();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        // Chooses landscape or portrait values by comparing raw display width and height; padding
        // goes on the decor view and sizes go on the window attributes. Example: a 2340x1080
        // display is landscape, so widthPercent 0.5f gives a window width of 1170.
        if (width > height) {
            // 横屏
            window.getDecorView().setPadding(hLandPadding, vLandPadding, hLandPadding, vLandPadding);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = getSize(width, widthPercent);
            lp.height = getSize(height, heightPercent);
            window.setAttributes(lp);
        } else {
            window.getDecorView().setPadding(hPortPadding, vPortPadding, hPortPadding, vPortPadding);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = getSize(width, widthPercent2);
            lp.height = getSize(height, heightPercent2);
            window.setAttributes(lp);
        }
        return window;
    }

    /**
     * Example: getSize(1080, 0.5f) returns 540, while getSize(1080, -2f) returns -2 unchanged, so
     * the window keeps wrapping its content.
     */
    private int getSize(int widthOrHeight, float percent) {
        // -2 / -1 对应 WRAP_CONTENT / MATCH_PARENT，直接返回
        if (percent == ViewGroup.LayoutParams.WRAP_CONTENT || percent == ViewGroup.LayoutParams.MATCH_PARENT) {
            return (int) percent;
        } else {
            return (int) (widthOrHeight * percent);
        }
    }


    protected Activity getActivity() {
        // The cast is unchecked; a context that is not an Activity throws ClassCastException here.
        return (Activity) mContext;
    }

    protected ViewGroup.LayoutParams getDefaultLayoutParams() {
        int[] customerPageSize = getCustomerPageSige();
        // When the helper yields at least two values, they become the width and height as given.
        if (customerPageSize != null && customerPageSize.length > 1) {
            return new RelativeLayout.LayoutParams(customerPageSize[0], customerPageSize[1]);
        }
        WindowManager wm = getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        if (width > height) {
            return new RelativeLayout.LayoutParams((int) (height * 0.98f), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


    private int[] getCustomerPageSige() {
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
        int widthPixels = 0;
        int heightPixels = 0;

        // Portrait example: on a 1080-wide screen widthPixels becomes 972, and the returned width
        // is (int)(972 * 0.98) = 952, with height WRAP_CONTENT. Landscape 2340 wide gives 1872,
        // then 1834.
        if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
            widthPixels = (int) (dmDisplayMetrics.widthPixels * 0.8);
            heightPixels = (int) (dmDisplayMetrics.heightPixels * 0.8);
        } else {
            widthPixels = (int) (dmDisplayMetrics.widthPixels * 0.9);
        }
        return new int[]{(int) (widthPixels * 0.98), ViewGroup.LayoutParams.WRAP_CONTENT};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout name comes from getLayoutId and is resolved to an id at runtime, so a
        // subclass can swap the layout.
        View view = inflater.inflate(RUtil.getLayout(mContext, getLayoutId()), null);
        setContentView(view, getLayoutParams());

        //状态栏高度
        int statusBarHeight = DisplayUtil.getStatusBarHeight(getContext());
        Log.i("HtPrivacyDialog",statusBarHeight+"");
        // -2f equals WRAP_CONTENT, so getSize leaves both dimensions wrapping. In landscape the
        // decor view gets the status bar height as top and bottom padding; in portrait it gets no
        // padding.
        getWindow(-2f,-2f, statusBarHeight, 0,-2f,-2f,0,0).setGravity(Gravity.CENTER);
        initView(view);
    }

    protected ViewGroup.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }

    protected void initView(View view) {

        //用户协议
        llContainer = findViewById(RUtil.ID(getActivity(), "ht_privacy_ll_container"));
        tvContent = findViewById(RUtil.ID(getActivity(), "ht_privacy_tv_content"));
        tvContent2 = findViewById(RUtil.ID(getActivity(), "ht_privacy_tv_content2"));
        tvTip1 = findViewById(RUtil.ID(getActivity(), "ht_privacy_tv_tips1"));
        tvTip2 = findViewById(RUtil.ID(getActivity(), "ht_privacy_tv_tips2"));

        cancelBtn = findViewById(RUtil.ID(getActivity(), "ht_privacy_tv_cancel"));
        confirmBtn = findViewById(RUtil.ID(getActivity(), "ht_privacy_tv_confirm"));

        titleTv = findViewById(RUtil.ID(getActivity(), "ht_dialog_title_tv"));

        scrollView = findViewById(RUtil.ID(getActivity(), "ht_privacy_content_layout"));

        // Together with setCanceledOnTouchOutside(false) in init, neither the back key nor an
        // outside tap can close the dialog, so the user must pick a button.
        setCancelable(false);
        setInitView();
    }

    protected String getLayoutId() {
        return "ht_privacy_policy_dialog";
    }

    /**
     * Also the target of the confirm screen's go-back button, so it re-shows the views
     * setConfirmView hid and re-binds both buttons, replacing their earlier listeners.
     */
    private void setInitView() {
        tvContent2.setVisibility(View.VISIBLE);
        tvTip1.setVisibility(View.VISIBLE);
        tvTip2.setVisibility(View.VISIBLE);

        titleTv.setText("个人隐私信息保护指引");
        setClickableRichText();
        tvContent2.setText("为了提供完整的游戏体验,我们会向您申请必要的权限和信息。您可选择同意或拒绝权限申请,如果拒绝可能会导致部分游戏体验异常。权限和信息包括：");
        tvTip1.setText("存储权限：实现帐号、图片的缓存和使用,图片保存与分享");
        tvTip2.setText("设备信息：读取设备唯一标识用于保护帐号安全");
        cancelBtn.setText("不同意");
        confirmBtn.setText("同意");

        // Disagreeing does not close the dialog; it switches to the confirmation screen.
        cancelBtn.setOnClickListener((v) -> setConfirmView());

        confirmBtn.setOnClickListener((v) -> {
            // The dialog is dismissed before onSuccess, so the listener runs with it already
            // closed; the Bundle carries no data.
            dismiss();
            if (mListener != null) {
                mListener.onSuccess(new Bundle());
            }
        });
    }

    /**
     * Hides the permission list and re-binds both buttons, replacing the listeners set by
     * setInitView.
     */
    private void setConfirmView() {
        tvContent2.setVisibility(View.GONE);
        tvTip1.setVisibility(View.GONE);
        tvTip2.setVisibility(View.GONE);

        titleTv.setText("温馨提示");
        setClickableRichText2();
        cancelBtn.setText("取消授权");
        confirmBtn.setText("我再想想");

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // exitApp runs before onFail whether or not a listener exists; the listener
                    // receives code -1.
                    CommonUtil.exitApp(getContext());
                    mListener.onFail(-1, "拒绝隐私政策协议");
                }else {
                    CommonUtil.exitApp(getContext());
                }
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the first screen with its texts and listeners restored.
                setInitView();
            }
        });
    }


    /**
     * Builds one string from four parts and attaches a clickable span to each bracketed title,
     * located by summing part lengths. Example: with L = str1.length(), the first span covers L to
     * L+6 and the second L+7 to L+13, the end of the text, because each bracketed title has six
     * characters and 和 has one.
     */
    private void setClickableRichText() {
        String str1 = "欢迎下载本游戏,我们非常重视个人信息和隐私保护。请在使用我们的服务前,详细阅读并同意";
        String str2 = "《用户协议》";
        String str3 = "和";
        String str4 = "《隐私政策》";

        String totalStr = str1 + str2 + str3 + str4;

        int start1 = str1.length();
        int end1 = str1.length() + str2.length();

        int start2 = str1.length() + str2.length() + str3.length();
        int end2 = totalStr.length();

        SpannableString spannableString = new SpannableString(totalStr);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showAgreement(1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#FFE73D40"));
            }
        }, start1, end1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showAgreement(2);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#FFE73D40"));
            }
        }, start2, end2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvContent.setText(spannableString);
        // A transparent highlight stops a tapped link from showing a selection background.
        tvContent.setHighlightColor(Color.parseColor("#00000000"));
        // Without LinkMovementMethod, taps would not reach ClickableSpan.onClick.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Uses the same offset sums over six parts: the two bracketed titles are clickable, and a
     * third range starting after str5 and running to the end covers str6, which is only recoloured
     * and not clickable.
     */
    private void setClickableRichText2() {
        String str1 = "不授权同意";
        String str2 = "《用户协议》";
        String str3 = "和";
        String str4 = "《隐私政策》";
        String str5 = "将无法进行游戏\n是否确认";
        String str6 = "取消授权并退出游戏";

        String totalStr = str1 + str2 + str3 + str4 + str5 + str6;

        int start1 = str1.length();
        int end1 = str1.length() + str2.length();

        int start2 = str1.length() + str2.length() + str3.length();
        int end2 = str1.length() + str2.length() + str3.length() + str4.length();

        int start3 = str1.length() + str2.length() + str3.length() + str4.length() + str5.length();
        int end3 = totalStr.length();

        SpannableString spannableString = new SpannableString(totalStr);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showAgreement(1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#FFE73D40"));
            }
        }, start1, end1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showAgreement(2);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#FFE73D40"));
            }
        }, start2, end2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF9990")), start3, end3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvContent.setText(spannableString);
        tvContent.setHighlightColor(Color.parseColor("#00000000"));
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Time of the last accepted click; it starts at 0, so the first click passes.
     */
    long lastClickTime = 0;

    /**
     * Only accepted clicks move lastClickTime. Example: after an accepted click at 5000, a call at
     * 5600 with 1000 returns true because 600 < 1000; a call at 6100 returns false and stores
     * 6100.
     */
    public boolean isFastDoubleClick(long timeMills) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < timeMills) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    /**
     * @param userOrPrivacy 1 用户协议，其他 隐私政策
     */
    private void showAgreement(int userOrPrivacy) {
        // Debounces link taps, so a double tap within one second opens one web view instead of
        // two.
        if (isFastDoubleClick(1000)) {
            return;
        }
        // The web view is shown before its title and URL are set; both URLs come from the server
        // config held by MidGameConfig.
        CommonWebView commonWebView = new CommonWebView(getActivity());
        commonWebView.show();
        MidServerConfig serverConfig = MidGameConfig.getInstance().getMidServerConfig();
        if (userOrPrivacy == 1) {
            commonWebView.setTitle("用户协议");
            commonWebView.setUrl(serverConfig.getUserUrl());
        } else {
            commonWebView.setUrl(serverConfig.getPolicyUrl());
            commonWebView.setTitle("隐私政策");
        }
    }


}
