/*
 * Shows an order's price and product name, plus a hotline row when the game config has a pay
 * contact, with two payment channel rows. Tapping a channel first checks that the matching app
 * package is installed. If it is missing, an alert offers to open a download page in a viewer.
 * Otherwise it shows a loading dialog and asks PayControl for a pay URL using the channel code and
 * order id. On success it starts WebPayActivity with payType, payUrl and orderId extras and
 * dismisses. setPayInfo must come before the view is built. The dialog cannot be cancelled by back
 * or outside taps, and any dismissal clears SdkCenter.isGetOrderIng.
 */
package com.ht.sdk.layout.dialog;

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
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.FinalPayInfo;
import com.ht.sdk.net.model.GameConfig;
import com.ht.sdk.util.CommonUtil;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.util.common.StringUtil;
import com.ht.sdk.view.LoadingDialog;

/**
 * 支付界面
 *
 */
@Deprecated
public class PayDialog extends BaseDialogFragment implements View.OnClickListener {

	private LinearLayout layout_zfb, layout_wx, ht_pay_hotline_layout;
	private TextView tv_pay_money, tv_pay_desc,tvPhone;
	private HtPayInfo payInfo;
	/**
	 * Channel codes sent as the first argument of requestPayUrlFormServer.
	 */
	private String PAY_ZFB = "ALIPAY-APP";
	private String PAY_WX = "WXPAY-APP";

	@Override
	public String getLayoutId() {
		return "ht_dialog_pay";
	}

	@Override
	public void initView(View layout) {
		layout_zfb = layout.findViewById(RUtil.getRInfo(getActivity(), "ht_pay_zfb", "id"));
		layout_zfb.setOnClickListener(this);
		layout_wx = layout.findViewById(RUtil.getRInfo(getActivity(), "ht_pay_wx", "id"));
		layout_wx.setOnClickListener(this);
		ht_pay_hotline_layout = layout.findViewById(RUtil.getRInfo(getActivity(), "ht_pay_hotline_layout", "id"));

		tv_pay_money = layout.findViewById(RUtil.getRInfo(getActivity(), "ht_pay_price", "id"));
		tv_pay_desc = layout.findViewById(RUtil.getRInfo(getActivity(), "ht_pay_productdesc", "id"));
		tvPhone = layout.findViewById(RUtil.getRInfo(getActivity(), "ht_pay_customer_phone", "id"));

		GameConfig gameConfig = SdkCenter.getInstance().getGameConfig();
		// The row is made INVISIBLE rather than GONE, so it keeps its space in the layout when
		// there is no contact.
		if (StringUtil.isNotBlank(gameConfig.getPayContacts())) {
			ht_pay_hotline_layout.setVisibility(View.VISIBLE);
			// Prefixing "" builds a String, so setText never receives a bare int that would be
			// read as a resource id.
			tvPhone.setText(""+gameConfig.getPayContacts());
		}else {
			ht_pay_hotline_layout.setVisibility(View.INVISIBLE);
		}
		// The hotline is already set by this point. A null payInfo dismisses and skips the price
		// and name fields.
		if (payInfo == null) {
			dismiss();
			return;
		}
		Logs.i("payinfo:" + payInfo.toString());
		tv_pay_money.setText("" + payInfo.getMoney());
		tv_pay_desc.setText("" + payInfo.getProductName());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (v == layout_wx) {
			payBywx();
		} else if (v == layout_zfb) {
			payByzfb();
		}
	}

	private void payBywx() {
		// Checked by package name. A missing app gives a toast and then the alert for index 2.
		if (!CommonUtil.isAppInstalled(getActivity(), "com.tencent.mm")) {
			showToast("您未安装微信，请安装后重试！");
			showNoAppTips(2);
			return;
		}
		LoadingDialog.showDialogForLoading(getActivity(), "支付中，请勿关闭页面....");
		// The order id is turned into a String by concatenation before being sent.
		PayControl.getInstance().requestPayUrlFormServer(PAY_WX, "" + payInfo.getOrderID(), new HttpCallBack<FinalPayInfo>() {

			@Override
			public void success(FinalPayInfo result) {
				Logs.i("payByzfb-->result:" + result);
				Intent payIntent = new Intent(getActivity(), WebPayActivity.class);
				// The two channels' success paths differ only in the payType extra and the channel
				// code sent.
				payIntent.putExtra("payType", "wx");
				payIntent.putExtra("payUrl", result.getPay_url());
				payIntent.putExtra("orderId", result.getOrderid());
				startActivity(payIntent);
				// Dismissing after startActivity also runs onDismiss, which clears the order flag.
				dismiss();
			}

			@Override
			public void fail(String msg) {
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}
		});

	}

	private void payByzfb() {
		// A missing app here shows the alert for index 1 with no toast.
		if (!CommonUtil.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
			showNoAppTips(1);
			return;
		}
		LoadingDialog.showDialogForLoading(getActivity(), "支付中，请勿关闭页面....");
		PayControl.getInstance().requestPayUrlFormServer(PAY_ZFB, "" + payInfo.getOrderID(), new HttpCallBack<FinalPayInfo>() {

			@Override
			public void success(FinalPayInfo result) {
				Logs.i("payByzfb-->result:" + result);
				Intent payIntent = new Intent(getActivity(), WebPayActivity.class);
				payIntent.putExtra("payType", "alipay");
				payIntent.putExtra("payUrl", result.getPay_url());
				payIntent.putExtra("orderId", result.getOrderid());
				startActivity(payIntent);
				dismiss();
			}

			@Override
			public void fail(String msg) {
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * 未安装应用提示
	 */
	private void showNoAppTips(int index) {
		// Index 1 switches to the second message and page. Any other value keeps these defaults,
		// so the 2 passed above just means "not 1".
		String url = "https://weixin.qq.com/";
		String msg = "未检测到微信客户端，请安装后重试";
		if (index == 1) {
			msg = "未检测到支付宝客户端，请安装后重试";
			url = "https://d.alipay.com/";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(msg);
		builder.setTitle("警告");
		// url is reassigned above, so a final copy is needed for the anonymous listener to capture
		// it.
		final String finalUrl = url;
		builder.setPositiveButton("立即安装", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// ACTION_VIEW with the parsed URL lets the system choose an app that can open it.
				Intent installIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl));
				startActivity(installIntent);
			}
		});
		// The alert cannot be cancelled, so the player must pick install or cancel.
		builder.setCancelable(false);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		android.app.AlertDialog create = builder.create();
		create.show();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		SdkCenter.isGetOrderIng = false;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Disables the back key and outside taps, so the dialog closes through dismiss calls
		// rather than cancellation.
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
	}

	public void setPayInfo(HtPayInfo payInfo) {
		this.payInfo = payInfo;
	}
}
