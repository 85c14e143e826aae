/*
 * Full-screen screen showing either the user agreement or the privacy terms, chosen by the
 * intent's "type" extra, where 1 means agreement and any other value means privacy. Text comes
 * from the static AGREEMENT and PRIVACY strings when they are filled. Otherwise it is fetched from
 * the server, and one response fills both strings, so a later opening of either kind skips the
 * request. If the request fails, the text view is hidden and an offline image is shown in its
 * place.
 */
package com.ht.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.AgreeMentContent;
import com.ht.sdk.net.service.SystemService;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.view.LoadingDialog;

@Deprecated
public class AgreementActivity extends Activity {
    private ImageView imgClose;
    private TextView tvContent, tvTitle;
    private ProgressBar mProgressbar;
    private ImageView mTipsImg;
    /**
     * Static strings shared by every instance for the life of the process; an empty value means
     * the text has not been fetched yet.
     */
    public static String AGREEMENT = "";
    public static String PRIVACY = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(RUtil.getRInfo(this, "ht_agreement_layout", "layout"));
        imgClose = findViewById(RUtil.getRInfo(this, "ht_close_img", "id"));
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvContent = findViewById(RUtil.getRInfo(this, "ht_agreement_content", "id"));
        tvTitle = findViewById(RUtil.getRInfo(this, "ht_agreement_title", "id"));
        mProgressbar = findViewById(RUtil.getRInfo(this, "ht_agreement_pro", "id"));
        mTipsImg = findViewById(RUtil.getRInfo(this, "ht_agreement_unconnect", "id"));

        // A missing extra defaults to 1, so the user agreement is shown.
        int type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            tvTitle.setText("用户协议");
            if (!TextUtils.isEmpty(AGREEMENT)) {
                tvContent.setText("" + AGREEMENT);
            } else {
                // Fetches both texts, not only the one being shown.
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
        SystemService service = new SystemService();
        LoadingDialog.showDialogForLoading(this);
        service.getAgreementFormServer(new HttpCallBack<AgreeMentContent>() {
            @Override
            public void fail(String msg) {
                // Nothing is stored on failure, so the static strings stay empty and the next
                // opening tries the server again.
                tvContent.setVisibility(View.GONE);
                mTipsImg.setVisibility(View.VISIBLE);
            }

            @Override
            public void success(AgreeMentContent result) {
                // Written before the views are updated, so both texts are cached even though only
                // one is displayed.
                AGREEMENT = result.getContent();
                PRIVACY = result.getPrivacy();
                mTipsImg.setVisibility(View.GONE);
                tvContent.setVisibility(View.VISIBLE);
                // 按打开的类型显示协议或隐私条款
                tvContent.setText("" + (getIntent().getIntExtra("type", 1) == 1
                        ? result.getContent() : result.getPrivacy()));
            }
        });
    }
}
