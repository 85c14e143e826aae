/*
 * Shows the anti-addiction notice, taking its title, description, picture and button text from the
 * game config. Each empty value leaves the layout's own content in place. The button opens
 * CommonActivity with the config link in the ht_url extra when a link exists, then dismisses. A
 * long press on the picture asks for confirmation, then saves the bitmap currently shown to local
 * storage. onStart sizes the window by orientation.
 */
package com.ht.sdk.layout.dialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ht.sdk.activity.CommonActivity;
import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.net.model.GameConfig;
import com.ht.sdk.util.DialogManager;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.util.Screenshot;
import com.ht.sdk.util.ToastUtils;
import com.ht.sdk.util.common.StringUtil;
import com.ht.sdk.util.image.ImageLoader;

/**
 * 防沉迷结束提示
 */
public class FcmNoticeDialog extends com.ht.sdk.layout.BaseDialogFragment {

    private TextView mTitleTv;// 防沉迷标题
    private TextView mDescTv;// 防沉迷提示内容
    private ImageView mPicImg;// 防沉迷公众号图片

    private Button confirm;//确认按钮

    @Override
    public String getLayoutId() {
        return "ht_dialog_fcm_notice";
    }

    @Override
    public void initView(View view) {
        // A missing config is replaced by an empty one, as in the exit dialog.
        GameConfig gameConfig = SdkCenter.getInstance().getGameConfig() != null ? SdkCenter.getInstance().getGameConfig() : new GameConfig();
        mTitleTv = view.findViewById(RUtil.ID(getActivity() ,"ht_notice_title_tv"));
        // Empty config text keeps the layout's default text rather than clearing it; the
        // description and button below follow the same rule.
        if (!TextUtils.isEmpty(gameConfig.getKfPageTitle())){
            mTitleTv.setText(gameConfig.getKfPageTitle());
        }
        mPicImg = view.findViewById(RUtil.ID(getActivity() ,"ht_notice_gzh_img"));
        if (mPicImg != null) {
            // isNotBlank also hides the picture for a whitespace-only value, while the text fields
            // here only check for empty.
            if (StringUtil.isNotBlank(gameConfig.getKfPagePic())){
                mPicImg.setVisibility(View.VISIBLE);
                ImageLoader.getInstance(3 , ImageLoader.Type.LIFO).loadImage(gameConfig.getKfPagePic() , mPicImg , true);
            } else {
                mPicImg.setVisibility(View.GONE);
            }

            // The long-press listener is attached even when the picture is hidden. Returning false
            // leaves the long press unconsumed.
            mPicImg.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    saveKfImg();
                    return false;
                }
            });
        }
        mDescTv = view.findViewById(RUtil.ID(getActivity() ,"ht_notice_desc_tv"));
        if (!TextUtils.isEmpty(gameConfig.getKfPageDescribe())){
            // The description is parsed as HTML, so tags in the config text become styled text.
            mDescTv.setText(Html.fromHtml(gameConfig.getKfPageDescribe()));
        }

        confirm = view.findViewById(RUtil.ID(getActivity() ,"ht_notice_success_btn"));
        if (confirm != null) {
            if (!TextUtils.isEmpty(gameConfig.getKfPageButton())){
                confirm.setText(gameConfig.getKfPageButton());
            }
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is checked when the button is clicked, against the config captured
                    // in initView.
                    if (!TextUtils.isEmpty(gameConfig.getKfPageLink())){
                        Logs.i("kflink:" + gameConfig.getKfPageLink());
                        Intent intent = new Intent(getActivity(), CommonActivity.class);
                        intent.putExtra("ht_url", gameConfig.getKfPageLink());
                        getActivity().startActivity(intent);
                    }
                    // The dialog closes whether or not a link was opened.
                    dismiss();
                }
            });
        }
    }

    /**
     * 保存客服图片,其实就是公众号二维码
     */
    private void saveKfImg() {
        // Nothing is written until the user confirms in this message dialog.
        DialogManager.showConfirmMessageDialog(getActivity(), "将二维码保存到手机本地", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the loader has put a BitmapDrawable with a bitmap into the view, nothing is
                // saved and no toast is shown.
                if (!(mPicImg.getDrawable() instanceof BitmapDrawable)) {
                    return;
                }
                BitmapDrawable bmpDrawable = (BitmapDrawable) mPicImg.getDrawable();
                Bitmap bitmap = bmpDrawable.getBitmap();
                if (bitmap == null) {
                    return;
                }
                try {
                    // The toast says whether the save succeeded.
                    ToastUtils.toastShow(getActivity(), Screenshot.saveImagePicToLocal(getActivity(), bitmap) ? "客服二维码保存成功." : "客服二维码保存失败.");
                } catch (Exception e) {
                    // An exception during saving is only printed, and no toast is shown for it.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        //获取屏幕宽度
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
        if (mDialog != null && mDialog.getWindow() != null) {
            // For example, a 2400x1080 landscape screen gives a 1200-pixel-wide window and a
            // 1080x2400 portrait screen gives 972 pixels; in both cases the height wraps the
            // content.
            if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
                mDialog.getWindow().setLayout((int) (dmDisplayMetrics.widthPixels * (0.5)), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                mDialog.getWindow().setLayout((int) (dmDisplayMetrics.widthPixels * (0.9)), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }
}
