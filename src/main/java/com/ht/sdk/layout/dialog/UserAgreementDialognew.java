/*
 * Shows the same agreement or privacy text as the fragment version, but on a Context-based
 * BaseDialog with a window sized from the screen. This class has its own static cache of the two
 * texts. setType must be called before initView runs, because the title and the choice between
 * cache and network are made there once. On a cache miss, getContentFormServer requests both
 * texts, stores them in the statics and shows the one matching type. A failure swaps the text view
 * for the tips image.
 */
package com.ht.sdk.layout.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.AgreeMentContent;
import com.ht.sdk.net.service.SystemService;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.view.LoadingDialog;

public class UserAgreementDialognew extends com.ht.sdk.layout.BaseDialog {

    /**
     * Shared by every instance of this class only; an empty string sends initView to the server.
     */
    public static String AGREEMENT = "";
    public static String PRIVACY = "";
    private ImageView imgClose;
    private TextView tvContent;
    private TextView tvTitle;
    private int type = 1;//1 用户协议  2 隐私条款
    private ImageView mTipsImg;


    public UserAgreementDialognew(Context context) {
       super(context);
    }


    @Override
    public String getLayoutId() {
        return "ht_dialog_agreement";
    }

    public void setType(int type) {
        this.type = type;
    }


    @Override
    public void initView(View view) {
        imgClose = view.findViewById(RUtil.getRInfo(getActivity(), "ht_close_img", "id"));
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        tvContent = view.findViewById(RUtil.getRInfo(getActivity(), "ht_agreement_content", "id"));
        tvTitle = view.findViewById(RUtil.getRInfo(getActivity(), "ht_agreement_title", "id"));
        mTipsImg = view.findViewById(RUtil.getRInfo(getActivity(), "ht_agreement_unconnect", "id"));

        // Type 1 shows the user agreement; any other value, such as 2, shows the privacy terms.
        if (type == 1) {
            tvTitle.setText("用户协议");
            if (!TextUtils.isEmpty(AGREEMENT)) {
                tvContent.setText("" + AGREEMENT);
            } else {
                getContentFormServer();
            }
        } else {
            tvTitle.setText("隐私条款");
            if (!TextUtils.isEmpty(PRIVACY)) {
                tvContent.setText("" + PRIVACY);
            } else {
                getContentFormServer();
            }
        }

    }

    private void getContentFormServer() {
        SystemService systemService = new SystemService();
        LoadingDialog.showDialogForLoading(getActivity());
        systemService.getAgreementFormServer(new HttpCallBack<AgreeMentContent>() {
            @Override
            public void fail(String msg) {
                // Hiding the text and showing the tips image is the only failure feedback; the
                // content text stays unset.
                tvContent.setVisibility(View.GONE);
                mTipsImg.setVisibility(View.VISIBLE);
            }

            @Override
            public void success(AgreeMentContent result) {
                // Both statics are overwritten even when only one type was requested, so the next
                // dialog of either type skips the request.
                AGREEMENT = result.getContent();
                PRIVACY = result.getPrivacy();
                mTipsImg.setVisibility(View.GONE);
                tvContent.setVisibility(View.VISIBLE);

                if (type == 1) {
                    tvContent.setText("" + result.getContent());
                } else {
                    tvContent.setText("" + result.getPrivacy());
                }


            }
        });

    }


    @Override
    protected ViewGroup.LayoutParams getDefaultLayoutParams() {
        DisplayMetrics metrics = new DisplayMetrics();
        //获取当前Activity的屏幕属性
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float width = 0;
        float heightPixels = 0;
        if (metrics.widthPixels > metrics.heightPixels) {
            width = metrics.heightPixels;
            heightPixels = metrics.widthPixels;
        }
        // the size always follows the current screen width and height
        width = metrics.widthPixels;
        heightPixels = metrics.heightPixels;
        // The dialog takes 90% of the width and 80% of the height, truncated to int: on a 1080 by
        // 2340 screen that is 972 by 1872 pixels.
        return new RelativeLayout.LayoutParams((int) (0.9F * width), (int) (0.8F * heightPixels));
    }
}
