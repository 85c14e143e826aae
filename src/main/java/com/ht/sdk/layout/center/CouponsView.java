/*
 * Coupon list panel. initView requests usable coupons from SystemService and binds a ListView to
 * CouponAdapter, which renders mDatas through a view-holder row layout. On success the coupons are
 * appended to mDatas; either way the progress bar is hidden and the empty image is attached as the
 * list's empty view. A tips view opens a small popup when tapped.
 */
package com.ht.sdk.layout.center;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.layout.BaseView;
import com.ht.sdk.layout.callback.IClickCenterBack;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.Coupon;
import com.ht.sdk.net.model.GameConfig;
import com.ht.sdk.net.service.SystemService;
import com.ht.sdk.util.DisplayUtil;
import com.ht.sdk.util.RUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心礼券页面
 *
 */
public class CouponsView extends BaseView {

	private ListView mListView;
	private ImageView mNothingImg;
	private ProgressBar mProgressbar;
	private TextView mTipsTv;
	private SystemService mSystemService;
	/**
	 * initView runs from BaseView's constructor before this initializer does, so the list created
	 * here replaces the one the adapter constructor set up. getCount and the request callback both
	 * read the field, so they use this list.
	 */
	private List<Coupon> mDatas = new ArrayList<Coupon>();
	private CouponAdapter mAdapter;
	private View ht_coupon_tips;
	
	public CouponsView(Activity context, IClickCenterBack callback) {
		super(context, callback);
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
		ht_coupon_tips = mView.findViewById(RUtil.ID(mActivity, "ht_coupon_tips"));
		if (null != ht_coupon_tips) {
			ht_coupon_tips.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					showCouponTipsPoupWindow(ht_coupon_tips);
				}
			});
		}
		
		GameConfig config = SdkCenter.getInstance().getGameConfig();
		// The tips text is replaced only when the config provides a non-empty value.
		if (null != config && null != config.getCouponTips() && !TextUtils.isEmpty(config.getCouponTips())) {
			mTipsTv.setText(config.getCouponTips());
		}
		mSystemService.getCanUseCouponListFormServer(new HttpCallBack<List<Coupon>>() {
			@Override
			public void fail(String errorMsg) {
				mAdapter.notifyDataSetChanged();
				mProgressbar.setVisibility(View.GONE);
				// The empty view is attached only once loading has finished. From then on,
				// ListView shows the placeholder image whenever the adapter has no rows.
				mListView.setEmptyView(mNothingImg);
			}

			@Override
			public void success(List<Coupon> coupons) {

				mDatas.addAll(coupons);
				mAdapter.notifyDataSetChanged();
				mProgressbar.setVisibility(View.GONE);
				mListView.setEmptyView(mNothingImg);
			}
		});

		mAdapter = new CouponAdapter();
		mListView.setAdapter(mAdapter);
	}

	class CouponAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public CouponAdapter() {
			this.mInflater = (LayoutInflater) mActivity.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
			// mDatas is still null at this point because this class's field initializers have not
			// run yet, so this check gives the field a list during construction.
			if (mDatas == null)
				mDatas = new ArrayList<Coupon>();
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
			// Positions double as ids, so an id changes whenever the data order changes.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			Holder holder = null;
			// Each row is inflated once and its widgets are cached in a Holder tag; recycled rows
			// reuse the cached references.
			if (convertView == null) {
				convertView = mInflater.inflate(RUtil.getLayout(mActivity, "ht_item_center_coupon"), null);
				holder = new Holder();
				holder.couponName = convertView.findViewById(RUtil.ID(mActivity, "ht_item_coupon_name"));
				holder.couponCondition = convertView.findViewById(RUtil.getRInfo(mActivity, "ht_item_coupon_condition", "id"));
				holder.couponType = convertView.findViewById(RUtil.getRInfo(mActivity, "ht_item_coupon_type", "id"));
				holder.couponValidity = convertView.findViewById(RUtil.getRInfo(mActivity, "ht_item_coupon_validity", "id"));
				holder.couponGameLimit = convertView.findViewById(RUtil.getRInfo(mActivity, "ht_item_coupon_limits", "id"));
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			Coupon coupon = mDatas.get(position);
			holder.couponName.setText("￥ " + coupon.getCouponValue());
			holder.couponCondition.setText("" + coupon.getCondition());

			// Type 0 shows the full-reduction label and 1 the discount label. Any other value,
			// such as 2 or -1, falls through to the no-threshold label.
			if (coupon.getCouponType() == 0) {
				holder.couponType.setText("满减优惠");
			} else if (coupon.getCouponType() == 1) {
				holder.couponType.setText("折扣优惠");
			} else {
				holder.couponType.setText("无门槛优惠");
			}
			holder.couponValidity.setText("" + coupon.getValidityDate());
			holder.couponGameLimit.setText("使用范围：" + coupon.getUseValue());

			return convertView;
		}

		class Holder {
			TextView couponName;
			TextView couponCondition;
			TextView couponType;
			TextView couponValidity;
			TextView couponGameLimit;
		}
	}


	/**
	 * Required by BaseView's OnClickListener. The only click handled in this panel goes to the
	 * tips view's own anonymous listener.
	 */
	@Override
	public void onClick(View arg0) {

	}
	
	private void showCouponTipsPoupWindow(View anchorView) {
		View view = LayoutInflater.from(mActivity).inflate(RUtil.getLayout(mActivity, "ht_coupon_tips_layout"), null, false);
		// Width is 200 dp converted to pixels, height wraps the content, and the true flag makes
		// the window focusable.
		PopupWindow popWindow = new PopupWindow(view, DisplayUtil.dip2px(mActivity, 200.0F), LayoutParams.WRAP_CONTENT, true);
		popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popWindow.setTouchable(true);
		// Offsets are in pixels: 25 to the right of and 150 above the anchor's bottom-left corner.
		popWindow.showAsDropDown(anchorView, 25, -150);
	}

}
