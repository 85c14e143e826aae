/*
 * Personal-centre menu. initView fills the version label and the optional tips from the game
 * config, wires each entry row to this view, and hides the coupon row depending on config. onClick
 * routes each row to an IClickCenterBack navigation call. Where the LoginInfo flags show an action
 * is already done or not yet allowed, it shows a toast or a message dialog instead.
 */
package com.ht.sdk.layout.center;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.layout.BaseView;
import com.ht.sdk.layout.callback.IClickCenterBack;
import com.ht.sdk.net.model.GameConfig;
import com.ht.sdk.net.model.LoginInfo;
import com.ht.sdk.util.DialogManager;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.util.common.SystemUtil;

public class CenterView extends BaseView {

	private LinearLayout changepwdLy;
	private LinearLayout bindphoneLy;
	private LinearLayout serviceLy;
	private LinearLayout logoutLy;
	private LinearLayout fmcLy;
	private LinearLayout delLy;
	private LinearLayout couponLy;
	private TextView versionTv;
	private LoginInfo mLoginInfo;
	private TextView center_tips_tv;

	public CenterView(Activity mActivity, IClickCenterBack callback) {
		super(mActivity, callback);
		
	}

	@Override
	protected String getLayout() {
		return "ht_center_view";
	}

	@Override
	protected void initView() {

		versionTv = mView.findViewById(RUtil.getRInfo(mActivity, "ht_center_version_tv", "id"));
		center_tips_tv = mView.findViewById(RUtil.getRInfo(mActivity, "ht_center_tips_tv", "id"));
		GameConfig mGameConfig=SdkCenter.getInstance().getGameConfig();
		// The tips label keeps its layout text unless the config exists and has non-empty tips.
		if(center_tips_tv!=null&&mGameConfig!=null&&!TextUtils.isEmpty(mGameConfig.getIndexPageTips())){
			center_tips_tv.setText(""+mGameConfig.getIndexPageTips());
		}
		// Captured once here; onClick checks the flags of this object rather than fetching the
		// login info again.
		mLoginInfo = SdkCenter.getInstance().getLoginInfo();
		versionTv.setText(SystemUtil.getVersion(mActivity));
		
		changepwdLy = mView.findViewById(RUtil.getRInfo(mActivity, "ht_center_password_ly","id"));
		changepwdLy.setOnClickListener(this);
		
		bindphoneLy = mView.findViewById(RUtil.getRInfo(mActivity, "ht_center_bind_ly","id"));
		bindphoneLy.setOnClickListener(this);
		
		serviceLy = mView.findViewById(RUtil.getRInfo(mActivity, "ht_center_customer_ly","id"));
		serviceLy.setOnClickListener(this);
		
		fmcLy = mView.findViewById(RUtil.getRInfo(mActivity, "ht_center_fcm_ly", "id"));
		fmcLy.setOnClickListener(this);
		
		delLy = mView.findViewById(RUtil.getRInfo(mActivity, "ht_center_ac_del", "id"));
		delLy.setOnClickListener(this);

		couponLy =  mView.findViewById(RUtil.getRInfo(mActivity, "ht_center_coupon_ly", "id"));
		couponLy.setOnClickListener(this);	
		// Any nonzero isCoupon hides the coupon row; with no config, or with a value of 0, the row
		// stays visible.
		if (SdkCenter.getInstance().getGameConfig()!=null&&SdkCenter.getInstance().getGameConfig().getIsCoupon()!=0) {
			couponLy.setVisibility(View.GONE);
		}
		logoutLy = mView.findViewById(RUtil.getRInfo(mActivity, "ht_center_logout_ly", "id"));
		logoutLy.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		if (v == changepwdLy) {
			// A null bindPhone is allowed here, and "1" means bound. Any other value, such as "0",
			// blocks the password change until a phone is bound.
			if (mLoginInfo.getBindPhone()==null||mLoginInfo.getBindPhone().equals("1")) {
				mIClickCallback.toChangePwdView();				
			} else {
				Toast.makeText(mActivity, "修改密码，请先绑定手机", Toast.LENGTH_SHORT).show();
			}
		} else if (v == bindphoneLy) {
			// Only an exact "1" counts as bound, so a null flag also opens the bind view.
			if (mLoginInfo.getBindPhone()!=null&&mLoginInfo.getBindPhone().equals("1")) {
				Toast.makeText(mActivity, "你已经绑定了手机", Toast.LENGTH_SHORT).show();
			} else {
				 mIClickCallback.toBindPhoneView();
			}
		} else if (v == serviceLy) {
			mIClickCallback.toCustomerView();
		} else if (v == logoutLy) {
			mIClickCallback.toLogoutView();
		} else if (v == fmcLy) {
			if(mLoginInfo.getFcm().equals("1")){
				Toast.makeText(mActivity, "你已经完成了实名认证", Toast.LENGTH_SHORT).show();
			}else {
				mIClickCallback.toFcmView();
			}
		} else if (v == couponLy){
			mIClickCallback.toGoCoupon();
		} else if (v == delLy) {
	        // Account deletion only shows an informational message; no callback is invoked.
	        DialogManager.showMessage(mActivity,"为保障您的账号安全，注销账号需点击“客服”联系人工客服处理，账号核查和注销处理将会在15个工作日内完成。",false);
		}
	}
}
