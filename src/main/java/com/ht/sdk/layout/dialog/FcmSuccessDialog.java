/*
 * Shows the closing anti-addiction message, filling the tip text, the official-account text and
 * the picture from the game config. When the config is null, none of these views are touched and
 * only the confirm button is wired, so the layout's defaults remain. Tapping the account text
 * copies the account name when one exists; confirm only dismisses.
 */
package com.ht.sdk.layout.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.net.model.GameConfig;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.util.ToastUtils;
import com.ht.sdk.util.common.StringUtil;
import com.ht.sdk.util.common.SystemUtil;
import com.ht.sdk.util.image.ImageLoader;

/**
 * 防沉迷三过提示成功
 */
public class FcmSuccessDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView mTipsTv;// 提示内容

    private TextView ghzTipsTv;//公众号下提示文案

    private Button confirm;//确认按钮
    private LinearLayout lv;//公众号提示块

    private ImageView gzhImg;//图片

    @Override
    public String getLayoutId() {
        return "ht_dialog_fcm_success";
    }

    @Override
    public void initView(View view) {
        GameConfig gameConfig = SdkCenter.getInstance().getGameConfig();
        if (gameConfig != null) {

            mTipsTv = view.findViewById(RUtil.ID(getActivity(), "ht_fcm_suc_desc"));

            ghzTipsTv = view.findViewById(RUtil.ID(getActivity(), "ht_fcm_gzh_tips"));
            if (ghzTipsTv != null) {
                // Blank copy keeps the layout's text. The tap-to-copy handler below does not
                // depend on it, only on the account name.
                if (StringUtil.isNotBlank(gameConfig.getFcmEndCopy())) {
                    ghzTipsTv.setText("" + gameConfig.getFcmEndCopy());
                }

                if (StringUtil.isNotBlank(gameConfig.getWxgzhName())) {
                    ghzTipsTv.setOnClickListener(view1 -> {
                        SystemUtil.copyText(getActivity(),"" + gameConfig.getWxgzhName());
                        ToastUtils.toastShow(getActivity(), "复制成功...");
                    });
                }
            }

            if (StringUtil.isNotBlank(gameConfig.getFcmEndTips())){
                mTipsTv.setText("" + gameConfig.getFcmEndTips());
            }
            // The picture's container is made visible only when there is a picture. Without one,
            // only the image view is hidden and the container keeps its layout state.
            if (StringUtil.isNotBlank(gameConfig.getWxgzhPic())) {
                view.findViewById(RUtil.ID(getActivity(), "ht_fcm_suc_ly")).setVisibility(View.VISIBLE);
                gzhImg = view.findViewById(RUtil.ID(getActivity(), "ht_fcm_suc_gzh"));
                gzhImg.setVisibility(View.VISIBLE);
                ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(gameConfig.getWxgzhPic(), gzhImg, true);
            } else {
                gzhImg = view.findViewById(RUtil.ID(getActivity(), "ht_fcm_suc_gzh"));
                gzhImg.setVisibility(View.GONE);
            }
        }

        // The button is wired outside the config check, so the dialog can still be closed with it
        // when the config is missing, as long as the layout contains the button.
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
        // The base-class helper sets the window height to wrap content once the dialog starts.
        setHeightWrap_content();
    }
}
