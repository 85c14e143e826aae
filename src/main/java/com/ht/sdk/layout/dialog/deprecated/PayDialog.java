/*
 * Shows a payment sheet for one order with its amount, its product name and an optional support
 * contact, and lets the user pay through WeChat or Alipay. setPayInfo must supply the order before
 * the view is built, because initView closes the dialog when there is none. A tap checks that the
 * wallet app is installed, asks PayControl for a payment URL under the matching channel code, then
 * passes that URL and the server's order ID to WebPayActivity and closes. Each dismissal clears
 * SdkCenter.isGetOrderIng, and onStart stops back presses and outside taps from closing the sheet.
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
public class PayDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Row holding the support contact; it is shown only when the game config has pay contacts.
     */
    private LinearLayout ht_pay_hotline_layout;

    private LinearLayout layout_zfb;
    private LinearLayout layout_wx;

    private HtPayInfo payInfo;
    private TextView tv_pay_money;
    private TextView tv_pay_desc;
    private TextView tvPhone;

    /**
     * Channel codes sent to PayControl.requestPayUrlFormServer to choose which payment URL the
     * server returns.
     */
    private String PAY_ZFB = "ALIPAY-APP";
    private String PAY_WX = "WXPAY-APP";

    @Override
    public String getLayoutId() {
        return "ht_dialog_pay";
    }

    @Override
    public void initView(View view) {
        // Every view is looked up by its resource name at runtime through RUtil.getRInfo with the
        // "id" type, so the layout must define each of these names.
        layout_zfb = view.findViewById(com.ht.sdk.util.RUtil.getRInfo(getActivity(), "ht_pay_zfb", "id"));
        layout_zfb.setOnClickListener(this);
        layout_wx = view.findViewById(com.ht.sdk.util.RUtil.getRInfo(getActivity(), "ht_pay_wx", "id"));
        layout_wx.setOnClickListener(this);
        ht_pay_hotline_layout = view.findViewById(com.ht.sdk.util.RUtil.getRInfo(getActivity(), "ht_pay_hotline_layout", "id"));
        tv_pay_money = view.findViewById(com.ht.sdk.util.RUtil.getRInfo(getActivity(), "ht_pay_price", "id"));
        tv_pay_desc = view.findViewById(com.ht.sdk.util.RUtil.getRInfo(getActivity(), "ht_pay_productdesc", "id"));
        tvPhone = view.findViewById(RUtil.getRInfo(getActivity(), "ht_pay_customer_phone", "id"));

        GameConfig gameConfig = SdkCenter.getInstance().getGameConfig();
        // INVISIBLE rather than GONE keeps the row's space, so the sheet's size does not depend on
        // the config.
        if (StringUtil.isNotBlank(gameConfig.getPayContacts())) {
            ht_pay_hotline_layout.setVisibility(View.VISIBLE);
            tvPhone.setText("" + gameConfig.getPayContacts());

        } else {
            ht_pay_hotline_layout.setVisibility(View.INVISIBLE);
        }
        // The contact row is set up even without an order; with no order the sheet closes at once
        // instead of showing empty fields.
        if (payInfo == null) {
            dismiss();
            return;
        }
        Logs.i("payinfo:" + payInfo.toString());
        // Concatenating with "" turns the value into text of any type for setText.
        tv_pay_money.setText("" + payInfo.getMoney());
        tv_pay_desc.setText("" + payInfo.getProductName());
    }

    @Override
    public void onClick(View view) {
        // Matching is by identity against the two rows bound in initView; any other view does
        // nothing.
        if (view == layout_wx) {
            //微信支付
            payBywx();
        } else if (view == layout_zfb) {
            //支付宝支付
            payByzfb();
        }
    }

    /**
     * 微信支付
     */
    private void payBywx() {
        // Installation is checked by the app's package name; when it is missing, a toast and the
        // install prompt of type 1 appear, and no server request is made.
        if (!CommonUtil.isAppInstalled(getActivity(), "com.tencent.mm")) {
            showToast("您未安装微信，请安装后重试！");
            showNoAppTips(1);
            return;
        }


        // Shown before the network call so the user sees progress while the URL is fetched.
        LoadingDialog.showDialogForLoading(getActivity(), "支付中，请勿关闭页面....");
        // The order ID is turned into text by concatenation; on success the server answers with a
        // FinalPayInfo carrying the pay URL and its own order ID.
        PayControl.getInstance().requestPayUrlFormServer(PAY_WX, "" + payInfo.getOrderID(), new HttpCallBack<FinalPayInfo>() {
            @Override
            public void fail(String msg) {
                // On failure only the server's message is shown, and the sheet stays open so the
                // user can retry or pick the other method.
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void success(FinalPayInfo result) {
                Logs.i("payByzfb-->result:" + result);
                Intent intent = new Intent(getActivity(), WebPayActivity.class);
                // The extras give WebPayActivity the channel tag ("wx" here), the URL to load and
                // the server's order ID.
                intent.putExtra("payType", "wx");
                intent.putExtra("payUrl", result.getPay_url());
                intent.putExtra("orderId", result.getOrderid());
                startActivity(intent);
                // Closing after the activity starts triggers onDismiss, which resets
                // SdkCenter.isGetOrderIng.
                dismiss();
            }
        });

    }


    /**
     * 支付宝支付
     */
    private void payByzfb() {
        // Same flow as payBywx with the Alipay package name and channel code, except that a
        // missing app brings up only the install prompt of type 2, without a toast.
        if (!CommonUtil.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
            showNoAppTips(2);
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
                Intent intent = new Intent(getActivity(), WebPayActivity.class);
                // "alipay" tags the page for WebPayActivity in place of "wx".
                intent.putExtra("payType", "alipay");
                intent.putExtra("payUrl", result.getPay_url());
                intent.putExtra("orderId", result.getOrderid());
                startActivity(intent);
                dismiss();
            }
        });

    }


    /**
     * 根据type显示不同提示，1-微信、2-支付宝
     */

    private void showNoAppTips(int type) {
        // The defaults describe WeChat; only type 2 switches to Alipay, so any other value gets
        // the WeChat text and link.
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
                // ACTION_VIEW on the download link leaves the choice of browser or store to the
                // system.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl));
                startActivity(browserIntent);
            }
        });

        // Not cancelable, so the prompt closes only through one of its two buttons.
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
        // Clearing the shared static flag here resets it however the sheet closes, whether after a
        // fetched pay URL or because no order was set.
        SdkCenter.isGetOrderIng = false;
    }

    /**
     * Must be called before the view is created, since initView reads this field once.
     */
    public void setPayInfo(HtPayInfo payInfo) {
        this.payInfo = payInfo;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
        // mDialog comes from BaseDialogFragment; with both settings off, neither the back key nor
        // a tap outside closes the sheet.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
    }
}
