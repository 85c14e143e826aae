/*
 * Integer status codes. Success codes are positive and failure codes negative, and the thousands
 * digit marks the operation: 1 for init, 2 for login, 3 for pay, 4 for logout and 5 for exit.
 * Separate FCM states use 0, 1 and 2, meaning not set, adult and minor.
 */
package com.ht.sdk.entity;

/**
 * 状态码定义
 */
public class HtCode {

	//成功
	/**
	 * 初始化成功code
	 */
	public static final int INIT_SUCCESS_CODE = 1001;
	/**
	 * 登陆成功code
	 */
	public static final int LOGIN_SUCCESS_CODE = 2001;
	/**
	 * 支付成功code
	 */
	public static final int PAY_SUCCESS_CODE = 3001;
	/**
	 * 注销成功code
	 */
	public static final int LOGOUT_SUCCESS_CODE = 4001;
	/**
	 * 退出游戏成功code
	 */
	public static final int EXIT_SUCCESS_CODE = 5001;
	
	//失败
	/**
	 * 初始化失败的code
	 */
	public static final int INIT_FAIL_CODE = -1003;
	/**
	 * 初始化失败，因为参数错误
	 */
	public static final int INIT_FAIL_PARAM_CODE = -1002;
	/**
	 * 初始化失败，因为服务器参数错误
	 */
	public static final int INIT_FAIL_BY_SERVER = -1004;
	/**
	 * 登陆失败的code
	 */
	public static final int LOGIN_FAIL_CODE = -2002;
	/**
	 * 登陆失败，因为没有初始化sdk
	 */
	public static final int LOGIN_FAIL_NO_INIT_CODE = -2003;
	/**
	 * 登陆失败，因为原始平台登陆错误
	 */
	public static final int LOGIN_FAIL_PLATFORM_CODE = -2004;
	/**
	 * 支付失败的code
	 */
	public static final int PAY_FAIL_CODE = -3002;

	/**
	 * 获取订单失败
	 */
	public static final int PAY_FAIL_GET_ORDER_CODE = -3003;

	/**
	 * Payment failure because no user is logged in; it sits in the same -3xxx range as the other
	 * payment failures.
	 */
	public static final int PAY_FAIL_UN_LOGIN_CODE = -3004;
	/**
	 * 登出失败的code
	 */
	public static final int LOGOUT_FAIL_CODE = -4002;
	/**
	 * 注销失败，因为用户未登陆
	 */
	public static final int LOGOUT_FAIL_UNLOGIN_CODE = -4003;
	/**
	 * 取消退出游戏
	 */
	public static final int EXIT_CANCEL_CODE = -5002;
	
	/**
	 * 防沉迷状态：未设置
	 */
	public static final int FCM_NO_CODE=0;
	/**
	 * 防沉迷状态：成年人
	 */
	public static final int FCM_SUCCESS_ADULT_CODE=1;
	/**
	 * 防沉迷状态：未成年
	 */
	public static final int FCM_SUCCESS_JUVENILES_CODE=2;
}
