/*
 * Hosts a payment flow in one container that swaps between a PayView and a MyCouponsView. A single
 * IClickPayBack, built in initView, is given to each child view. Each switch clears the container
 * before adding the new view, so only one child is ever shown. The coupon count reported through
 * returnTotalNum is kept and passed to every later PayView. A chosen coupon flows back into a
 * fresh PayView. setPayInfo must run before the view is built, since the first PayView is created
 * in initView. Closing via the close image reports a pay failure to the game listener, and any
 * dismissal clears SdkCenter.isGetOrderIng.
 */
package com.ht.sdk.layout.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.entity.HtPayInfo;
import com.ht.sdk.layout.callback.IClickPayBack;
import com.ht.sdk.layout.pay.MyCouponsView;
import com.ht.sdk.layout.pay.PayView;
import com.ht.sdk.net.model.Coupon;
import com.ht.sdk.net.model.LoginInfo;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.RUtil;

public class PayControllDialog extends BaseDialogFragment {
	private LoginInfo mLoginInfo;
	private View backTv;
	private LinearLayout mBaseChildView;
	private IClickPayBack mIClickPayBack;
	private TextView titleTv;
	private HtPayInfo payInfo;
	/**
	 * Starts at 0, so PayViews built before returnTotalNum is called receive 0.
	 */
	private int currentCanUseCouponNum=0;
	/**
	 * 基本挂载
	 */
	@Override
	protected void commonInitView(View layout) {
		// The close image is optional in the layout. When present, it reports the pay failure
		// before dismissing.
		close_img = layout.findViewById(RUtil.getRInfo(getActivity(), "ht_close_img", "id"));
		if (close_img != null) {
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
	public String getLayoutId() {
		return "ht_pay_controll_dialog";
	}

	@Override
	public void initView(View layout) {
		mLoginInfo = SdkCenter.getInstance().getLoginInfo();
		mBaseChildView=layout.findViewById(RUtil.getRInfo(getActivity(), "ht_pay_ll", "id"));
		backTv=layout.findViewById(RUtil.getRInfo(getActivity(), "ht_pay_back", "id"));
		backTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going back builds a PayView with no coupon, so any coupon chosen earlier is
				// dropped.
				mBaseChildView.removeAllViews();
				showPayView(null);
			}
		});
		titleTv=layout.findViewById(RUtil.getRInfo(getActivity(), "ht_pay_title_tv", "id"));
		// One callback object is shared by every child view for navigation, closing and reporting
		// the coupon count.
		mIClickPayBack=new IClickPayBack() {
			@Override
			public void toShowCouponView(int totalCanUseCouponNum) {
				mBaseChildView.removeAllViews();
				showCouponView(totalCanUseCouponNum);
			}
			
			@Override
			public void toGoBack() {
				mBaseChildView.removeAllViews();
				showPayView(null);
			}
			
			@Override
			public void closePay() {
				dismiss();
			}

			@Override
			public void useCoupon(Coupon coupon) {
				Logs.i("返回的优惠券："+coupon);
				// The old view is removed first, so the new PayView carries the chosen coupon
				// together with the stored count.
				mBaseChildView.removeAllViews();
				showPayView(coupon);
			}

			@Override
			public void returnTotalNum(int totalCanUseCouponNum) {
				currentCanUseCouponNum=totalCanUseCouponNum;
			}
		};
		//首先显示的是支付页面
		showPayView(null);
	}

	
	private void showCouponView(int totalCanUseCouponNum){
		// The back control is shown only on the coupon screen; showPayView hides it again.
		backTv.setVisibility(View.VISIBLE);
		titleTv.setText("可用优惠券");
		MyCouponsView myCouponsView=new MyCouponsView(mContext, totalCanUseCouponNum,mIClickPayBack);
		mBaseChildView.addView(myCouponsView,getChildViewParams());
	}
	
	private void showPayView(Coupon coupon){
		backTv.setVisibility(View.GONE);
		titleTv.setText("确认付款");
		// Reads payInfo at the moment it is built, so setPayInfo after a PayView exists does not
		// change that view.
		PayView payView=new PayView(mContext, coupon,currentCanUseCouponNum, payInfo, mIClickPayBack);
		mBaseChildView.addView(payView,getChildViewParams());
	}
	
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Runs on every dismissal path, including closePay and the close image.
		SdkCenter.isGetOrderIng=false;
	}
	@Override
	public void onStart() {
		super.onStart();
		// Disables the back key and outside taps, so the dialog leaves through the close image or
		// the closePay callback.
		setHeightWrap_content();
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
	}

	public void setPayInfo(HtPayInfo payInfo) {
		this.payInfo=payInfo;
	}
}
