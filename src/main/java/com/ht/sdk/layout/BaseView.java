/*
 * Base for SDK panels: a two-argument constructor stores the Activity and one callback, inflates
 * the subclass's named layout into this FrameLayout through RUtil, then calls initView so the
 * subclass can look up its widgets in mView. goback and dismiss forward navigation to whichever
 * callback was supplied.
 */
package com.ht.sdk.layout;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ht.sdk.layout.callback.IClickCenterBack;
import com.ht.sdk.layout.callback.IClickPayBack;
import com.ht.sdk.util.RUtil;

public abstract class BaseView extends FrameLayout implements View.OnClickListener {
	protected Activity mActivity;
	private static final String TAG = BaseView.class.getSimpleName();

	// 回调接口类 个人中心回调
	protected IClickCenterBack mIClickCallback;
	// 回调接口类 充值回调
	protected IClickPayBack mIClickPayBack;
	
	protected View mView;
	
	/**
	 * Only records the Activity: no layout is inflated and initView is not called, so mView stays
	 * null.
	 */
	public BaseView(Activity context) {
		super(context);
		mActivity = context;
	}


	public BaseView(Activity context, IClickCenterBack callback) {
		super(context);
		initBaseView(context, callback);
	}
	
	public BaseView(Activity context, IClickPayBack callback) {
		super(context);
		initBasePayView(context, callback);
	}


	/**
	 * This runs inside the superclass constructor, so a subclass's initView executes before that
	 * subclass's own field initializers. mView and the callback must be set before initView
	 * because subclasses read them there.
	 */
	protected void initBaseView(Activity context, IClickCenterBack callback){
		mActivity = context;
		int resId = RUtil.getRInfo(mActivity, getLayout(), "layout"); 
		mView = inflate(context, resId, this);
		mIClickCallback = callback;
		initView();
	}
	
	protected void initBasePayView(Activity context, IClickPayBack callback){
		mActivity = context;
		int resId = RUtil.getRInfo(mActivity, getLayout(), "layout"); 
		mView = inflate(context, resId, this);
		mIClickPayBack = callback;
		initView();
	}
	
	/**
	 * 声明一个返回你布局的名称
	 */
	 protected abstract String getLayout();
		
	/**
	 * 初始化布局
	 */
	 protected abstract void initView();	
	 
	/**
	 * 吐司提示信息
	 */
	protected void showToast(String text){
		if (!TextUtils.isEmpty(text) && null != mActivity) {
			Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 子类调用此方法通知回调返回上一级
	 */
	protected void goback(){
		// Each two-argument constructor sets only one of the two callbacks, so normally just one
		// of these fires.
		if (mIClickCallback != null) {
			mIClickCallback.toGoBack();
		}
		if (mIClickPayBack != null) {
			mIClickPayBack.toGoBack();
		}
	}
	
	protected void dismiss() {
		if (mIClickPayBack != null) {
			mIClickPayBack.closePay();
		}
	}
}
