/*
 * Callback interface through which the SDK reports results to the game. Init, login (plus a
 * server-checked user), logout, pay and order creation each get a success method and a failure
 * method that takes a message string; registration reports only success, with the name, password
 * and whether the account was randomly generated.
 */
package com.ht.sdk.center;

import com.ht.sdk.entity.HtPayInfo;
import com.ht.sdk.entity.HtUser;
import com.ht.sdk.net.model.LoginInfo;

/**
 * SDK对外回调接口
 */
public interface onGameSdkListener {
	public void onInitSuccess();

	public void onInitFail(String msg);
	public void onLoginSuccess(LoginInfo loginInfo);

	public void onLoginCheckServerSuccess(HtUser user);

	public void onLoginFail(String msg);

	public void onLogoutSuccess();

	public void onLogoutFail(String msg);

	public void onPaySuccess();

	public void onPayFail(String msg);

	public void onRegistSuccess(String mUserName, String mPassWord, boolean isRandomRegist);

	public void getOrderSuccess(HtPayInfo info);

	public void getOrderFail(String msg);
}
