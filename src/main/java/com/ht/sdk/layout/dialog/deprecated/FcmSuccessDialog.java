/*
 * Shows a closing notice whose texts, copy-to-clipboard tip and QR image come from SdkCenter's
 * GameConfig. initView does all the setup. Each config value replaces the layout's default only
 * when it is not blank, and a null GameConfig leaves the inflated layout unchanged. The confirm
 * button closes the dialog through its own listener, so the class-level onClick does nothing.
 * onStart then makes the window wrap its content height.
 */
package com.ht.sdk.layout.dialog.deprecated;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.layout.BaseDialogFragment;
import com.ht.sdk.net.model.GameConfig;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.util.ToastUtils;
import com.ht.sdk.util.common.StringUtil;
import com.ht.sdk.util.common.SystemUtil;
import com.ht.sdk.util.image.ImageLoader;

/**
 * 《防沉迷提示》界面
 */
@Deprecated
public class FcmSuccessDialog extends BaseDialogFragment implements View.OnClickListener {

    private Button confirm;

    private TextView mTipsTv;
    private LinearLayout lv;
    private ImageView gzhImg;

    private TextView ghzTipsTv;

    @Override
    public String getLayoutId() {
        return "ht_dialog_fcm_success";
    }

    @Override
    public void initView(View view) {
        final GameConfig gameConfig = SdkCenter.getInstance().getGameConfig();
        if (gameConfig != null) {
            mTipsTv = view.findViewById(RUtil.ID(getActivity(), "ht_fcm_suc_desc"));
            //公众号引导文件
            ghzTipsTv = view.findViewById(RUtil.ID(getActivity(), "ht_fcm_gzh_tips"));
            // This tips view is null-checked, unlike mTipsTv and gzhImg, which are used directly
            // whenever gameConfig is non-null.
            if (ghzTipsTv != null) {
                if (StringUtil.isNotBlank(gameConfig.getFcmEndCopy())) {
                    ghzTipsTv.setText("" + gameConfig.getFcmEndCopy());
                }

                if (StringUtil.isNotBlank(gameConfig.getWxgzhName())) {
                    // The tap copies the configured account name, not the visible tip text. If the
                    // name is blank, no listener is set and tapping does nothing.
                    ghzTipsTv.setOnClickListener(v -> {
                        SystemUtil.copyText(getActivity(), "" + gameConfig.getWxgzhName());
                        ToastUtils.toastShow(getActivity(), "复制成功...");
                    });

                }
            }

            //主内容
            if (StringUtil.isNotBlank(gameConfig.getFcmEndTips())) {
                mTipsTv.setText("" + gameConfig.getFcmEndTips());
            }

            //主页公众号二维码
            if (StringUtil.isNotBlank(gameConfig.getWxgzhPic())) {
                // The surrounding ht_fcm_suc_ly container is shown here along with the image,
                // since the image alone would stay inside a container that is not visible.
                view.findViewById(RUtil.ID(getActivity(), "ht_fcm_suc_ly")).setVisibility(View.VISIBLE);
                gzhImg = view.findViewById(RUtil.ID(getActivity(), "ht_fcm_suc_gzh"));
                gzhImg.setVisibility(View.VISIBLE);

                ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(gameConfig.getWxgzhPic(), gzhImg, true);
            } else {
                // Without a picture only the image is hidden; ht_fcm_suc_ly keeps whatever
                // visibility the layout gives it.
                gzhImg = view.findViewById(RUtil.ID(getActivity(), "ht_fcm_suc_gzh"));
                gzhImg.setVisibility(View.GONE);
            }
        }

        // Looked up even when gameConfig is null, so the dialog can always be closed if the layout
        // has this button.
        confirm = view.findViewById(RUtil.ID(getActivity(), "ht_fcm_success_btn"));
        if (confirm != null) {
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart(), when the dialog window exists, so the size change from
        // BaseDialogFragment can apply.
        setHeightWrap_content();
    }
}
