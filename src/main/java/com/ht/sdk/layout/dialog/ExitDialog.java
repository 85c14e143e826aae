/*
 * Builds the exit-game confirmation from the shared game config and passes the player's choice to
 * an ExitListener. initView fills in the official-account name, tip text and picture, hiding each
 * part whose config value is empty, and shows a default block when all three are hidden. Confirm
 * sends the exit report, calls onSuccess, clears the listener and dismisses. Every dismissal then
 * passes through onDismiss, which calls onCancel only if the listener is still set. The listener
 * must be set with setExitListener before the dialog closes, or neither callback fires.
 */
package com.ht.sdk.layout.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.interfaces.ExitListener;
import com.ht.sdk.net.model.GameConfig;
import com.ht.sdk.report.AdSDK;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.util.ToastUtils;
import com.ht.sdk.util.common.StringUtil;
import com.ht.sdk.util.common.SystemUtil;
import com.ht.sdk.util.image.ImageLoader;

/**
 * 退出游戏对话框
 */
@SuppressLint({"ValidFragment","NewApi"})
public class ExitDialog extends com.ht.sdk.layout.BaseDialogFragment {
    //确定按钮
    private Button mBtnSure;
    //取消按钮
    private Button mBtnCancel;
    //退出游戏回调接口
    private ExitListener mExitListener;

    private GameConfig gameConfig;

    private TextView gzhTv;//公众号
    private View gzhLayout;//提示区

    private TextView gzhTipsTv;//公众号文本提示
    private ImageView gzhImg;//图片

    private View exit_default_tv;//默认提示块

    //设置退出游戏回调接口
    public void setExitListener (ExitListener exitListener) {
        mExitListener = exitListener;
    }

    @Override
    public String getLayoutId () {
        return "ht_dialog_exit";
    }

    @Override
    public void initView (View view) {
        gameConfig = SdkCenter.getInstance().getGameConfig();
        // With no config an empty GameConfig is used, so the getters below always run on an object
        // and never on null.
        if (gameConfig==null){
            gameConfig = new GameConfig();
        }
        mBtnSure = view.findViewById(RUtil.getRInfo(getActivity(), "ht_exit_sure", "id"));
        //公众号内容
        gzhLayout = view.findViewById(RUtil.getRInfo(getActivity() ,"ht_exit_gzh_ly" ,"id"));
        if (gzhLayout != null) {
            // The tap-to-copy handler is attached only when an account name exists; without one
            // the block ignores taps.
            if (StringUtil.isNotNull(gameConfig.getWxgzhName())){
                gzhLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SystemUtil.copyText(getActivity(), "" + gameConfig.getWxgzhName());
                        ToastUtils.toastShow(getActivity(), "复制成功...");
                    }
                });
            }
        }
        gzhTv = view.findViewById(RUtil.getRInfo(getActivity() ,"ht_exit_gzh_content" ,"id"));
        if (gzhTv != null) {
            if (StringUtil.isNotNull(gameConfig.getWxgzhName())) {
                gzhTv.setText("公众号：" + gameConfig.getWxgzhName());
            } else {
                gzhTv.setVisibility(View.GONE);
            }
        }

        gzhTipsTv = view.findViewById(RUtil.getRInfo(getActivity() ,"ht_exit_gzh_tips" ,"id"));
        if (gzhTipsTv != null) {
            if (StringUtil.isNotNull(gameConfig.getLogoutTips())){
                gzhTipsTv.setText("" + gameConfig.getLogoutTips());
            } else {
                // When there is no tip text, the name line is hidden too, even if a name exists,
                // so the name never shows without its tip.
                gzhTipsTv.setVisibility(View.GONE);
                if (gzhTv != null) {
                    gzhTv.setVisibility(View.GONE);
                }
            }
        }

        gzhImg = view.findViewById(RUtil.getRInfo(getActivity() ,"ht_exit_gzh_img" ,"id"));
        if (gzhImg != null) {
            if (StringUtil.isNotNull(gameConfig.getLogoutPic())){
                ImageLoader.getInstance(3 , ImageLoader.Type.LIFO).loadImage(gameConfig.getLogoutPic() , gzhImg , true);
            } else {
                gzhImg.setVisibility(View.GONE);
            }
        }

        exit_default_tv = view.findViewById(RUtil.getRInfo(getActivity() ,"ht_exit_default_view" ,"id"));
        if (gzhLayout != null && exit_default_tv != null) {
            // The default block replaces the account block only when the tip, picture and name are
            // all hidden. For example, a config with only a picture keeps the account block and
            // hides the default one.
            if (gzhTipsTv.getVisibility() == View.GONE &&
                    gzhImg.getVisibility() == View.GONE &&
                    gzhTv.getVisibility() == View.GONE) {
                exit_default_tv.setVisibility(View.VISIBLE);
                gzhLayout.setVisibility(View.GONE);
            } else {
                exit_default_tv.setVisibility(View.GONE);
            }
        }

        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                //上报退出游戏
                AdSDK.getInstance().exitGameReport();
                if (mExitListener != null) {
                    mExitListener.onSuccess();
                    // the dismissal below must not also report a cancel
                    mExitListener = null;
                }

                // dismissAllowingStateLoss still closes the dialog after the activity has saved
                // its state, where a plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
        mBtnCancel = view.findViewById(RUtil.getRInfo(getActivity(), "ht_exit_cencal", "id"));
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                //退出取消回调: onDismiss reports it
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onDismiss (DialogInterface dialog) {
        // This runs on every dismissal: the cancel button, a back press or an outside touch
        // report onCancel here; after onSuccess the listener is already cleared.
        super.onDismiss(dialog);
        if (mExitListener != null) {
            mExitListener.onCancel();
        }
    }

    @Override
    public void onCancel (DialogInterface dialog) {
        // A back press or an outside touch arrives here; dismissing the dialog leads on to
        // onDismiss, which reports the cancel.
        super.onCancel(dialog);
        dismissAllowingStateLoss();
    }

}
