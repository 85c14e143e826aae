/*
 * Shows a fixed-size, non-cancelable prompt with two buttons, each of which reports its choice to
 * a WebPayActivity.PayResultCall and then closes the dialog. onStart blocks back presses and
 * outside taps, then sizes the window from the screen metrics, with one rule for landscape and one
 * for portrait.
 */
package com.ht.sdk.layout.dialog.deprecated;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import com.ht.sdk.activity.WebPayActivity;
import com.ht.sdk.layout.BaseDialogFragment;
import com.ht.sdk.util.RUtil;

/**
 * 支付结果弹框，已废弃
 */
@Deprecated
public class PayResultDialog extends BaseDialogFragment {

    private Button cancelBtn;
    private Button continueBtn;

    /**
     * Null when the no-argument constructor was used; each click checks for that before calling
     * it.
     */
    private WebPayActivity.PayResultCall mCallBack;

    /**
     * For the system's recreation, which cannot pass the callback: the buttons then only dismiss.
     */
    public PayResultDialog() {
    }

    /**
     * Every button press calls this callback.
     */
    public PayResultDialog(WebPayActivity.PayResultCall callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public String getLayoutId() {
        return "ht_dialog_pay_result";
    }

    @Override
    public void initView(View view) {

        cancelBtn = view.findViewById(RUtil.getRInfo(getActivity(), "ht_pay_result_goback", "id"));
        continueBtn = view.findViewById(RUtil.getRInfo(getActivity(), "ht_pay_result_continue", "id"));


        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, so it still sees the dialog open.
                if (mCallBack != null) mCallBack.cancel();
                dismiss();
            }
        });

        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallBack != null) mCallBack.goOn();
                dismiss();
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // getDialog() can be null here; the caught exception is printed and sizing still goes
            // ahead.
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);
        }catch (NullPointerException e){
            e.printStackTrace();
        }


        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        // Fills the metrics with the display's current pixel size, so width against height tells
        // the orientation.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);

        if (mDialog != null && mDialog.getWindow() != null){
            //横屏
            if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {//横屏时宽高均取屏幕高度的80%
                // On a 1920x1080 screen both sides come to 1080*0.8, which is 864 px, giving a
                // square.
                mDialog.getWindow().setLayout((int) (dmDisplayMetrics.heightPixels * 0.8), (int) (dmDisplayMetrics.heightPixels * 0.8));
            } else {
                // On a 1080x1920 screen this gives 648 px wide by 540 px tall; the int cast drops
                // any fraction.
                mDialog.getWindow().setLayout((int) (dmDisplayMetrics.widthPixels * 0.6), (int) (dmDisplayMetrics.widthPixels * 0.5));
            }
        }
    }
}
