/*
 * Displays either the user agreement or the privacy policy: type 1 selects the agreement and any
 * other value selects the privacy policy. Fetched text is kept in the static AGREEMENT and PRIVACY
 * fields, which every instance shares. initView shows the cached text directly and asks
 * SystemService only when the needed text is empty. setType must be called before the view is
 * created, because initView reads type there to pick the title and text.
 */
package com.ht.sdk.layout.dialog.deprecated;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ht.sdk.layout.BaseDialogFragment;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.AgreeMentContent;
import com.ht.sdk.net.service.SystemService;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.view.LoadingDialog;

/**
 * 用户协议
 */
@Deprecated
//TODO 逐渐废弃的类
public class UserAgreementDialog extends com.ht.sdk.layout.BaseDialogFragment {
    /**
     * Defaults to 1, the user agreement, when setType is never called.
     */
    private int type = 1;
    private TextView tvContent, tvTitle;
    private ImageView imgClose, mTipsImg;

    /**
     * Static cache filled by a successful fetch; while it is empty, each opening of the matching
     * type sends a new request.
     */
    public static String AGREEMENT = "";//获取用户协议
    public static String PRIVACY = "";//获取隐私政策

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
            public void onClick(View v) {
                dismiss();
            }
        });
        tvContent = view.findViewById(RUtil.getRInfo(getActivity(), "ht_agreement_content", "id"));
        tvTitle = view.findViewById(RUtil.getRInfo(getActivity(), "ht_agreement_title", "id"));
        mTipsImg = view.findViewById(RUtil.getRInfo(getActivity(), "ht_agreement_unconnect", "id"));
        if (type == 1) {
            tvTitle.setText("用户协议");
            if (!TextUtils.isEmpty(AGREEMENT)) {
                tvContent.setText("" + AGREEMENT);
            } else {//没有获取到，就去再次请求。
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
        // One response carries both texts, so both caches are refilled even though only one is
        // shown.
        systemService.getAgreementFormServer(new HttpCallBack<AgreeMentContent>() {
            @Override
            public void fail(String msg) {
                // On failure the text is hidden and the offline image is shown; the caches stay
                // empty, so the next opening retries.
                tvContent.setVisibility(View.GONE);
                mTipsImg.setVisibility(View.VISIBLE);
            }

            @Override
            public void success(AgreeMentContent result) {
                AGREEMENT = result.getContent();
                PRIVACY = result.getPrivacy();

                mTipsImg.setVisibility(View.GONE);
                tvContent.setVisibility(View.VISIBLE);
                // type is read again when the response arrives, so the text shown matches the
                // title set in initView.
                if (type == 1) {
                    tvContent.setText("" + result.getContent());
                } else {
                    tvContent.setText("" + result.getPrivacy());
                }
            }
        });
    }


}
