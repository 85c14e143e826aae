/*
 * Generic confirm dialog whose title, content, confirm label and cancel visibility are set through
 * setters and applied in initView. These setters must therefore be called before the view is
 * created. The confirm button and the optional cancel button each run their listener, if one is
 * set, and then dismiss; the close image just dismisses.
 */
package com.ht.sdk.layout.dialog;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ht.sdk.util.RUtil;

public class TipsDialog extends com.ht.sdk.layout.BaseDialogFragment{
    private Button mConfirmBtn,mCancelBtn;
    private View.OnClickListener mSureOnClickListener,mCancelOnClickListener;
    private String mTitle;
    private CharSequence mContent=null;
    private TextView tvContent,tvTitle;
    /**
     * When false, which is the default, initView hides both the cancel button and the close image
     * and makes the dialog non-cancelable, leaving confirm as the only way out.
     */
    private boolean cancelVisibility=false;
    private ImageView imgClose;
    private String mConfirmText="确定";


    public void setSureOnClickListener(View.OnClickListener listener){
        this.mSureOnClickListener=listener;
    }
    public void setCancelOnClickListener(View.OnClickListener listener){
        this.mCancelOnClickListener=listener;
    }
    public void setTitle(String title){
        this.mTitle=title;
    }
    public void setContent(CharSequence content){
        this.mContent=content;
    }

    @Override
    public String getLayoutId() {
        return "ht_tips_dialog";
    }

    @Override
    public void initView(View view) {
        imgClose= view.findViewById(RUtil.getRInfo(getActivity(),"ht_close_img","id"));
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mCancelBtn= view.findViewById(RUtil.getRInfo(getActivity(),"ht_tips_cancel","id"));
        if(cancelVisibility){
            mCancelBtn.setVisibility(View.VISIBLE);
        }else{
            mCancelBtn.setVisibility(View.GONE);
            imgClose.setVisibility(View.GONE);
            setCancelable(false);
        }
        mConfirmBtn= view.findViewById(RUtil.getRInfo(getActivity(),"ht_tips_sure","id"));
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller's listener, if set, runs before dismiss; without one the button only
                // closes the dialog.
                if(mSureOnClickListener!=null){
                    mSureOnClickListener.onClick(view);
                }
                dismiss();
            }
        });
        mConfirmBtn.setText(mConfirmText);

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mCancelOnClickListener!=null){
                    mCancelOnClickListener.onClick(view);
                }
                dismiss();
            }
        });
        tvContent= view.findViewById(RUtil.getRInfo(getActivity(),"ht_tips_content","id"));
        tvTitle= view.findViewById(RUtil.getRInfo(getActivity(),"ht_tips_title","id"));
        // Null or empty content leaves the layout's own text; LinkMovementMethod lets clickable
        // spans inside the CharSequence respond to taps.
        if(mContent!=null&&!TextUtils.isEmpty(mContent)){
            tvContent.setText(mContent);
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // An empty title likewise keeps the layout's default.
        if(!TextUtils.isEmpty(mTitle)){
            tvTitle.setText(mTitle);
        }
    }

    /**
     * Only read in initView, so calling it after the view is built does not change the buttons.
     */
    public void setCancelVibility(boolean visibility){
        this.cancelVisibility=visibility;
    }

    /**
     * Also read only in initView; the default label is set in the field initializer.
     */
    public void setConfirmBtn(String text){
        this.mConfirmText= text;
    }
    @Override
    public void onStart() {
        super.onStart();
        // Called in onStart, when the dialog's window has been created.
        setHeightWrap_content();
    }
}
