/*
 * Shows either the user agreement or the privacy terms in a dialog fragment, chosen by the type
 * field. setType must be called before the view is built, because initView reads type once. Texts
 * are cached in the two static strings shared by all instances. When the needed text is empty,
 * getContentFormServer fetches both texts at once, caches them and fills the content view. On
 * failure it hides the content and shows the tips image instead.
 */
package com.ht.sdk.layout.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.AgreeMentContent;
import com.ht.sdk.net.service.SystemService;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.view.LoadingDialog;

@Deprecated
public class UserAgreementDialog extends BaseDialogFragment {
    private ImageView imgClose;
    /**
     * Static, so once any instance loads the texts, later instances show them without a request;
     * an empty string means not loaded yet.
     */
    public static String AGREEMENT = "";
    public static String PRIVACY = "";

    /**
     * Any value other than 1 selects the privacy terms.
     */
    private int type = 1;

    public void setType(int type) {
        this.type = type;
    }

    private TextView tvContent;
    private TextView tvTitle;

    private ImageView mTipsImg;


    @Override
    public String getLayoutId() {
        return "ht_dialog_agreement";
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

        // The title is set before the cache check, so it shows even while a fetch is still
        // pending.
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

    /**
     * Both texts come from one response, so a fetch made for one type also caches the other.
     */
    private void getContentFormServer() {
        SystemService service = new SystemService();
        LoadingDialog.showDialogForLoading(getActivity());
        service.getAgreementFormServer(new HttpCallBack<AgreeMentContent>() {
            @Override
            public void fail(String msg) {
                tvContent.setVisibility(View.GONE);
                mTipsImg.setVisibility(View.VISIBLE);
            }

            @Override
            public void success(AgreeMentContent content) {
                AGREEMENT = content.getContent();
                PRIVACY = content.getPrivacy();
                mTipsImg.setVisibility(View.GONE);
                tvContent.setVisibility(View.VISIBLE);

                if (type == 1) {
                    tvContent.setText("" + content.getContent());
                } else {
                    tvContent.setText("" + content.getPrivacy());
                }


            }
        });

    }


}
