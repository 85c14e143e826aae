/*
 * Adapts the SdkCenter game SDK to the Platform base class. Init, login, pay, logout and exit
 * calls are forwarded to SdkCenter. The single HtSdkCallBack registered at init routes each result
 * to the SDKResultListener saved by the matching call. Because those listeners live in fields,
 * loginPlatform, payPlatform and logout must run before their results arrive, and a newer call
 * replaces the older listener. Lifecycle and permission callbacks are passed straight through to
 * SdkCenter.
 */
package com.ht.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.entity.HtCode;
import com.ht.sdk.entity.HtPayInfo;
import com.ht.sdk.entity.HtRoleInfo;
import com.ht.sdk.entity.HtUser;
import com.ht.sdk.interfaces.ExitListener;
import com.ht.sdk.interfaces.HtSdkCallBack;
import com.ht.sdk.mid.api.Platform;
import com.ht.sdk.mid.callback.SDKResultListener;
import com.ht.sdk.util.CommonUtil;
import com.ht.sdk.util.ToastUtils;

import java.util.HashMap;

/**
 * 火豚sdk
 */
public class HuoTunSDK extends Platform {

	/**
	 * Set by loginPlatform and read in onLoginResult only on failure; a successful login goes
	 * through checkLoginToken2Server instead.
	 */
	private SDKResultListener loginListener;
	private SDKResultListener logoutListener;
	private SDKResultListener payListener;


	public HuoTunSDK(Activity context){
		super(context);
	}

	@Override
	protected void initPlatform(Activity context, final SDKResultListener initListener) {
		// Both arguments are required, and a null throws at once instead of failing later inside a
		// callback.
		if (context == null || initListener == null) {
			throw new IllegalArgumentException("the callbacklistener can't be null");
		}

		// One callback object serves every later result, so it reads the listener fields at the
		// moment each result arrives.
		SdkCenter.getInstance().init(context, new HtSdkCallBack() {

			@Override
			public void onInitResult(int code) {
				if (code == HtCode.INIT_SUCCESS_CODE) {
					initListener.onSuccess(new Bundle());
				} else {
					initListener.onFail(code, "初始化失败！");
				}
			}

			@Override
			public void onLoginResult(int code, HtUser authResult) {
				if (code == HtCode.LOGIN_SUCCESS_CODE && authResult != null) {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("platformUserId", authResult.getUserID());
					// A successful login is passed to the server check with the platform user id.
					// The empty lambda means this class does nothing further once the check
					// returns.
					checkLoginToken2Server(params, data -> {});

				} else {
					// This branch covers both a failure code and a success code with no user. In
					// both cases the SDK's own code is replaced by LOGIN_FAIL_PLATFORM_CODE.
					loginListener.onFail(HtCode.LOGIN_FAIL_PLATFORM_CODE, "平台登陆失败");
				}
			}

			@Override
			public void onPayResult(int code, String orderid) {
				if (code == HtCode.PAY_SUCCESS_CODE) {
					payListener.onSuccess(new Bundle());
				} else {
					payListener.onFail(HtCode.PAY_FAIL_CODE, "支付失败");
				}
			}

			@Override
			public void onLogoutResult(int code) {
				// Logout results are dropped when no listener was set through logout or
				// setLogoutListener.
				if (logoutListener != null) {
					if (code == HtCode.LOGOUT_SUCCESS_CODE) {
						logoutListener.onSuccess(new Bundle());
					} else {
						logoutListener.onFail(code, "logout fail.");
					}
				}
			}
		});
	}

	@Override
	protected void loginPlatform(Context context, SDKResultListener listener) {

		// The listener is stored before the network check, so even an offline attempt replaces the
		// earlier one. When offline, only a toast is shown and no result is delivered.
		loginListener = listener;

		if (!CommonUtil.isNetWorkAvailable(context)) {
			ToastUtils.toastShow(context, "网络故障，请检查.");
			return;
		}
		SdkCenter.getInstance().login(getActivity());
	}

	@Override
	public int getPlatformID() {
		return 100;
	}

	@Override
	public String getPlatformName() {
		return "HuoTunSDK";
	}

	@Override
	public boolean isUsePlatformPolicy() {
		return false;
	}

	@Override
	public boolean isUsePlatformExit() {
		return true;
	}

	@Override
	public void logout(Context context, SDKResultListener listener) {
		logoutListener = listener;
		SdkCenter.getInstance().logout(getActivity());
	}

	@Override
	public void setLogoutListener(SDKResultListener listener) {
		logoutListener = listener;
	}

	@Override
	protected void payPlatform(Activity context, HtPayInfo payInfo, HashMap<String, Object> params, final SDKResultListener listener) {
		// As with login, the listener is saved first. Offline, a toast is shown and onPayResult is
		// never triggered.
		payListener = listener;

		if (!CommonUtil.isNetWorkAvailable(context)) {
			ToastUtils.toastShow(context, "网络故障，请检查.");
			return;
		}

		SdkCenter.getInstance().pay(getActivity(), payInfo);
	}

	@Override
	public void exit(Activity context, SDKResultListener listener) {
		// The base exit runs first. Then SdkCenter runs its own exit flow, and its outcome maps to
		// onSuccess or to EXIT_CANCEL_CODE.
		super.exit(context, listener);

		SdkCenter.getInstance().exit(context, new ExitListener() {
			@Override
			public void onSuccess() {
				listener.onSuccess(new Bundle());
			}

			@Override
			public void onCancel() {
				listener.onFail(HtCode.EXIT_CANCEL_CODE, "取消退出");
			}
		});
	}

	@Override
	public String getPlatformSdkVersion() {
		return "3.0.1";
	}

	@Override
	public void submitRoleInfo(Context context, HtRoleInfo roleInfo) {
		super.submitRoleInfo(context, roleInfo);

		SdkCenter.getInstance().submitRoleInfo(getActivity(), roleInfo);
	}

	@Override
	public void onPause(Activity context) {
		super.onPause(context);

		SdkCenter.getInstance().onPause(context);
	}

	@Override
	public void onResume(Activity context) {

		SdkCenter.getInstance().onResume(context);
	}

	@Override
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		SdkCenter.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
	}

}
