/*
 * Shows a payment sheet for one order, with its amount, product name and an optional support
 * contact, offering WeChat or Alipay. onClick records the chosen method in the type field before
 * starting that method's flow, and the install prompt reads the field to pick its text and link.
 * Each flow checks that the wallet app is installed, fetches a payment URL from PayControl under
 * its channel code, then opens WebPayActivity with that URL and the server's order ID and closes
 * the sheet. setPayInfo must run before the view is built, or initView closes the sheet, and each
 * dismissal clears SdkCenter.isGetOrderIng.
 */
package com.ht.sdk.layout.dialog.deprecated;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ht.sdk.activity.WebPayActivity;
import com.ht.sdk.center.PayControl;
import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.entity.HtPayInfo;
import com.ht.sdk.layout.BaseDialogFragment;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.FinalPayInfo;
import com.ht.sdk.net.model.GameConfig;
import com.ht.sdk.util.CommonUtil;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.util.common.StringUtil;
import com.ht.sdk.view.LoadingDialog;

/**
 * 支付弹框，已废弃
 */
@Deprecated
public class PayDialogNew extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Row holding the support contact; it is visible only when the game config has pay contacts.
     */
    private LinearLayout ht_pay_hotline_layout;

    private LinearLayout layout_zfb;
    private LinearLayout layout_wx;

    private HtPayInfo payInfo;
    private TextView tv_pay_money;
    private TextView tv_pay_desc;
    private TextView tvPhone;
    /**
     * Looked up from the layout in initView by its resource name.
     */
    private TextView tv_user_name;//用户名

    /**
     * Channel codes sent to PayControl.requestPayUrlFormServer; they select which payment URL the
     * server returns.
     */
    private String PAY_ZFB = "ALIPAY-APP";
    private String PAY_WX = "WXPAY-APP";
    /**
     * Written by onClick before either pay method runs and read by showNoAppTips, so the prompt
     * matches the last tapped row; it starts at 1.
     */
    private int type = 1;//1-微信、2-支付宝

    @Override
    public String getLayoutId() {
        return "ht_dialog_pay_new";
    }

    @Override
    public void initView(View view) {
        // View IDs are resolved by resource name at runtime with RUtil.getRInfo, so the
        // "ht_dialog_pay_new" layout must define each of these names.
        layout_zfb = view.findViewById(com.ht.sdk.util.RUtil.getRInfo(getActivity(), "ht_pay_zfb", "id"));
        layout_zfb.setOnClickListener(this);
        layout_wx = view.findViewById(com.ht.sdk.util.RUtil.getRInfo(getActivity(), "ht_pay_wx", "id"));
        layout_wx.setOnClickListener(this);
        ht_pay_hotline_layout = view.findViewById(com.ht.sdk.util.RUtil.getRInfo(getActivity(), "ht_pay_hotline_layout", "id"));
        tv_pay_money = view.findViewById(com.ht.sdk.util.RUtil.getRInfo(getActivity(), "ht_pay_price", "id"));
        tv_pay_desc = view.findViewById(com.ht.sdk.util.RUtil.getRInfo(getActivity(), "ht_pay_productdesc", "id"));
        tv_user_name = view.findViewById(com.ht.sdk.util.RUtil.getRInfo(getActivity(), "ht_pay_username", "id"));
        tvPhone = view.findViewById(RUtil.getRInfo(getActivity(), "ht_pay_customer_phone", "id"));

        GameConfig gameConfig = SdkCenter.getInstance().getGameConfig();
        if (StringUtil.isNotBlank(gameConfig.getPayContacts())) {
            ht_pay_hotline_layout.setVisibility(View.VISIBLE);
            tvPhone.setText("" + gameConfig.getPayContacts());

        } else {
            // INVISIBLE keeps the row's space in the layout, unlike GONE.
            ht_pay_hotline_layout.setVisibility(View.INVISIBLE);
        }
        // No order means nothing to pay for: the sheet closes at once instead of showing empty
        // amount and product fields.
        if (payInfo == null) {
            dismiss();
            return;
        }
        Logs.i("payinfo:" + payInfo.toString());
        tv_pay_money.setText("" + payInfo.getMoney());
        tv_pay_desc.setText("" + payInfo.getProductName());
    }

    @Override
    public void onClick(View view) {
        // Rows are matched by identity; setting type first matters, because the install prompt
        // relies on it.
        if (view == layout_wx) {
            //微信支付
            type = 1;
            payBywx();
        } else if (view == layout_zfb) {
            //支付宝支付
            type = 2;
            payByzfb();
        }
    }

    /**
     * 微信支付
     */
    private void payBywx() {
        // A toast names the chosen method before the install check runs.
        Toast.makeText(getActivity(), "微信支付", Toast.LENGTH_SHORT).show();
        // Checked by package name; when the app is missing, a toast plus the install prompt
        // appear, with type already 1, and no request is sent.
        if (!CommonUtil.isAppInstalled(getActivity(), "com.tencent.mm")) {
            showToast("您未安装微信，请安装后重试！");
            showNoAppTips();
            return;
        }


        LoadingDialog.showDialogForLoading(getActivity(), "支付中，请勿关闭页面....");
        // The order ID becomes text through concatenation; the FinalPayInfo returned on success
        // carries the pay URL and the server's order ID.
        PayControl.getInstance().requestPayUrlFormServer(PAY_WX, "" + payInfo.getOrderID(), new HttpCallBack<FinalPayInfo>() {
            @Override
            public void fail(String msg) {
                // Failure shows the server's message and leaves the sheet open for another try.
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void success(FinalPayInfo result) {
                Logs.i("payByzfb-->result:" + result);
                Intent intent = new Intent(getActivity(), WebPayActivity.class);
                intent.putExtra("payType", "wx");
                intent.putExtra("payUrl", result.getPay_url());
                intent.putExtra("orderId", result.getOrderid());
                startActivity(intent);
                // Dismissing after starting WebPayActivity triggers onDismiss, which resets the
                // shared order flag.
                dismiss();
            }
        });

    }


    /**
     * 支付宝支付
     */
    private void payByzfb() {
        // type is already 2 here, so the prompt shows the Alipay text and link; no toast appears
        // in this branch.
        if (!CommonUtil.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
            showNoAppTips();
            return;
        }

        LoadingDialog.showDialogForLoading(getActivity(), "支付中，请勿关闭页面....");

        PayControl.getInstance().requestPayUrlFormServer(PAY_ZFB, "" + payInfo.getOrderID(), new HttpCallBack<FinalPayInfo>() {
            @Override
            public void fail(String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void success(FinalPayInfo result) {
                Logs.i("payByzfb-->result:" + result);
                // When mContext is null the result is dropped: no page opens and the sheet stays
                // as it is.
                if (mContext == null) {
                    return;
                }
                // mContext is used as the Intent's context here, and "alipay" tags the page for
                // WebPayActivity.
                Intent intent = new Intent(mContext, WebPayActivity.class);
                intent.putExtra("payType", "alipay");
                intent.putExtra("payUrl", result.getPay_url());
                intent.putExtra("orderId", result.getOrderid());
                startActivity(intent);
                dismiss();
            }
        });

    }


    /**
     * 根据type显示不同提示
     */

    private void showNoAppTips() {
        // The WeChat text and link are the defaults; type 2 swaps in Alipay, and any other value
        // keeps WeChat.
        String url = "https://weixin.qq.com/";
        String msg = "未检测到微信客户端，请安装后重试";
        if (type == 2) {
            msg = "未检测到支付宝客户端，请安装后重试";
            url = "https://d.alipay.com/";
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setMessage(msg);

        final String finalUrl = url;
        alert.setTitle("警告");
        alert.setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // ACTION_VIEW lets the system pick the app that opens the download page.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl));
                startActivity(browserIntent);
            }
        });

        // With cancel disabled, the prompt closes only through "立即安装" or "取消".
        alert.setCancelable(false);
        alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Resetting the static flag here ties it to this sheet: it is cleared however the sheet
        // closes.
        SdkCenter.isGetOrderIng = false;
    }

    public void setPayInfo(HtPayInfo payInfo) {
        this.payInfo = payInfo;
    }

    @Override
    public void showToast(String msg) {
        // The toast is skipped while the fragment has no activity, as after it is detached.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
        // mDialog comes from BaseDialogFragment; with both settings off, the back key and outside
        // taps leave the sheet open.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
    }
}
