/*
 * Facade over an optional ad-reporting backend. initInApplication reads HT_AD_TYPE from manifest
 * metadata, builds the matching IReport by reflection and keeps it in a static field. Every other
 * method forwards to that backend and does nothing while it is null. As a result, a build with no
 * ad type, or with a class that fails to load, turns every report call into a no-op.
 * initInApplication must run first, and afterPassPermissionInit then starts the backend proper.
 */
package com.ht.sdk.report;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.ht.sdk.entity.HtPayInfo;
import com.ht.sdk.entity.HtRoleInfo;
import com.ht.sdk.util.CommonUtil;
import com.ht.sdk.util.Logs;

import java.lang.reflect.Constructor;
import java.util.Locale;

/**
 * 广告工具
 */
public class AdSDK {

	/**
	 * These are metadata keys: AD_TYPE names the backend class, while AD_ID and AD_KEY are read by
	 * the backend itself, as Toutiao does.
	 */
	public static final String AD_ID = "HT_AD_ID";
	public static final String AD_KEY = "HT_AD_KEY";
	public static final String AD_TYPE = "HT_AD_TYPE";

	private static final String TAG = AdSDK.class.getSimpleName();
	private static AdSDK instance;
	private static Context mContext;
	/**
	 * Stays null unless initInApplication succeeds, and every forwarding method checks it.
	 */
	private static IReport iReport;

	/**
	 * Created on first call without locking. The instance itself holds no state, because the
	 * backend lives in static fields.
	 */
	public static AdSDK getInstance() {

		if (instance == null) {
			instance = new AdSDK();
		}
		return instance;
	}

	/**
	 * 在Application中初始化. 必须调用的接口!!!
	 *
	 * @param context
	 */
	public void initInApplication(Application context) {
		mContext = context;
		String adType = CommonUtil.getStringFromMateData(context, AD_TYPE);
		Logs.i(TAG,"adType:"+adType);
		if(TextUtils.isEmpty(adType)){
			Logs.i(TAG,"非广告包~~~");
			return;
		}

		try {
			// 按首字母大写的类型名反射加载 com.ht.sdk.report 下的上报实现
			adType = adType.substring(0, 1).toUpperCase(Locale.ROOT) + adType.substring(1);
			Class<?> adReport =  Class.forName("com.ht.sdk.report."+adType);
			// The backend class must declare a constructor taking an Application, which receives
			// this context.
			Constructor<?> con = adReport.getDeclaredConstructor(Application.class);
			con.setAccessible(true);
			iReport = (IReport) con.newInstance(context);
		}catch (Exception e){
			e.printStackTrace();
			Logs.e(TAG,"广告渠道解析失败，请检查对应的类名配置是否正确！！！");
		}

		if (iReport != null) {
			Logs.i(TAG, "-----------onApplicationCreate---------------");
			iReport.onApplicationCreate(context);
		}
	}

	/**
	 * 通过权限申请后，每次打开app必须调用
	 */
	public void afterPassPermissionInit(Context context) {
		if (iReport != null) {
			Logs.i(TAG, "-----------afterPassPermissionInit---------------");
			iReport.init(context);
		}
	}

	public void loginReport(String method) {
		if (iReport != null) {
			Logs.i(TAG, "-----------loginReport---------------");
			iReport.login(method);
		}
	}

	public void logoutReport() {
		if (iReport != null) {
			Logs.i(TAG, "-----------logoutReport---------------");
			iReport.logout();
		}
	}

	public void registReport(String method, String uname) {
		if (iReport != null) {
			Logs.i(TAG, "----------registReport----------------");
			iReport.regist(method, uname);
		}
	}

	public void getOrderReport(String orderId, int money) {
		if (iReport != null) {
			Logs.i(TAG, "-----------getOrderReport---------------");
			iReport.order(orderId, money);
		}
	}

	public void payReport(HtPayInfo payParams) {
		if (iReport != null) {
			Logs.i(TAG, "------------payReport--------------");
			iReport.pay(payParams);
		}
	}

	public void exitGameReport() {
		if (iReport != null) {
			Logs.i(TAG, "-----------exitGameReport---------------");
			iReport.exit();
		}
	}

	public void onResume(Activity context) {
		if (iReport != null) {
			Logs.i(TAG, "-----------onResume---------------");
			iReport.onResume(context);
		}
	}

	public void onPause(Activity context) {
		if (iReport != null) {
			Logs.i(TAG, "------------onPause--------------");
			iReport.onPause(context);
		}
	}

	public void onRequestPermissionsResult(Activity activity, int[] grantResults) {
		if (iReport != null) {
			Logs.i(TAG, "-----------onRequestPermissionsResult---------------");
			iReport.onRequestPermissionsResult(activity, grantResults);
		}
	}

	public void onRoleinfo(HtRoleInfo roleInfo) {
		if (iReport != null) {
			Logs.i(TAG, "-----------onRoleinfo---------------");
			// Only the role id, report type and level are passed on; the backend decides which
			// report types it acts on.
			iReport.role(roleInfo.getRoleID(), roleInfo.getReportType(), roleInfo.getRoleLevel());
		}
	}

	public String getchannelId(Activity activity) {
		// Returns an empty string when no backend is loaded.
		String result = "";
		if (iReport != null) {
			Logs.i(TAG, "------------getchannelId--------------");
			result = iReport.getAdCustomeChannel(activity);
		}
		return result;
	}


}
