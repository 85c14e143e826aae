/*
 * Shows the coupons the server allows for the current order's amount. initView sets the tips text
 * from the game config, asks the server for usable coupons, and attaches an adapter over the
 * shared list mDatas. When the response arrives, the progress bar is hidden, the list is
 * refreshed, and the empty placeholder is attached. Each row's use button dismisses the dialog and
 * does nothing else.
 */
package com.ht.sdk.layout.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.entity.HtPayInfo;
import com.ht.sdk.layout.BaseDialogFragment;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.Coupon;
import com.ht.sdk.net.model.GameConfig;
import com.ht.sdk.net.service.SystemService;
import com.ht.sdk.util.RUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择可用优惠券
 */
public class CouponDialog extends BaseDialogFragment implements View.OnClickListener {

    private ProgressBar mProgressbar;
    private ImageView mNothingImg;
    private ListView mListView;

    private CouponAdapter mAdapter;
    /**
     * Backing list read by the adapter; it is filled only by appending the server result in the
     * success callback.
     */
    private List<Coupon> mDatas = new ArrayList<Coupon>();
    private SystemService mSystemService;
    private TextView mTipsTv;


    @Override
    public String getLayoutId() {
        return "ht_dialog_coupon";
    }

    @Override
    public void initView(View view) {
        mSystemService = new SystemService();
        //优惠券展示列表控件
        mListView = view.findViewById(RUtil.ID(getActivity(), "ht_coupon_center_lv"));
        mProgressbar = view.findViewById(RUtil.ID(getActivity(), "ht_coupon_center_pro"));
        mNothingImg = view.findViewById(RUtil.ID(getActivity(), "ht_coupon_center_nothing"));
        mTipsTv = view.findViewById(RUtil.ID(getActivity(), "ht_coupon_center_tips"));

        //如果配置优惠券文案，则展示，否则使用默认文案
        GameConfig gameConfig = SdkCenter.getInstance().getGameConfig();
        // With no configured tips, or empty ones, the layout's default tips text stays.
        if (gameConfig != null && gameConfig.getCouponTips() != null
                && !TextUtils.isEmpty(gameConfig.getCouponTips())) {
            mTipsTv.setText(gameConfig.getCouponTips());
        }

        //使用当前订单的支付金额，没有订单时默认为10
        HtPayInfo currentPayInfo = SdkCenter.getInstance().getCurrentPayInfo();
        // Default amount when there is no current order; for example, an order whose getMoney is
        // 30 requests coupons for 30, and no order requests them for 10.
        int money = 10;
        if (currentPayInfo != null) {
            money = currentPayInfo.getMoney();
        }
        mSystemService.getCanUseToPayCouponFormServer(money, new HttpCallBack<List<Coupon>>() {
            @Override
            public void fail(String msg) {

                // On failure the list stays empty, so attaching the empty view below makes the
                // nothing image appear.
                mAdapter.notifyDataSetChanged();
                mProgressbar.setVisibility(View.GONE);
                // The empty view is set only after the response, so the placeholder is not shown
                // while loading.
                mListView.setEmptyView(mNothingImg);
            }

            @Override
            public void success(List<Coupon> result) {
                // Results are appended, not replacing what is already there, before the adapter is
                // told to refresh.
                mDatas.addAll(result);
                mAdapter.notifyDataSetChanged();

                mProgressbar.setVisibility(View.GONE);
                mListView.setEmptyView(mNothingImg);
            }
        });

        mAdapter = new CouponAdapter();
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {

    }


    class CouponAdapter extends BaseAdapter {

        /**
         * The inflater is taken from the host activity when the adapter is created.
         */
        private LayoutInflater mInflater = (LayoutInflater) CouponDialog.this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public CouponAdapter() {
            // mDatas is created with the field, so this branch only runs if the list was cleared
            // to null first.
            if (mDatas == null) {
                mDatas = new ArrayList<Coupon>();
            }
        }


        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int i) {
            return mDatas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            Holder holder = null;
            // View-holder reuse: a row is inflated and its children are found once, then cached in
            // the tag for recycled rows.
            if (convertView == null) {
                convertView = mInflater.inflate(
                        RUtil.getLayout(getActivity(), "ht_item_my_coupon"),
                        null);
                holder = new Holder();

                holder.couponName = convertView.findViewById(RUtil.ID(getActivity(), "ht_item_coupon_name"));
                holder.usebtn = convertView.findViewById(RUtil.ID(getActivity(), "ht_item_coupon_use"));
                holder.couponCondition = convertView.findViewById(RUtil.getRInfo(getActivity(), "ht_item_coupon_condition", "id"));
                holder.couponType = convertView.findViewById(RUtil.getRInfo(getActivity(), "ht_item_coupon_type", "id"));
                holder.couponValidity = convertView.findViewById(RUtil.getRInfo(getActivity(), "ht_item_coupon_validity", "id"));
                holder.couponGameLimit = convertView.findViewById(RUtil.getRInfo(getActivity(), "ht_item_coupon_limits", "id"));
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            Coupon coupon = mDatas.get(position);

            // Concatenating with an empty string turns any value into text for the label.
            holder.couponName.setText(coupon.getCouponName() + "");
            holder.couponCondition.setText(coupon.getCondition() + "");
            // Type code 0 is shown as a spend-threshold reduction, 1 as a discount, and any other
            // code, for example 2, as a no-threshold coupon.
            if (coupon.getCouponType() == 0) {
                holder.couponType.setText("满减优惠");
            } else if (coupon.getCouponType() == 1) {
                holder.couponType.setText("折扣优惠");
            } else {
                holder.couponType.setText("无门槛优惠");
            }
            holder.couponValidity.setText(coupon.getValidityDate() + "");
            holder.couponGameLimit.setText("使用范围：" + coupon.getUseValue());
            // A new listener is attached on every bind; it only dismisses the dialog, and no
            // coupon is passed on here.
            holder.usebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            return convertView;
        }

        /**
         * Caches one row's child views so getView does not look them up again when it reuses a
         * recycled row.
         */
        class Holder {
            TextView couponName;
            TextView couponType;
            TextView couponValidity;
            TextView couponCondition;
            TextView couponGameLimit;
            Button usebtn;
        }
    }

}
