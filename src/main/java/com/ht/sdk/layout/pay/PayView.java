/*
 * Shows a payment sheet for one purchase and drives its checkout. initView fills in the price,
 * coupon, product and contact details from HtPayInfo, the optional Coupon and the game config, and
 * preselects WeChat Pay. Taps on the two channel rows move a check mark, and the current choice is
 * held only in which check image is visible. On confirm, the flow checks that the matching app is
 * installed, then asks the server for an order ID and writes it into payInfo. It then requests a
 * pay URL for that order and opens WebPayActivity with it. Every server failure shows a toast,
 * reports to the game listener and dismisses the view.
 */
package com.ht.sdk.layout.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ht.sdk.activity.WebPayActivity;
import com.ht.sdk.center.PayControl;
import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.entity.HtPayInfo;
import com.ht.sdk.layout.BaseView;
import com.ht.sdk.layout.callback.IClickPayBack;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.Coupon;
import com.ht.sdk.net.model.FinalPayInfo;
import com.ht.sdk.net.model.GameConfig;
import com.ht.sdk.net.model.OrderInfo;
import com.ht.sdk.util.CommonUtil;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.util.common.StringUtil;
import com.ht.sdk.view.LoadingDialog;

/**
 * The constructor stores the coupon, payInfo and usable-coupon count before calling
 * initBasePayView, and initView reads all three.
 */
public class PayView extends BaseView {
    private TextView tv_pay_money, tv_pay_old_money, tv_pay_desc, tvPhone, tv_coupon_price,tv_coupon_num;

    private ImageView wxPayImg, zfbPayImg;
    private LinearLayout layout_wx, layout_zfb;//微信支付宝选择按钮
    private Button confirmBtn;//确认支付按钮
    private TextView wx_pay_tips;//网关提示
    private TextView zfb_pay_tips;//网关提示
    private LinearLayout ht_pay_hotline_layout;//联系方式
    private HtPayInfo payInfo;
    /**
     * A null coupon means no coupon is applied: the member ID sent with the order is then 0, and
     * no couponMenberId extra is added to the intent.
     */
    private Coupon mCoupon;
    private LinearLayout mCouponLy;//优惠券

    /**
     * These channel codes are sent to the server as the pay type, and startToPay compares against
     * PAY_ZFB to pick the intent's payType extra.
     */
    private String PAY_ZFB = "ALIPAY-APP";
    private String PAY_WX = "WXPAY-APP";
    /**
     * Number of coupons the user can use; zero or less shows a prompt to choose one instead of a
     * count.
     */
    private int totalNum;

    public PayView(Activity context, Coupon coupon, int currentCanUseCouponNum, HtPayInfo payInfo, IClickPayBack callback) {
        super(context);
        this.mCoupon = coupon;
        this.payInfo = payInfo;
        this.totalNum = currentCanUseCouponNum;
        initBasePayView(context, callback);
    }


    @Override
    protected String getLayout() {
        // Layout name that the base view resolves into mView.
        return "ht_pay_view";
    }

