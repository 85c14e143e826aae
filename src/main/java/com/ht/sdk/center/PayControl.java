/*
 * Keeps one lazily created instance that builds the payment dialogs and posts the order, prepay
 * and payment-status requests to the server. The expected order is: show a dialog, call
 * requestOrderByService to create the order, call requestPayUrlFormServer with the returned order
 * ID, then call checkOrderPayResult to confirm payment. Each request posts a parameter map through
 * OKHttpUtils. On success it hands one part of the BaseModel to the caller's HttpCallBack, and on
 * failure it passes only the message text, dropping the error code. Each dialog field caches one
 * dialog that later create calls reuse.
 */
package com.ht.sdk.center;

import android.app.Activity;
import android.content.Context;

import com.ht.sdk.entity.HtPayInfo;
import com.ht.sdk.entity.HtUser;
import com.ht.sdk.layout.dialog.deprecated.PayDialog;
import com.ht.sdk.layout.dialog.deprecated.PayDialogNew;
import com.ht.sdk.layout.pay.PayControllDialog;
import com.ht.sdk.mid.local.MidGameConfig;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.BaseModel;
import com.ht.sdk.net.model.FinalPayInfo;
import com.ht.sdk.net.model.OrderInfo;
import com.ht.sdk.net.service.BaseService;
import com.ht.sdk.okhttp.OKHttpUtils;
import com.ht.sdk.okhttp.ResultCallback;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.common.MD5;
import com.ht.sdk.util.common.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付相关的接口
 * 注意调用顺序
 * 
 * 1.显示你的支付窗口
 * 2.从服务器请求订单号
 * 3 请求服务器的支付接口
 * 4 拉起支付
 */
public class PayControl {
	/**
	 * Set by the first getInstance call and returned by every later call.
	 */
	private static PayControl instance;

	/**
	 * 单一实例模式
	 */
	public static PayControl getInstance() {
		if (instance == null) {
			instance = new PayControl();
		}
		return instance;
	}

	/**
	 * Each create method reuses its cached dialog and only replaces its pay info, so repeated
	 * calls return the same dialog object carrying the latest HtPayInfo.
	 */
	private PayDialog mPayDialog;

	private PayDialogNew mPayNewDialog;

	private PayControllDialog mPayControllDialog;

	/**
	 * 创建支付窗口
	 * 
	 * @param context
	 * @param htPayInfo
	 */
	@Deprecated
	public PayDialog createPayDialog(Context context, HtPayInfo htPayInfo) {
		if (mPayDialog == null) {
			mPayDialog = new PayDialog();
		}
		mPayDialog.setPayInfo(htPayInfo);
		return mPayDialog;
	}

	@Deprecated
	public PayDialogNew createPayNewDialog(Context context, HtPayInfo htPayInfo) {
		if (mPayNewDialog == null) {
			mPayNewDialog = new PayDialogNew();
		}
		mPayNewDialog.setPayInfo(htPayInfo);
		return mPayNewDialog;
	}

	public PayControllDialog createPayControllDialog(Context context, HtPayInfo htPayInfo) {
		if (mPayControllDialog == null) {
			mPayControllDialog = new PayControllDialog();
		}
		mPayControllDialog.setPayInfo(htPayInfo);
		return mPayControllDialog;
	}

	/**
	 * 从服务器请求订单号
	 * 
	 * @param context
	 * @param htPayInfo
	 * @param couponMenberId 优惠券ID，若不使用则直接传递为0
	 */
	public void requestOrderByService(final Activity
	context,
	HtPayInfo htPayInfo, int couponMenberId
	, final HttpCallBack<OrderInfo> callBack){
		// couponMenberId is sent as an int; the three-argument overload sends 0, meaning no
		// coupon.
		Map<String, Object> map = new HashMap<String,
		Object>
		();
		//优惠券ID
		map.put("couponMenberId", couponMenberId);
		HtUser user = MidGameConfig.getInstance().getUserInfo(
		);
		// uid, uname and sessionid are added only when MidGameConfig holds a user; otherwise the
		// map goes out without them.
		if(user != null){
			map.put("uid", user.getUserID()
			);
			map.put("uname", user.getUserName()
			);
			map.put("sessionid", user.getUserToken()
			);
		}
		// Every pay field is turned into a String with +"", so a null getter result is sent as the
		// text "null" rather than being left out.
		map.put("money", htPayInfo.getMoney()+"");
		map.put("cpOrderId",htPayInfo.getOrderID()+"");
		map.put("extension", htPayInfo.getExt()+"");
		map.put("rolename", htPayInfo.getRoleName()
				+ "");
		map.put("roleid", htPayInfo.getRoleId()+""
		);
		map.put("rolelevel", htPayInfo.getRoleLevel()+""
		);
		map.put("serverid", htPayInfo.getServerId()+""
		);
		map.put("servername", htPayInfo.getServerName()
				+ "");
		map.put("productid", htPayInfo.getProductId()
				+ "");
		map.put("productname", htPayInfo.getProductName()
				+ "");
		// One timestamp, taken once, is used both inside the signature and as the "time"
		// parameter, so both always carry the same value.
		long time = System.currentTimeMillis
				();
		int siteId = SdkCenter.getInstance().getPlatFormInfo().getSiteId();
		// The sign is the MD5 of money, user ID, site ID, server ID and time joined in that order
		// with no separator; changing the order or any one value changes the digest.
		map.put("sign", MD5.getMD5String(htPayInfo.getMoney() + user.getUserID() + siteId + htPayInfo.getServerId() + time));
		map.put("time", time+"");
		// Success passes only result.getData() on as the OrderInfo, without a status check here.
		OKHttpUtils.getInstance().doPost(map, BaseService.BaseUrl + "/member/addOrder", new
				ResultCallback<BaseModel<OrderInfo>>() {
					@Override
					public void httpSuccess(BaseModel<OrderInfo> result){
						Logs.i("requestOrderByService-result:"+
						result
						);
						callBack.success(result.getData());
					}
					@Override
					public void httpFail(int code, String msg){
						callBack.fail
						(msg);
					}
				});
	}

