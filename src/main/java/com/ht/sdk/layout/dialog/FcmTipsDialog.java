/*
 * Shows a tips dialog that cannot be cancelled by the back key or an outside tap. The player
 * leaves it only through its buttons or close image. By default it asks the player to finish
 * identity verification, with two parts of the text coloured, and offers cancel and confirm. When
 * isCheckIsJuveniles is set, it shows a text resource with a single confirm button instead. Both
 * the flag and the optional listener come from the constructors and are read when initView builds
 * the view. Each click dismisses first, then reports onCancel or onConfirm to the listener.
 */
package com.ht.sdk.layout.dialog;

import android.annotation.SuppressLint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ht.sdk.util.RUtil;

/**
 * 防沉迷登录提示框
 *
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class FcmTipsDialog extends com.ht.sdk.layout.BaseDialogFragment implements View.OnClickListener {

    public static final int TIPS_TYPE_FCM = 2;
    public static final int TIPS_TYPE_FOUCE_FCM = 1;
    public static final int TIPS_TYPE_SINGLE = 3;

    private Button mCancelBtn, mConfirmBtn;

    private TextView mTipsTv;

    // Defaults to false and is set only through the constructors. It switches both the button
    // layout and the message text in initView.
    private boolean isCheckIsJuveniles;

    // Null when built without one; onClick checks for null, so the buttons then only dismiss.
    private OnTipBtnOnClickListener mListener;

    @Override
    public String getLayoutId() {
        return "ht_dialog_common_tips";
    }

    /** For the system's recreation, which cannot pass the listener: the buttons then only dismiss. */
    public FcmTipsDialog() {
    }

    // Juvenile-or-not choice without a listener, so every button only dismisses the dialog.
    public FcmTipsDialog(boolean isCheckIsJuveniles) {
        this.isCheckIsJuveniles = isCheckIsJuveniles;
    }

    public FcmTipsDialog(boolean isCheckIsJuveniles,OnTipBtnOnClickListener listener) {
        this.isCheckIsJuveniles = isCheckIsJuveniles;
        mListener=listener;
    }
    @Override
    public void initView(View v) {
        close_img = v.findViewById(RUtil.ID(getActivity(), "ht_close_img"));
        close_img.setOnClickListener(this);
        mCancelBtn = v.findViewById(RUtil.ID(getActivity(), "ht_common_tip_left_btn"));
        mCancelBtn.setOnClickListener(this);
        mConfirmBtn = v.findViewById(RUtil.ID(getActivity(), "ht_common_tip_right_btn"));
        mConfirmBtn.setOnClickListener(this);
        mTipsTv = v.findViewById(RUtil.ID(getActivity(), "ht_common_tip_tv"));
        // Default labels are set first. The juvenile branch then relabels confirm and hides cancel
        // and close, so confirm is the only way out.
        mCancelBtn.setText("退出账号");
        mConfirmBtn.setText("继续认证");
        if (isCheckIsJuveniles){
            mConfirmBtn.setText("确定");
            mCancelBtn.setVisibility(View.GONE);
            close_img.setVisibility(View.GONE);
        }

        // The same flag picks the text: a string resource for juveniles, otherwise the built
        // notice with two coloured spans.
        if (isCheckIsJuveniles) {
            mTipsTv.setText(RUtil.getString(mContext, "ht_juveniles_tips"));
        } else {
            String str = "致玩家：\n\t\t根据";
            String str1 = "《国家新闻出版署关于防止未成年人沉迷网络游戏的通知》";
            String str2 = ":所有游戏用户均须使用有效身份信息方可进行注册登录游戏。\n\t\t为相应国家政策号召，营造良好的游戏环境，";
            String str3 = "请您完善实名信息在进行游戏";
            String str4 = "，由此带来的不便请您谅解！";
            String totalStr = str + str1 + str2 + str3 + str4;
            // Span offsets mark where str1 and str3 sit inside totalStr. str is 9 chars and str1 is 26,
            // so str1 covers [9, 35). Four always equals three + str3.length().
            int one = str.length();
            int two = str.length() + str1.length();
            int three = str.length() + str1.length() + str2.length();
            int four = totalStr.length() - str4.length();
            // Both spans use SPAN_EXCLUSIVE_EXCLUSIVE, so text later inserted at a span's edge
            // does not take its colour.
            SpannableStringBuilder style = new SpannableStringBuilder(totalStr);
            // RUtil.getColor supplies the int passed to Context.getColor, which takes a colour
            // resource id and returns the colour value.
            style.setSpan(new ForegroundColorSpan(mContext.getColor(RUtil.getColor(mContext, "ht_main_color"))), one, two, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(mContext.getColor(RUtil.getColor(mContext, "ht_main_color"))), three, four, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTipsTv.setText(style);
        }

    }

    @Override
    public void onClick(View v) {
        // Close image and cancel share one path. In both branches dismiss is requested before the
        // listener runs.
        if (v == close_img || v == mCancelBtn) {
            dismiss();
            if (mListener != null) {
                mListener.onCancel();
            }
        } else if (v == mConfirmBtn) {
            dismiss();
            if (mListener != null) {
                mListener.onConfirm();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() can return null when the fragment has no dialog, which the catch absorbs.
        // Otherwise the back key and outside taps stop closing the dialog.
        try {
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    // Both callbacks have empty defaults, so a caller overrides only the one it needs.
    public static abstract class OnTipBtnOnClickListener {
        public void onConfirm(){}

        public void onCancel(){}
    }
}
