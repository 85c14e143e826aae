/*
 * Lists the coupons that the server reports as usable for a given payment amount, inside the
 * payment dialog. initView starts the server request with that amount and installs a CouponAdapter
 * over the shared mDatas list. On success the coupons are appended, the count is reported through
 * returnTotalNum, and the list is refreshed; on failure only the progress bar is hidden and the
 * empty image is shown. Tapping a row's use button hands that coupon to IClickPayBack.useCoupon,
 * which the hosting dialog uses to switch back to the payment view.
 */
package com.ht.sdk.layout.pay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.layout.BaseView;
import com.ht.sdk.layout.callback.IClickPayBack;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.Coupon;
import com.ht.sdk.net.model.GameConfig;
import com.ht.sdk.net.service.SystemService;
import com.ht.sdk.util.DisplayUtil;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.RUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 代金券列表View
 *
 */
public class MyCouponsView extends BaseView{

	/**
	 * Payment amount sent to the coupon query; it is assigned before initBasePayView is called.
	 */
	private int money;
	private TextView mTipsTv;
	private ListView mListView;
	private ProgressBar mProgressbar;
	private CouponAdapter mAdapter;
	private ImageView mNothingImg;

	/**
	 * Filled only by the success callback; the adapter reads it directly, so changes appear after
	 * notifyDataSetChanged.
	 */
	private List<Coupon> mDatas = new ArrayList<>();// 用来存储所有代金券数据
	private SystemService mSystemService;
	private View ht_coupon_tips;

	public MyCouponsView(Activity context, int money, IClickPayBack iPayCallback) {
		super(context);
		this.money = money;
		initBasePayView(context, iPayCallback);
	}

	
	/**
	 * Focusable popup 200 dp wide; the transparent background lets an outside touch close it, and
	 * it is drawn 30 px right of and 150 px above the anchor's bottom edge.
	 */
	private void showCouponTipsPoupWindow(View v){
		View popView = LayoutInflater.from(mActivity).inflate(RUtil.getLayout(mActivity, "ht_coupon_tips_layout"), null,false);
		PopupWindow popWindow = new PopupWindow(popView,
				DisplayUtil.dip2px(mActivity, 200), ViewGroup.LayoutParams.WRAP_CONTENT, true);

		// 设置背景色,否则点击周边不消失
		popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// 设置触摸可用
		popWindow.setTouchable(true);
		popWindow.showAsDropDown(v, 30, -150);
	}

	
	@Override
	protected String getLayout() {
		return "ht_center_coupon_view";
	}

	@Override
	protected void initView() {
		mSystemService = new SystemService();
		mListView = mView.findViewById(RUtil.ID(mActivity, "ht_coupon_center_lv"));
		mProgressbar = mView.findViewById(RUtil.ID(mActivity, "ht_coupon_center_pro"));
		mNothingImg = mView.findViewById(RUtil.ID(mActivity, "ht_coupon_center_nothing"));
		mTipsTv = mView.findViewById(RUtil.ID(mActivity, "ht_coupon_center_tips"));
		GameConfig gameConfig = SdkCenter.getInstance().getGameConfig();
		// The tips text keeps its layout default unless the game config supplies a non-empty
		// value.
		if(gameConfig != null && gameConfig.getCouponTips() != null && !TextUtils.isEmpty(gameConfig.getCouponTips())){
			mTipsTv.setText(gameConfig.getCouponTips());
		}
		ht_coupon_tips = mView.findViewById(RUtil.ID(mActivity, "ht_coupon_tips"));
		// The tips anchor is optional in the layout, hence the null check.
		if(ht_coupon_tips != null){
			ht_coupon_tips.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showCouponTipsPoupWindow(ht_coupon_tips);
				}
			});
		}
		//需要判断或者获取游戏所提供的金额
		Logs.i("获取代金券金额："+money);
		// The callbacks use mAdapter, which is assigned just below; they rely on the response
		// arriving after initView has returned.
		mSystemService.getCanUseToPayCouponFormServer(money, new HttpCallBack<List<Coupon>>() {

			@Override
			public void fail(String errorMsg) {
				mAdapter.notifyDataSetChanged();
				mProgressbar.setVisibility(View.GONE);
				// The empty view appears only when the adapter count is 0, so the image shows
				// after a failure or an empty result.
				mListView.setEmptyView(mNothingImg);
			}

			@Override
			public void success(List<Coupon> result) {
				mDatas.addAll(result);
				// The host stores this count and passes it to the next payment view it builds.
				mIClickPayBack.returnTotalNum(mDatas.size());
				mAdapter.notifyDataSetChanged();
				mProgressbar.setVisibility(View.GONE);
				mListView.setEmptyView(mNothingImg);
			}
		});		
		mAdapter = new CouponAdapter();
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Clicks are handled by the listeners set in initView and getView.
	 */
	@Override
	public void onClick(View v) {

	}

	/**
	 * Adapter over mDatas; row views are recycled through a Holder kept as the view tag.
	 */
	class CouponAdapter extends BaseAdapter{

		private LayoutInflater mInflater;
		class Holder{
			TextView couponName;//优惠券名称
			TextView couponCondition;//使用条件
			TextView couponType;//优惠券类型
			TextView couponValidity;//有效期
			TextView couponGameLimit;//使用范围
			Button useBtn;//使用按钮
		}

		public CouponAdapter(){
			mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if(mDatas == null){
				mDatas = new ArrayList<Coupon>();
			}
		}
		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			final Holder holder;
			// A new row inflates and looks up its views once; a recycled row reuses the stored
			// Holder.
			if(convertView == null){
				convertView = mInflater.inflate(RUtil.getLayout(mActivity, "ht_item_my_coupon"), null);
				holder = new Holder();
				holder.couponName = convertView.findViewById(RUtil.ID(mActivity, "ht_item_coupon_name"));//优惠券名称
				holder.useBtn = convertView.findViewById(RUtil.ID(mActivity, "ht_item_coupon_use"));//使用按钮
				holder.couponCondition = convertView.findViewById(RUtil.getRInfo(mActivity, "ht_item_coupon_condition", "id"));//使用条件
				holder.couponType = convertView.findViewById(RUtil.getRInfo(mActivity, "ht_item_coupon_type", "id"));//优惠券类型
				holder.couponValidity = convertView.findViewById(RUtil.getRInfo(mActivity, "ht_item_coupon_validity", "id"));//有效期
				holder.couponGameLimit = convertView.findViewById(RUtil.getRInfo(mActivity, "ht_item_coupon_limits", "id"));//使用范围
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}

			final Coupon coupon = mDatas.get(position);
			Logs.i("选择的优惠券："+coupon);
			//设置显示
			holder.couponName.setText("￥ " +coupon.getCouponValue());
			holder.couponCondition.setText(coupon.getCondition() + "");
			// The listener is set again on every bind so that a recycled row passes its current
			// coupon, not the one it showed before.
			holder.useBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					//使用按钮点击之后 直接返回
					mIClickPayBack.useCoupon(coupon);
				}
			});
			//判断优惠券类型 
			if(0 == coupon.getCouponType()){
				//满减
				holder.couponType.setText("满减优惠");
			}else if(1 == coupon.getCouponType()){
				//打折
				holder.couponType.setText("折扣优惠");
			}else{
				//无门槛(直减)
				holder.couponType.setText("无门槛优惠");
			}
			holder.couponValidity.setText(coupon.getValidityDate() + "");
			holder.couponGameLimit.setText("使用范围：" + coupon.getUseValue());
			return convertView;
		}

	}
}
