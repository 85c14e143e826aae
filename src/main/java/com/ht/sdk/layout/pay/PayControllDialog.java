/*
 * Payment dialog that swaps a PayView and a MyCouponsView inside one container. mIClickPayBack is
 * the channel: each switch first removes every child, then adds the new view and sets the title
 * and back-button visibility. setPayInfo must run before initView builds the first PayView,
 * otherwise null is passed in. Closing reports a payment failure to the game, and any dismissal
 * clears SdkCenter.isGetOrderIng.
 */
package com.ht.sdk.layout.pay;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.entity.HtPayInfo;
import com.ht.sdk.layout.BaseDialogFragment;
import com.ht.sdk.layout.callback.IClickPayBack;
import com.ht.sdk.net.model.Coupon;
import com.ht.sdk.net.model.LoginInfo;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.RUtil;

/**
 * 功能：充值界面 </br>
 * 
 */
public class PayControllDialog extends BaseDialogFragment {
	private IClickPayBack mIClickPayBack;
	private LinearLayout mBaseChildView;
	private View backTv;
	private TextView titleTv;
	private HtPayInfo payInfo;
	private LoginInfo mLoginInfo;
	/**
	 * Set from the last coupon list result; it stays 0 until a list loads, and every new PayView
	 * receives it.
	 */
	private int currentCanUseCouponNum = 0;

	@Override
	public String getLayoutId() {
		return "ht_pay_controll_dialog";
	}

	public void setPayInfo(HtPayInfo payInfo) {
		this.payInfo = payInfo;
	}
	
	@Override
	protected void commonInitView(View view) {
		// The close button is optional in the layout; tapping it reports the payment as failed
		// before dismissing.
		close_img = view.findViewById(RUtil.getRInfo(getActivity(), "ht_close_img", "id"));
		if(close_img != null){
			close_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SdkCenter.getInstance().getGameListener().onPayFail("支付页面关闭！");
					dismiss();
				}
			});
		}
	}
	
	@Override
	public void initView(View v) {
		mLoginInfo = SdkCenter.getInstance().getLoginInfo();
		mBaseChildView = v.findViewById(RUtil.getRInfo(getActivity(), "ht_pay_ll", "id"));
		backTv = v.findViewById(RUtil.getRInfo(getActivity(), "ht_pay_back", "id"));
		backTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The container is cleared before each switch; without this the old and new views
				// would stack.
				mBaseChildView.removeAllViews();
				showPayView(null);
			}
		});
		titleTv = v.findViewById(RUtil.getRInfo(getActivity(), "ht_pay_title_tv", "id"));
		mIClickPayBack = new IClickPayBack() {
			
			@Override
			public void toGoBack() {
				mBaseChildView.removeAllViews();
				showPayView(null);
			}
			
			@Override
			public void useCoupon(Coupon coupon) {
				Logs.i("返回的优惠券：" + coupon);
				mBaseChildView.removeAllViews();
				showPayView(coupon);
			}
			
			@Override
			public void toShowCouponView(int money) {
				mBaseChildView.removeAllViews();
				showCouponView(money);
			}
			@Override
			public void returnTotalNum(int total) {
				// Only stored here; it reaches a PayView the next time one is built.
				currentCanUseCouponNum = total;
			}
			
			@Override
			public void closePay() {
				dismiss();
			}
		};
		showPayView(null);
	}
	
	/**
	 * A null coupon builds the payment view with no coupon applied; the back button is hidden
	 * because this is the root view.
	 */
	private void showPayView(Coupon coupon){
		backTv.setVisibility(View.GONE);
		titleTv.setText("确认付款");
		PayView payView = new PayView(mContext, coupon,currentCanUseCouponNum,payInfo, mIClickPayBack);
		mBaseChildView.addView(payView, getChildViewParams());
	}
	
	private void showCouponView(int money){
		backTv.setVisibility(View.VISIBLE);
		titleTv.setText("可用优惠券");
		MyCouponsView myCouponsView = new MyCouponsView(mContext, money,mIClickPayBack);
		mBaseChildView.addView(myCouponsView,getChildViewParams());
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Runs on every dismissal, whether from the close button or from closePay, so a new order
		// can be requested.
		SdkCenter.isGetOrderIng = false;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		setHeightWrap_content();
		/*
		 * 设置点击外面和按返回键时的response，在这不需要处理所以全部设置为false
		 */
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
	}
}
