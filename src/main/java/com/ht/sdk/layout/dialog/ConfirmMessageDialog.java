/*
 * A reusable confirmation dialog that callers configure through setters before showing it.
 * initView reads those fields once and applies them to the views, so changes made after that point
 * do not reach the screen. Each button runs its optional listener and then dismisses the dialog.
 * The dialog cannot be closed with back or an outside touch.
 */
package com.ht.sdk.layout.dialog;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ht.sdk.layout.BaseDialogFragment;
import com.ht.sdk.util.RUtil;

/**
 * 消息确认框
 */
public class ConfirmMessageDialog extends BaseDialogFragment {
    /**
     * A CharSequence so the caller can pass styled text or spans; initView makes any links in it
     * clickable.
     */
    private CharSequence mContent = null;
    /**
     * The cancel button is hidden unless setCancelVibility(true) is called before initView.
     */
    private boolean cancelVisibility = false;
    private View.OnClickListener mSureOnClickListener;
    private View.OnClickListener mCancelOnClickListener;
    private String mTitle;
    /**
     * Default confirm label, replaced through setConfirmBtn.
     */
    private String mConfirmText = "确定";
    private TextView titleTv;


    public void setSureOnClickListener(View.OnClickListener sureOnClickListener) {
        mSureOnClickListener = sureOnClickListener;
    }


    public void setCancelOnClickListener(View.OnClickListener cancelOnClickListener) {
        mCancelOnClickListener = cancelOnClickListener;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setContent(CharSequence message) {
        this.mContent = message;
    }


    @Override
    public String getLayoutId() {
        return "ht_confirm_msg_dialog";
    }

    private Button cancelBtn, confirmBtn;
    private TextView messageTv;

    @Override
    public void initView(View view) {
        // With the dialog not cancelable, the buttons are the only way to close it.
        setCancelable(false);

        cancelBtn = view.findViewById(RUtil.getRInfo(getActivity(), "ht_confirm_msg_cancel", "id"));
        if (cancelVisibility) {
            cancelBtn.setVisibility(View.VISIBLE);
        } else {
            cancelBtn.setVisibility(View.GONE);
        }

        confirmBtn = view.findViewById(RUtil.getRInfo(getActivity(), "ht_confirm_msg_sure", "id"));
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller's listener runs before dismiss; with no listener set, the button only
                // closes the dialog.
                if (mSureOnClickListener != null) {
                    mSureOnClickListener.onClick(view);
                }
                dismiss();
            }
        });
        confirmBtn.setText(mConfirmText);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCancelOnClickListener != null) {
                    mCancelOnClickListener.onClick(view);
                }
                dismiss();
            }
        });

        messageTv = view.findViewById(RUtil.getRInfo(getActivity(), "ht_confirm_msg_content", "id"));
        titleTv = view.findViewById(RUtil.getRInfo(getActivity(), "ht_confirm_msg_title", "id"));

        // Empty content leaves the layout's default text in place, and an empty title does the
        // same for the title.
        if (mContent != null && !TextUtils.isEmpty(mContent)) {
            messageTv.setText(mContent);
            // LinkMovementMethod makes link spans in the content respond to taps.
            messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (!TextUtils.isEmpty(mTitle)) {
            titleTv.setText(mTitle);
        }
    }

    /**
     * Only read in initView, so it must be called before the dialog is shown.
     */
    public void setCancelVibility(boolean isVisible) {
        this.cancelVisibility = isVisible;
    }

    public void setConfirmBtn(String string) {
        this.mConfirmText = string;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The base height setting is applied on every start, after super.onStart has run.
        setHeightWrap_content();
    }
}
