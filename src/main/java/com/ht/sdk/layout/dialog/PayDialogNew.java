/*
 * Shows an order's amount and product name and lets the player pick one of two payment channels.
 * Each channel first checks that its matching app package is installed, then asks PayControl for a
 * pay URL for the order ID. On success it opens WebPayActivity with that URL and closes itself.
 * setPayInfo must be called before the view is built, or initView dismisses at once. The type
 * field set in onClick tells showNoAppTips which install prompt to show, and every dismissal
 * clears SdkCenter.isGetOrderIng.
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

@Deprecated
public class PayDialogNew extends BaseDialogFragment implements View.OnClickListener {
	private LinearLayout layout_wx;
	private LinearLayout layout_zfb;
	private LinearLayout ht_pay_hotline_layout;
	private TextView tv_pay_money;
	private TextView tv_pay_desc;
	private TextView tv_user_name;
	private TextView tvPhone;
    private HtPayInfo payInfo;
	/**
	 * Channel chosen by the last click: 1 for layout_wx, 2 for layout_zfb; showNoAppTips reads it,
	 * so onClick must set it before calling the pay method.
	 */
	private int type = 1;
	/**
	 * Channel codes sent to requestPayUrlFormServer; they are never shown to the player.
	 */
	private String PAY_ZFB = "ALIPAY-APP";
	private String PAY_WX = "WXPAY-APP";

	@Override
	public String getLayoutId() {
		return "ht_dialog_pay_new";
	}

	@Override
	public void initView(View view) {
		layout_zfb = view.findViewById(RUtil.getRInfo(getActivity(),"ht_pay_zfb", "id"));
		layout_zfb.setOnClickListener(this);
		layout_wx = view.findViewById(RUtil.getRInfo(getActivity(), "ht_pay_wx", "id"));
		layout_wx.setOnClickListener(this);
		ht_pay_hotline_layout = view.findViewById(RUtil.getRInfo(getActivity(), "ht_pay_hotline_layout", "id"));
		tv_pay_money = view.findViewById(RUtil.getRInfo(getActivity(), "ht_pay_price", "id"));
		tv_pay_desc = view.findViewById(RUtil.getRInfo(getActivity(), "ht_pay_productdesc", "id"));
		tv_user_name =view.findViewById(RUtil.getRInfo(getActivity(), "ht_pay_username", "id"));
		tvPhone = view.findViewById(RUtil.getRInfo(getActivity(), "ht_pay_customer_phone", "id"));

		// The hotline row is hidden with INVISIBLE rather than GONE, so it keeps its space in the
		// layout when no contact is configured.
		GameConfig gameConfig = SdkCenter.getInstance().getGameConfig();
		if (StringUtil.isNotBlank(gameConfig.getPayContacts())) {
			ht_pay_hotline_layout.setVisibility(View.VISIBLE);
			tvPhone.setText(gameConfig.getPayContacts() + "");
		} else {
			ht_pay_hotline_layout.setVisibility(View.INVISIBLE);
		}

		// The views are bound before this check, so the hotline row is set up even when the dialog
		// closes here; without payInfo the pay methods would throw on getOrderID.
		if(payInfo == null){
			dismiss();
			return;
		}

		Logs.i("payinfo:"+ payInfo.toString());

		// Appending an empty string makes setText receive text whatever type the value has, and a
		// null value is shown as the text null.
		tv_pay_money.setText(payInfo.getMoney()+"");
		tv_pay_desc.setText(payInfo.getProductName()+"");
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if(v == layout_wx){
			type = 1;
			payBywx();
		}else if(v == layout_zfb){
			type = 2;
			payByzfb();
		}
	}
	
	private void payBywx(){
		Toast.makeText(getActivity(),"微信支付",Toast.LENGTH_SHORT).show();

		// Stops before any loading dialog or network call when the package is missing, and offers
		// a download link instead.
		if(!CommonUtil.isAppInstalled(getActivity(),"com.tencent.mm")){
			showToast( "您未安装微信，请安装后重试！");
			showNoAppTips();
			return;
		}

		LoadingDialog.showDialogForLoading(getActivity(), "支付中，请勿关闭页面....");

		// The order ID is sent as a string; the server reply supplies the pay URL and the order ID
		// that WebPayActivity receives.
		PayControl.getInstance().requestPayUrlFormServer(PAY_WX, payInfo.getOrderID() + "", new HttpCallBack<FinalPayInfo>() {
			@Override
			public void fail(String message) {
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void success(FinalPayInfo result) {
				Logs.i("payByzfb-->result:"+result);
				Intent intent = new Intent(getActivity(), WebPayActivity.class);
				intent.putExtra("payType", "wx");
				intent.putExtra("payUrl", result.getPay_url());
				intent.putExtra("orderId", result.getOrderid());
				// The dialog closes only after the pay page is started, and that dismissal clears
				// SdkCenter.isGetOrderIng through onDismiss.
				startActivity(intent);
				dismiss();
			}
		});
	}
	
	private void payByzfb() {
		if(!CommonUtil.isAppInstalled(getActivity(),"com.eg.android.AlipayGphone")){
			showNoAppTips();
			return;
		}

		LoadingDialog.showDialogForLoading(getActivity(), "支付中，请勿关闭页面....");

		PayControl.getInstance().requestPayUrlFormServer(PAY_ZFB, payInfo.getOrderID() + "", new HttpCallBack<FinalPayInfo>() {
			@Override
			public void fail(String message) {
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void success(FinalPayInfo result) {
				Logs.i("payByzfb-->result:"+result);

				// If mContext is null when the reply arrives, no pay page is launched and the
				// dialog stays open.
				if(mContext == null){
					return;
				}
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
	 * 没有支付客户端，提示安装
	 */
	private void showNoAppTips(){
		String message = "未检测到微信客户端，请安装后重试";
		String url = "https://weixin.qq.com/";
		// The defaults describe the wx client; type 2, set by a zfb click, swaps in the other
		// message and download page.
		if(type == 2){
			message = "未检测到支付宝客户端，请安装后重试";
			url = "https://d.alipay.com/";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(message);
		builder.setTitle("警告");
		final String finalUrl = url;
		builder.setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				// Opens the download page in whatever app handles the URL; the pay dialog itself
				// stays open underneath.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl));
				startActivity(intent);
			}
		});
		// The alert can only be closed through its two buttons.
		builder.setCancelable(false);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Runs on every dismissal, whether after a pay request or from initView, so the flag is
		// released however the dialog closes.
		SdkCenter.isGetOrderIng = false;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Back presses and outside touches cannot close the pay dialog.
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
	}

	public void setPayInfo(HtPayInfo payInfo) {
		this.payInfo = payInfo;
	}

	@Override
	public void showToast(String message) {
		if(getActivity() != null){
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
		}
	}
}