    @Override
    protected void initView() {
        // gameConfig may be null, so every use below checks it first.
        GameConfig gameConfig = SdkCenter.getInstance().getGameConfig();
        //微信，支付宝支付选择按钮
        layout_zfb = mView.findViewById(RUtil.ID(mActivity, "ht_pay_zfb"));
        layout_zfb.setOnClickListener(this);
        mCouponLy = mView.findViewById(RUtil.ID(mActivity, "ht_pay_coupon_ly"));
        if (gameConfig != null) {
            // Any non-zero isCoupon value hides the coupon row; its click listener is still
            // attached.
            if (gameConfig.getIsCoupon() != 0) {
                mCouponLy.setVisibility(View.GONE);
            }
        }
        mCouponLy.setOnClickListener(this);
        //支付按钮
        confirmBtn = mView.findViewById(RUtil.ID(mActivity, "ht_pay_confirm"));
        confirmBtn.setOnClickListener(this);
        wxPayImg = mView.findViewById(RUtil.ID(mActivity, "ht_pay_wx_img"));
        zfbPayImg = mView.findViewById(RUtil.ID(mActivity, "ht_pay_zfb_img"));
        layout_wx = mView.findViewById(RUtil.ID(mActivity, "ht_pay_wx"));
        layout_wx.setOnClickListener(this);

        //联系方式
        ht_pay_hotline_layout = mView.findViewById(RUtil.ID(mActivity, "ht_pay_hotline_layout"));
        //金额
        tv_pay_money = mView.findViewById(RUtil.ID(mActivity, "ht_pay_price"));
        tv_pay_old_money = mView.findViewById(RUtil.ID(mActivity, "ht_pay_old_price"));
        //描述
        tv_pay_desc = mView.findViewById(RUtil.ID(mActivity, "ht_pay_productdesc"));
        //联系方式
        tvPhone = mView.findViewById(RUtil.ID(mActivity, "ht_pay_customer_phone"));
        tv_coupon_price = mView.findViewById(RUtil.ID(mActivity, "ht_pay_coupon_price"));
        // The original amount, getMoney() unscaled, is shown with a strike-through as the "before
        // discount" price.
        if (tv_pay_old_money != null) {
            tv_pay_old_money.setText("￥" + payInfo.getMoney());
            tv_pay_old_money.setPaintFlags(tv_pay_old_money.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        tv_coupon_num = mView.findViewById(RUtil.ID(mActivity, "ht_pay_coupon_num"));
        // The contact row appears only for a non-blank value; INVISIBLE keeps its space in the
        // layout.
        if (gameConfig != null && StringUtil.isNotBlank(gameConfig.getPayContacts())) {
            ht_pay_hotline_layout.setVisibility(View.VISIBLE);
            tvPhone.setText("" + gameConfig.getPayContacts());
        } else {
            ht_pay_hotline_layout.setVisibility(View.INVISIBLE);
        }

        Logs.i("payinfo:" + payInfo);
        if(payInfo == null){
            dismiss();
        }
        Logs.i("当前使用的优惠券：" + mCoupon);
        // With a coupon, the shown price is getPayMoney() clamped at zero, so -5 displays "0". The
        // struck-through old price is hidden when the pay money equals the original money, since
        // the coupon then changes nothing.
        if (mCoupon != null) {
            int money = mCoupon.getPayMoney();
            tv_coupon_price.setText("" + mCoupon.getReduceMoney());
            if (mCoupon.getPayMoney() == payInfo.getMoney()) {
                //隐藏折扣
                if (tv_pay_old_money != null) {
                    tv_pay_old_money.setVisibility(View.INVISIBLE);
                }
            }
            if (money < 0) {
                money = 0;
            }
            tv_pay_money.setText("" + money);
        } else {
            // Without a coupon, the price shown is getMoney() / 100f times getPayDiscount(). For
            // example, 1000 and a discount of 8 give "80.0". With no config the discount is 100.
            tv_pay_money.setText("" + payInfo.getMoney() / 100f * (gameConfig != null ? gameConfig.getPayDiscount() : 100));
            tv_coupon_price.setText("0");
            //隐藏折扣
            if (tv_pay_old_money != null) {
                tv_pay_old_money.setVisibility(View.INVISIBLE);
            }
        }
        // For example, totalNum 3 shows "3张可用>".
        if (totalNum <= 0) {
            tv_coupon_num.setText("点击选择代金券>");
        } else {
            tv_coupon_num.setText(totalNum + "张可用>");
        }
        if (payInfo != null) {
            tv_pay_desc.setText("" + payInfo.getProductName());
        }

        // WeChat is the default choice; onClick and the confirm check both use wxPayImg visibility
        // as the selection state.
        wxPayImg.setVisibility(View.VISIBLE);
        zfbPayImg.setVisibility(View.GONE);
        //网关提示
        wx_pay_tips = mView.findViewById(RUtil.ID(mActivity, "ht_wx_pay_tips"));
        // Each gateway tip is shown only when its config text is non-null; otherwise the layout's
        // own visibility stays.
        if (gameConfig != null) {
            if (StringUtil.isNotNull(gameConfig.getWxPayShow())) {
                wx_pay_tips.setVisibility(View.VISIBLE);
                wx_pay_tips.setText("" + gameConfig.getWxPayShow());
            }
        }
        zfb_pay_tips = mView.findViewById(RUtil.ID(mActivity, "ht_zfb_pay_tips"));
        if (gameConfig != null) {
            if (StringUtil.isNotNull(gameConfig.getAliPayShow())) {
                zfb_pay_tips.setVisibility(View.VISIBLE);
                zfb_pay_tips.setText("" + gameConfig.getAliPayShow());
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are routed by comparing the view to the stored fields, so those fields must be
        // the exact views that got the listener.
        if (view == layout_wx) {
            //点击微信
            wxPayImg.setVisibility(View.VISIBLE);
            zfbPayImg.setVisibility(View.GONE);
        } else if (view == layout_zfb) {
            //点击支付宝
            zfbPayImg.setVisibility(View.VISIBLE);
            wxPayImg.setVisibility(View.GONE);
        } else if (view == confirmBtn) {
            //确认支付
            if (wxPayImg.getVisibility() == View.VISIBLE) {
                payBywx();
            } else {
                payByzfb();
            }
        } else if (view == mCouponLy) {
            // The coupon picker receives the original amount, not the discounted one.
            if (mIClickPayBack != null) {
                mIClickPayBack.toShowCouponView(payInfo.getMoney());
            }
        }
    }


    /**
     * 微信支付
     */
    private void payBywx() {
        // The package check runs before any server request; if the WeChat package is absent, the
        // install dialog of type 1 is shown and no order is created.
        if (CommonUtil.isAppInstalled(mActivity, "com.tencent.mm")) {
            requestPayOrderInfo(PAY_WX, mCoupon != null ? mCoupon.getCouponMenberId() : 0, payInfo);
        } else {
            showNoAppTips(1);
        }
    }

    /**
     * 支付宝支付
     */
    private void payByzfb() {
        //ALIPAY-APP    com.eg.android.AlipayGphone
        if (CommonUtil.isAppInstalled(mActivity, "com.eg.android.AlipayGphone")) {
            requestPayOrderInfo(PAY_ZFB, mCoupon != null ? mCoupon.getCouponMenberId() : 0, payInfo);
        } else {
            showNoAppTips(2);
        }
    }

    /**
     * 先向服务器发送订单请求,服务器返回订单号
     *
     * @param payType
     * @param couponMenberId
     * @param payInfo
     */
    private void requestPayOrderInfo(final String payType, final int couponMenberId, final HtPayInfo payInfo) {
        // The first request creates the order; on failure it calls getOrderFail, unlike the later
        // pay step, which calls onPayFail.
        LoadingDialog.showDialogForLoading(mActivity, "正在获取订单....");
        PayControl.getInstance().requestOrderByService(mActivity, payInfo, couponMenberId, new HttpCallBack<OrderInfo>() {
            @Override
            public void fail(String msg) {
                Toast.makeText(mActivity, "下单失败", Toast.LENGTH_SHORT).show();
                SdkCenter.getInstance().getGameListener().getOrderFail("下单失败！");
                dismiss();
            }

            @Override
            public void success(OrderInfo result) {
                // The order ID and ext are written into the HtPayInfo that was passed in (the
                // view's own payInfo), and startToPay then reads the order ID from it.
                payInfo.setOrderID(result.getOrderid());
                payInfo.setExt(result.getExt());
                Logs.i("get order end payinfo:" + payInfo);
                startToPay(payType, payInfo);
            }
        });
    }

    /**
     * 收到订单信息，开始跳转支付页面
     *
     * @param payType
     * @param payInfo
     */
    private void startToPay(final String payType, final HtPayInfo payInfo) {
        // The second request sends the channel code and the order ID as a string to get the final
        // pay URL.
        LoadingDialog.showDialogForLoading(mActivity, "支付中，请勿关闭页面....");
        PayControl.getInstance().requestPayUrlFormServer(payType,payInfo.getOrderID()+"", new HttpCallBack<FinalPayInfo>() {
            @Override
            public void fail(String msg) {
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                SdkCenter.getInstance().getGameListener().onPayFail("支付失败");
                dismiss();
            }

            @Override
            public void success(FinalPayInfo result) {
                Logs.i("payByzfb-->result:" + result);
                // Only PAY_ZFB maps to "alipay"; every other code becomes "wx". The URL and order
                // ID come from the server reply, not from payInfo.
                Intent intent = new Intent(mActivity, WebPayActivity.class);
                if (payType.equals(PAY_ZFB)) {
                    intent.putExtra("payType", "alipay");
                } else {
                    intent.putExtra("payType", "wx");
                }
                intent.putExtra("payUrl", result.getPay_url());
                intent.putExtra("orderId", result.getOrderid());
                if (mCoupon != null) {
                    intent.putExtra("couponMenberId", mCoupon.getCouponMenberId());
                }
                mActivity.startActivity(intent);
                // The sheet closes as soon as the payment activity has been started.
                dismiss();
            }
        });
    }

    /**
     * 提示无对应支付方式，是否跳转
     *
     * @param type
     */
    private void showNoAppTips(int type) {
        // Type 1 keeps the WeChat text and link, and type 2 swaps in Alipay's; any other value
        // also shows WeChat's.
        String url = "https://weixin.qq.com/";
        String msg = "未检测到微信客户端，请安装后重试";
        if (type == 2) {
            msg = "未检测到支付宝客户端，请安装后重试";
            url = "https://d.alipay.com/";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(msg);
        builder.setTitle("警告");
        final String finalUrl = url;
        builder.setPositiveButton("立即安装", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The install button opens the download page in a browser through ACTION_VIEW.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl));
                mActivity.startActivity(browserIntent);
            }
        });
        // The dialog cannot be cancelled by back or an outside tap, so the user must pick one of
        // the two buttons.
        builder.setCancelable(false);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