	/**
	 * Convenience overload that sends coupon ID 0.
	 */
	public void requestOrderByService(final Activity
	context, HtPayInfo htPayInfo, final 
	HttpCallBack<OrderInfo> callBack){
		this.requestOrderByService(context, htPayInfo, 0, callBack);
	}

	/**
	 * 从服务器请求支付URL
	 * 
	 * @param payType
	 * @param orderId
	 * @param callBack
	 */
	public void requestPayUrlFormServer(final
	String payType, String orderId,  final
	HttpCallBack<FinalPayInfo> callBack){
		Map<String, Object> map = new HashMap<String,
		Object>
		();
		map.put("orderId", orderId
		);
		map.put("payType", payType);

		// Default prepay URL. A game-config pay URL replaces it only if it is non-empty and
		// contains "http", so a value such as "abc" is ignored.
		String pay_url = BaseService.URL + "/paycenter/pay/prepay";
		if(SdkCenter.getInstance().getGameConfig()
				!=null){
			String _payUrl = SdkCenter.getInstance().getGameConfig().getPayUrl();
			if(StringUtil.isNotNull(_payUrl) && _payUrl.contains("http")){
				pay_url = _payUrl;
				Logs.i("使用回传的url进行支付：" + pay_url);
			}
		}

		// Posts only orderId and payType; the FinalPayInfo from the response data goes to the
		// callback.
		OKHttpUtils.getInstance().doPost(map, pay_url,
				new ResultCallback<BaseModel<FinalPayInfo>>() {
					@Override
					public void httpSuccess(BaseModel<FinalPayInfo> result){
						Logs.i("requestPayUrlFormServer-result:"+
						result
						);
						callBack.success(result.getData());
					}
					@Override
					public void httpFail(int code, String msg){
						callBack.fail
						(msg);
					}
				});
	}

	/**
	 * 从服务器请求支付URL
	 * @param payType
	 * @param orderId
	 * @param couponMenberId 优惠券ID
	 * @param callBack
	 */
	@Deprecated
	public void requestPayUrlFormServer(String payType, String orderId, int couponMenberId, final
	HttpCallBack<FinalPayInfo> callBack){
		// Deprecated variant that also sends couponMenberId and always posts to the default prepay
		// URL, ignoring any game-config override.
		Map<String, Object> map = new HashMap<String,
		Object>
		();
		map.put("orderId", orderId
		);
		map.put("payType", payType);
		map.put("couponMenberId", couponMenberId);
		OKHttpUtils.getInstance().doPost(map, BaseService.URL + "/paycenter/pay/prepay"
				, new ResultCallback<BaseModel<FinalPayInfo>>() {
					@Override
					public void httpSuccess(BaseModel<FinalPayInfo> result){
						Logs.i("requestPayUrlFormServer-result:"+
						result
						);
						callBack.success(result.getData());
					}
					@Override
					public void httpFail(int code, String msg){
						callBack.fail
						(msg);
					}
				});
	}

	/**
	 * 从服务器查询该订单是否已经支付成功了
	 *
	 * @param orderId
	 * @param callBack
	 */
	public void checkOrderPayResult(String orderId, final
	HttpCallBack<String> callBack){
		Map<String, Object> map = new HashMap<String,
		Object>
		();
		map.put("orderId", orderId
		);

		// Same override rule as the prepay URL, using the game config's pay-status URL.
		String pay_url = BaseService.URL + "/paycenter/pay/payQuery";
		if(SdkCenter.getInstance().getGameConfig()
				!=null){
			String _payUrl = SdkCenter.getInstance().getGameConfig().getPayStatusUrl();
			if(StringUtil.isNotNull(_payUrl) && _payUrl.contains("http")){
				pay_url = _payUrl;
				Logs.i("使用回传的url进行查询：" + pay_url);
			}
		}

		// The raw BaseModel is read here, and the callback gets its message text (getMsg) instead
		// of a data object.
		OKHttpUtils.getInstance().doPost(map, pay_url
				, new ResultCallback<BaseModel>() {
					@Override
					public void httpSuccess(BaseModel result){
						Logs.i("checkOrderPayResult-result:"+
								result
						);
						callBack.success(result.getMsg());
					}
					@Override
					public void httpFail(int code, String msg){
						callBack.fail
								(msg);
					}
				});
	}


}
