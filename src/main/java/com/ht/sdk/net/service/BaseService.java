/*
 * Holds the SDK's server addresses as static state. setDomain fixes the API root, and each path
 * constant is appended to it to form one endpoint. A separate heartbeat root is kept on its own.
 * Because the address fields are static, a domain set through any instance, including one of a
 * subclass such as SystemService, applies to every caller.
 */
package com.ht.sdk.net.service;

public class BaseService {

    public static BaseService bs;

    /**
     * Builds one shared instance on first use and keeps it in bs; later calls return that same
     * object.
     */
    public static BaseService create() {
        if (bs == null) {
            bs = new BaseService();
        }
        return bs;
    }

    /**
     * Must run before any request URL is built: until then BaseUrl is null, and concatenation
     * gives "null/member/...". For a domain "d", URL becomes "d" and BaseUrl becomes "d/api", so
     * LOGIN_URL resolves to "d/api/member/login".
     */
    public void setDomain(String domain) {
        URL = domain;
        BaseUrl = URL + "/api";
    }

    /**
     * Sets only HeartUrl, to the given root plus "/api"; URL and BaseUrl keep their values.
     */
    public void setHeardDoMain(String doMain) {
        HeartUrl = doMain + "/api";
    }

     public static String BaseUrl ;
    public static String URL ;
    public static String HeartUrl ;
    public static final String LOING_VISITOR = "/member/tourist";
    public static final String CHANGE_PWD = "/member/password";//修改密码接口地址
    public static final String RANDOM_ACCOUNT_URL = "/member/fastreg"; //随机注册
    public static final String BIND_PHONE_URL = "/member/bind_phone_code"; //绑定手机接口
    public static final String LOGIN_URL = "/member/login"; //登陆接口
    public static final String FCM_URL = "/member/setFcm";
    public static final String CUSTOMER_URL = "/member/customer"; //客服接口地址
    public static final String LOGOUT_URL = "/member/unlogin"; //注销接口地址
    public static final String USER_AGREEMENTURL = "/member/agreement"; //获取用户协议接口
    public static final String UPDATE_URL = "/member/checkVersion"; //获取版本更新接口
    public static final String CHECK_HEARTBEAT_URL = "/member/heartbeat"; //用户心跳检测接口地址
    /**
     * Same path as CHECK_ORDER_REPORT, so both constants resolve to one endpoint.
     */
    public static final String CHECK_AD_REPORT = "/paycenter/pay/report"; //广告游戏充值回调状态接口
    public static final String CHECK_ORDER_PAY_RESULT = "/paycenter/pay/payQuery"; //轮询各种支付状态接口地址
    public static final String CHECK_ORDER_REPORT = "/paycenter/pay/report";//游戏将APP支付成功信息调用服务器 (充值回调)
    public static final String RETSET_PWD_URL = "/member/reset"; //重置密码
    public static final String GET_PHONE_CODE = "/member/code"; //获取验证码
    public static final String REG_URL = "/member/reg"; //注册
    public static final String VERIFY_LOGIN_TOKEN = "/member/token"; //验证登录token
    public static final String GET_ORDER_URL = "/member/addOrder"; //请求订单号
    public static final String GET_PAY_ULR = "/paycenter/pay/prepay"; //透传给后台的支付方式和多方支付渠道参数
    public static final String SEND_REPORT_RECORD = "/ad/report"; //广告统计
    public static final String SDK_NEWS = "/sdk/news"; //获取悬浮窗新闻
    public static final String SDK_INIT_URL = "/common/sdk/init"; //获取初始化数据
    public static final String CUSTOMER_URL_NEW = "/common/get/gameCustomerLinkUrl"; //获取在线客服接口(传角色相关)
    public static final String ACTIVATE_GAME_URL = "/member/device"; //设备激活接口
    public static final String SUBMIT_ROLE_URL = "/member/getUserInfo";//提交游戏角色信息
    public static final String GET_ACCOUNT_COUPON_LIST_URL = "/coupon/list/have"; //获取用户优惠券可列表
    public static final String GET_GAME_COUPON_LIST_URL = "/coupon/game/available"; //获取游戏可用优惠券列表

    /**
     * Just "/", so BaseUrl plus this is the API root itself.
     */
    public static final String QUICK_LOGIN_BY_PHONE = "/";

}
