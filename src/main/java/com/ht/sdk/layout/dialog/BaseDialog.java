/*
 * Base for the SDK's Dialog subclasses. The constructors store the context, turn off
 * cancel-on-outside-touch and compute the content layout params once. onCreate inflates the layout
 * named by getLayoutId via RUtil, sets it as content with those params, wires the optional close
 * image, and only then calls the subclass's initView. Sizing follows Config.WIDTH and
 * Config.HEIGHT relative to the shorter screen side. The getWindow overload lets subclasses size
 * and pad the window per orientation. setBackgroundAlpha dims the host activity until the dialog
 * is dismissed.
 */
package com.ht.sdk.layout.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.ht.sdk.center.Config;
import com.ht.sdk.util.DisplayUtil;
import com.ht.sdk.util.RUtil;

/**
 * 基类dialog.
 */
public abstract class BaseDialog extends Dialog {

    /**
     * The context must be an Activity, because getActivity casts it. A non-Activity context fails
     * during construction, since init already calls getActivity through getDefaultLayoutParams.
     */
    protected Context mContext;
    private ViewGroup.LayoutParams mLayoutParams;
    public ImageView close_img;

    public BaseDialog(@NonNull Context context) {
        // The default theme is looked up by resource name, not by a compiled R id.
        this(context, RUtil.getStyle(context,"ht_sdk_base_dialog"));
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected BaseDialog(@NonNull Context context, boolean cancelable, @NonNull DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * This returns a layout resource name, which onCreate resolves through RUtil.getLayout.
     */
    protected abstract String getLayoutId();

    protected abstract void initView(View view);


    private void commonInitView(View view) {
        // The close image is optional: a layout without ht_close_img simply gets no close handler.
        close_img = view.findViewById(RUtil.getRInfo(getActivity(), "ht_close_img", "id"));
        if (close_img != null) {
            close_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseDialog.this.dismiss();
                }
            });
        }
    }

    //尺寸在这里更改
    private int[] getCustomerPageSige() {
        // Width rule: a Config.WIDTH in (0,1] is a fraction of the shorter side, above 1 it is dp,
        // and otherwise it is 80 percent. For example, 1080x1920 gives a base of 1080, so WIDTH
        // 0.5 gives 540 px and WIDTH 0 gives 864 px. Height rule: a Config.HEIGHT in (0,1] gives
        // MATCH_PARENT rather than a fraction, above 1 it is dp, and otherwise it is WRAP_CONTENT.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float baseWH = 0;
        if(dm.widthPixels>dm.heightPixels){
            baseWH = dm.heightPixels;
        }else {
            baseWH = dm.widthPixels;
        }
        float width = baseWH;
        float height = ViewGroup.LayoutParams.WRAP_CONTENT;

        if (Config.WIDTH <= 1 && Config.WIDTH > 0) {
            width = baseWH * Config.WIDTH;
        } else if (Config.WIDTH > 1) { // 直接是DP
            width = DisplayUtil.dip2px(getActivity(), Config.WIDTH);
        } else {
            width = (float) (baseWH * 0.8);
        }

        if (Config.HEIGHT <= 1 && Config.HEIGHT > 0) {
            height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (Config.HEIGHT > 1) { // 直接是DP
            height = DisplayUtil.dip2px(getActivity(), Config.HEIGHT);
        }else {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // The int cast keeps MATCH_PARENT (-1) and WRAP_CONTENT (-2) intact.
        return new int[]{(int) width, (int) height};
    }

    protected Activity getActivity() {
        return (Activity) mContext;
    }

    protected ViewGroup.LayoutParams getDefaultLayoutParams() {
        int[] customerPageSige = getCustomerPageSige();
        // The array always has two entries, so the orientation-based fallback below runs only when
        // a subclass overrides isUseCustomerSize to return false.
        if(customerPageSige != null && customerPageSige.length>1 && isUseCustomerSize()){
            return new RelativeLayout.LayoutParams(customerPageSige[0],customerPageSige[1]);
        }
        WindowManager wm = getActivity().getWindowManager();

        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        RelativeLayout.LayoutParams layoutParams = null;

        // In landscape, width is 90 percent of the screen height, so 1920x1080 gives 972 px. In
        // portrait, the dialog fills the width. Height wraps in both cases.
        if (width > height) {// 横屏
            int w = (int) (height * 0.9f);
            int h = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams = new RelativeLayout.LayoutParams(w, h);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return layoutParams;
    }

    protected boolean isUseCustomerSize(){
        return true;
    }

    protected ViewGroup.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }

    /**
     * This runs inside the constructor, so any subclass override of isUseCustomerSize is called
     * before the subclass's own fields are initialized and must not depend on them.
     */
    protected void init(Context context) {
        mContext = context;
        setCanceledOnTouchOutside(false);
        // The params are computed once here. Rotating the screen later does not recompute them.
        mLayoutParams = getDefaultLayoutParams();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(RUtil.getLayout(mContext, getLayoutId()), null);
        // The content view must be set before commonInitView and initView, because both look up
        // views inside it.
        setContentView(view, getLayoutParams());
        commonInitView(view);
        initView(view);
    }

    //横屏设置对应padding
    //竖屏时候更改水平padding
    //比例参数为屏幕尺寸的倍数, -1 为 MATCH_PARENT, -2 为 WRAP_CONTENT
    public Window getWindow(float landscapeWidthRatio, float landscapeHeightRatio,int landscapeVerticalPadding,int landscapeHorizontalPadding,float portraitWidthRatio, float portraitHeightRatio,int portraitVerticalPadding,int portraitHorizontalPadding) {
        // Ratios -1 and -2 pass through as MATCH_PARENT and WRAP_CONTENT. Other ratios scale a
        // screen side. In landscape both ratios scale the screen height. Example: 1920x1080 with
        // width ratio 0.5 gives 540 px.
        WindowManager wm = getActivity().getWindowManager();
        // This calls the framework's no-argument getWindow. The overload here shares its name but
        // only adds sizing and padding.
        Window dialogWindow = getWindow();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        if (width > height) {// 横屏
            //landscapePadding 横屏对应的padding
            dialogWindow.getDecorView().setPadding(landscapeHorizontalPadding,landscapeVerticalPadding,landscapeHorizontalPadding,landscapeVerticalPadding);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            //dialogWindow 尺寸
            lp.width = getSize(height,landscapeWidthRatio);
            lp.height = getSize(height,landscapeHeightRatio);
            dialogWindow.setAttributes(lp);
        } else {
            //portraitPadding 竖屏对应的padding
            dialogWindow.getDecorView().setPadding(portraitHorizontalPadding,portraitVerticalPadding,portraitHorizontalPadding,portraitVerticalPadding);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Portrait uses the matching screen side for each ratio, so 1080x1920 with a width
            // ratio of 0.9 gives 972 px.
            lp.width = getSize(width,portraitWidthRatio);
            lp.height = getSize(height,portraitHeightRatio);
            dialogWindow.setAttributes(lp);
        }
        return dialogWindow;
    }

    private int getSize(int size,float ratio){
        int height = 0;
        // Only ratios exactly equal to -2 or -1 pass through unchanged. Every other ratio,
        // including values above 1, is multiplied by the side.
        if(ratio == ViewGroup.LayoutParams.WRAP_CONTENT || ratio == ViewGroup.LayoutParams.MATCH_PARENT){
            height = (int) ratio;
        }else {
            height = (int) (size * ratio);
        }
        return height;
    }


    /**
     * 设置背景阴影 这里传出的 值是 0.0～1.0之间。当为1时标识无透明效果
     */
    protected void setBackgroundAlpha(float bgAlpha) {
        // This changes the host activity's window, not the dialog's own window.
        final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);

        // A Dialog holds a single dismiss listener, so this replaces any listener set earlier. On
        // dismiss, alpha goes back to 1 rather than to its previous value.
        setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }
}
