/*
 * Account layer of the SDK: it caches login dialogs, keeps login state in two SharedPreferences
 * files and wraps the account-related server calls. SP_FILE holds the auto-login flag and the last
 * account's name, password, token and uid, while HISTORY_ACCOUNT_FILE maps each remembered account
 * name to its password; getLastLoginAccount reads both files. Most server methods build a
 * parameter map, send it through OKHttpUtils to a path under a BaseService address and pass the
 * response data or error message to the caller's callback. HeartBeatHelper calls checkHeartBeat on
 * its timer and logs the user out when it fails.
 */
package com.ht.sdk.center;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ht.sdk.entity.HistoryAccount;
import com.ht.sdk.layout.dialog.deprecated.ForGetPwdDialog;
import com.ht.sdk.layout.dialog.deprecated.RegistDialog;
import com.ht.sdk.layout.dialog.deprecated.UserAccountDialog;
import com.ht.sdk.layout.login.LoginNewDialog;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.BaseModel;
import com.ht.sdk.net.model.LoginInfo;
import com.ht.sdk.net.model.NewsInfo;
import com.ht.sdk.net.model.RandomAccountInfo;
import com.ht.sdk.net.model.RegisterInfo;
import com.ht.sdk.net.service.BaseService;
import com.ht.sdk.okhttp.OKHttpUtils;
import com.ht.sdk.okhttp.ResultCallback;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.common.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LoginControl {
    private static final String TAG = LoginControl.class.getSimpleName();
    /**
     * Created on the first getInstance call and reused for the rest of the process.
     */
    private static LoginControl instance;

    /**
     * Keys inside SP_FILE. The history file does not use them: there each key is an account name
     * and each value is that account's password.
     */
    public static final String AUTO_LOGIN = "ht_auto_login";
    public static final String LAST_LOGIN_ACCOUNT = "ht_account";
    public static final String LAST_LOGIN_PWD = "ht_password";
    public static final String LAST_LOGIN_TOKEN = "ht_token";
    public static final String LAST_LOGIN_UID = "ht_uid";
    public static final String SP_FILE = "htsdk.xml";
    /**
     * Kept apart from SP_FILE, so its getAll returns only account entries, which addNewAccount
     * counts and getAllHistoryAccount lists.
     */
    public static final String HISTORY_ACCOUNT_FILE = "ht_history_account.xml";
    /**
     * The dialogs are static and cached: the create methods return the same object until
     * clearAllDialog dismisses and nulls it, after which the next call builds a new one.
     */
    private static LoginNewDialog mLoginDialog = null;
    private static ForGetPwdDialog mForgetPasswordDialog = null;
    private static RegistDialog mRegistDialog = null;
    public static LoginControl getInstance(){
        if(instance==null){
            instance = new LoginControl();
        }
        return instance;
    }

    /**
     * Returns the cached login dialog, building it on first use; the confirm flag is set on every
     * call, so a reused dialog takes the value from the latest call.
     */
    public LoginNewDialog createLoginDialog(Context activity,boolean isLogoutConfrim){
        if(mLoginDialog==null){
            mLoginDialog = new LoginNewDialog();
        }
        mLoginDialog.setIsConfirm(isLogoutConfrim);
        return  mLoginDialog;
    }
    /**
     * Same caching as createLoginDialog: one forget-password dialog is kept until clearAllDialog
     * runs.
     */
    @Deprecated
    public ForGetPwdDialog createForgetPwdDialog(Context activity){
        if(mForgetPasswordDialog==null){
            mForgetPasswordDialog = new ForGetPwdDialog();
        }
        return  mForgetPasswordDialog;
    }
    @Deprecated
    public RegistDialog createRegistDialog(Context activity){
        if(mRegistDialog==null){
            mRegistDialog = new RegistDialog();
        }
        return  mRegistDialog;
    }

    /**
     * 清除所有弹框，仅存单例
     */
    public void clearAllDialog(){
        // Each dialog is dismissed before its field is nulled, so none is left showing without a
        // reference; null fields are skipped, so calling this twice, or before any dialog exists,
        // does nothing more.
        if(mLoginDialog!=null){
            mLoginDialog.dismiss();
            mLoginDialog=null;
        }
        if(mRegistDialog!=null){
            mRegistDialog.dismiss();
            mRegistDialog=null;
        }
        if(mForgetPasswordDialog!=null){
            mForgetPasswordDialog.dismiss();
            mForgetPasswordDialog=null;
        }

    }

    /**
     * SP->是否自动登录
     * @param context
     * @param autoLogin
     */
    public void setAutoLogin(Context context,boolean autoLogin){
        // Written to SP_FILE under AUTO_LOGIN, next to the last-account fields.
        SPUtils.put(context,SP_FILE,AUTO_LOGIN,autoLogin);
    }
    public boolean isAutoLogin(Context context){
        // A flag that was never written reads as false, because false is passed as the default.
        return (boolean)SPUtils.get(context,SP_FILE,AUTO_LOGIN,false);
    }

    /**
     * SP->获取上次登录的用户账号
     * @param activity
     * @return
     */
    public HistoryAccount getLastLoginAccount(Activity activity){
        // Starts as an empty HistoryAccount, so the method never returns null, even when no
        // account was ever saved.
        HistoryAccount info = new HistoryAccount();
        String uname = (String) SPUtils.get(activity, SP_FILE, LAST_LOGIN_ACCOUNT, "");
        String pwd = (String) SPUtils.get(activity, SP_FILE, LAST_LOGIN_PWD, "");
        String uid = (String) SPUtils.get(activity, SP_FILE, LAST_LOGIN_UID, "");
        String token = (String) SPUtils.get(activity, SP_FILE, LAST_LOGIN_TOKEN, "");
        List<HistoryAccount> list = getAllHistoryAccount(activity);
        // Saved state from SP_FILE is used when it holds either a name with a password or a uid
        // with a token, and all four values are then copied, empty ones included. Example: name
        // "a" with an empty password, but uid "7" and token "t", still qualifies through the uid
        // and token pair.
        if((!TextUtils.isEmpty(uname)&&!TextUtils.isEmpty(pwd))||(!TextUtils.isEmpty(token)&&!TextUtils.isEmpty(uid))){
            info.setUname(uname);
            info.setPwd(pwd);
            info.setToken(token);
            info.setUid(uid);
        }else if(list!=null&&list.size()>0){
            info = list.get(list.size()-1);
            Logs.i(TAG,"u:"+info.getUname()+", ");

        }
        return info;
    }

    /**
     * SP->设置上次登录用户账户
     * @param mContext
     * @param uname
     * @param pwd
     * @param uid
     * @param token
     */
    public void setLastLoginAccount(Context mContext, String uname, String pwd, String uid, String token){
        // A null argument leaves its stored value unchanged, so a caller can refresh just the
        // token and uid; an empty string is stored and overwrites the old value.
        if(pwd!=null){
            SPUtils.put(mContext, SP_FILE, LAST_LOGIN_PWD,pwd);
        }
        if(uname!=null){
            SPUtils.put(mContext, SP_FILE, LAST_LOGIN_ACCOUNT,uname);
        }
        if(token!=null){
            SPUtils.put(mContext, SP_FILE, LAST_LOGIN_TOKEN,token);
        }
        if(uid!=null){
            SPUtils.put(mContext, SP_FILE, LAST_LOGIN_UID,uid);
        }
    }

    /**
     * SP->添加用户到本地登录账号，最多5条
     * @param context
     * @param uname
     * @param pwd
     */
    public void addNewAccount(Context context,String uname,String pwd){
        // With no password, nothing is stored or trimmed.
        if(pwd==null||TextUtils.isEmpty(pwd)){
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(HISTORY_ACCOUNT_FILE, Context.MODE_PRIVATE);
        String oldaccountpwd = preferences.getString(uname,"");
        SharedPreferences.Editor editor = preferences.edit();
        // Trimming happens only for a name that has no stored password yet; a name already present
        // is simply overwritten, and the count stays the same.
        if(TextUtils.isEmpty(oldaccountpwd)) {
            Map<String, ?> allHistory = preferences.getAll();
            Iterator<? extends Map.Entry<String, ?>> iterator = allHistory.entrySet().iterator();

            // Removes entries while five or more remain, skipping the name saved as the last login
            // in SP_FILE, in the map's iteration order. Example: five names are stored and one of
            // them is the current "a"; the first other name reached is removed, leaving four, and
            // the new name below brings the total back to five.
            while (iterator.hasNext()&&allHistory.size()>=5) {
                Map.Entry<String, ?> ac = iterator.next();
                String curAccount = (String) SPUtils.get(context, SP_FILE, LAST_LOGIN_ACCOUNT, "");
                if(!ac.getKey().equals(curAccount)) {
                    // iterator.remove shrinks allHistory so the size check sees each deletion, and
                    // without it the loop would go on until every other entry was gone;
                    // editor.remove queues the same deletion for the file.
                    iterator.remove();
                    editor.remove(ac.getKey());
                }
            }
        }
        editor.putString(uname,pwd);
        // commit writes synchronously, so the trimmed entries and the new one are on disk before
        // the method returns.
        editor.commit();
    }

    /**
     * SP->获取所有历史登录用户
     * @param ctx
     * @return
     */
    public List<HistoryAccount> getAllHistoryAccount(Activity ctx) {
        // Always returns a list, which is empty when the file has no entries or reading fails
        // before the loop.
        List<HistoryAccount> accounts = new ArrayList<>();
        try {
            SharedPreferences preferences = ctx.getSharedPreferences(HISTORY_ACCOUNT_FILE, Context.MODE_PRIVATE);
            //取得相应的值
            Map<String, String> allAccount = (Map<String, String>) preferences.getAll();
            // Each key becomes the account name and its value the password. An exception, such as
            // a value stored as something other than a String, ends the loop; it is logged, and
            // the accounts gathered up to that point are returned.
            for (Map.Entry<String, String> entry : allAccount.entrySet()) {
                HistoryAccount info = new HistoryAccount();
                info.setUname(entry.getKey());
                info.setPwd(entry.getValue());
                accounts.add(info);
            }
        }catch (Exception e){
            Logs.e(TAG,"get history account error");
            e.printStackTrace();
        }
        return accounts;

    }

    /**
     * SP->删除历史账号
     * @param context
     * @param uname
     * @return
     */
    public boolean removeHistoryAccount(Context context,String uname){
        try {
            SharedPreferences preferences = context.getSharedPreferences(HISTORY_ACCOUNT_FILE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // The result means only that no exception was thrown: removing a name that is not
            // stored also returns true.
            editor.remove(uname);
            editor.commit();
            return true;
        }catch (Exception e){
            return false;
        }
    }






    /**
     * 通过用户名密码登入
     *
     * @param pwd
     * @param callback
     */
    public void loginByAccount(String username, String pwd, final HttpCallBack<LoginInfo> callback) {
        // Sends uname and pwd to /member/login. On success the callback gets the LoginInfo inside
        // the response; on failure it gets the error message, with the code dropped. The server
        // calls below follow this same shape unless noted.
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("uname", username);
        params.put("pwd", pwd);
        Logs.i("LoginControll", "param uname:" + username);
        OKHttpUtils.getInstance().doPost(params, BaseService.BaseUrl + "/member/login", new ResultCallback<BaseModel<LoginInfo>>() {
            @Override
            public void httpSuccess(BaseModel<LoginInfo> result) {
                Logs.i("LoginControll", "loginByAccount-->success:" + result);
                callback.success(result.getData());
            }

            @Override
            public void httpFail(int code, String msg) {
                Logs.i("LoginControll", "result:" + msg);
                callback.fail(msg);
            }
        });
    }

    /**
     * 通过手机验证码登入
     * @param phone
     * @param code
     * @param callback
     */
    public void loginByPhone(String phone,String code,final HttpCallBack<LoginInfo> callback){
        final Map<String,Object> params = new HashMap<>();
        params.put("phone",phone);
        params.put("code",code);
        // Shares the /member/login path with loginByAccount, but sends phone, code and reg_type
        // "3" instead of uname and pwd.
        params.put("reg_type","3");
        OKHttpUtils.getInstance().doPost(params, BaseService.BaseUrl + "/member/login", new ResultCallback<BaseModel<LoginInfo>>() {
            @Override
            public void httpSuccess(BaseModel<LoginInfo> result) {
                Logs.i("LoginControll", "loginByPhone-success:" + result);
                callback.success(result.getData());
            }

            @Override
            public void httpFail(int code, String msg) {
                Logs.i("LoginControll", "result:" + msg);
                callback.fail(msg);
            }
        });
    }

    public void loginQuickByPhone(String phone,
                                  final HttpCallBack<LoginInfo> loginInfoHttpCallBack){
        final Map<String,Object> params = new HashMap<>();
        // Only the phone number is sent, to the path held in BaseService.QUICK_LOGIN_BY_PHONE; no
        // code is included.
        params.put("phone",phone);
        OKHttpUtils.getInstance().doPost(params, BaseService.BaseUrl + BaseService.QUICK_LOGIN_BY_PHONE, new ResultCallback<BaseModel<LoginInfo>>() {
            @Override
            public void httpSuccess(BaseModel<LoginInfo> result) {
                Logs.i("LoginControll", "loginByVisitor-->success:" + result);
                loginInfoHttpCallBack.success(result.getData());
            }

            @Override
            public void httpFail(int code, String msg) {
                Logs.i("LoginControll", "result:" + msg);
                loginInfoHttpCallBack.fail(msg);
            }
        });
    }
    /**
     * 游客登入
     * @param loginReturnHttpCallBack
     */
    public void loginByVisitor(final HttpCallBack<LoginInfo> loginReturnHttpCallBack){
        // The parameter map stays empty, so the request names no account.
        final Map<String,Object> params = new HashMap<>();
        OKHttpUtils.getInstance().doPost(params, BaseService.BaseUrl + "/member/tourist", new ResultCallback<BaseModel<LoginInfo>>() {
            @Override
            public void httpSuccess(BaseModel<LoginInfo> result) {
                Logs.i("LoginControll", "loginByVisitor-->success:" + result);
                loginReturnHttpCallBack.success(result.getData());
            }

            @Override
            public void httpFail(int code, String msg) {
                Logs.i("LoginControll", "result:" + msg);
                loginReturnHttpCallBack.fail(msg);
            }
            });
    }
    /**
     * 获取随机用户名
     */
    public void refreshAccount(final HttpCallBack<RandomAccountInfo> callback){
        HashMap<String,Object> params = new HashMap<>();
        // The only call here made as a GET, through doAsyncGet with an empty map; the callback
        // gets the generated RandomAccountInfo.
        OKHttpUtils.getInstance().doAsyncGet(BaseService.BaseUrl + "/member/fastreg", params, new ResultCallback<BaseModel<RandomAccountInfo>>() {
            @Override
            public void httpSuccess(BaseModel<RandomAccountInfo> result) {
                Logs.i("LoginControll", "refreshAccount-->success:" + result);
                callback.success(result.getData());
            }

            @Override
            public void httpFail(int code, String msg) {
                Logs.i("LoginControll", "result--->:" + msg);

                callback.fail(msg);
            }
        });

    }

    /**
     * 快速注册
     * @param uname
     * @param pwd
     * @param callBack
     */
    public void quickRegist(String uname, String pwd, final HttpCallBack<RegisterInfo> callBack) {
        Map<String,Object> params = new HashMap<>();
        params.put("uname",uname);
        params.put("pwd",pwd);
        // Sends reg_type "1" with uname and pwd to /member/reg, and the callback gets RegisterInfo
        // rather than LoginInfo.
        params.put("reg_type","1");
        OKHttpUtils.getInstance().doPost(params, BaseService.BaseUrl + "/member/reg", new ResultCallback<BaseModel<RegisterInfo>>() {
            @Override
            public void httpSuccess(BaseModel<RegisterInfo> result) {
                Logs.i("LoginControll", "quickRegist-->success:" + result);
                callBack.success(result.getData());
            }

            @Override
            public void httpFail(int code, String msg) {
                callBack.fail(msg);
            }
        });
    }

    /**
     * 发送手机验证码
     * @param phone
     * @param type
     * @param callBack
     */
    public void getPhoneCode(String phone,String uname,String type,final HttpCallBack<String> callBack){
        Map<String,Object> params = new HashMap<>();
        params.put("phone",phone);
        params.put("uname",uname);
        params.put("type",type);
        // Typed as a raw BaseModel: the response data is not passed on, and success reports a
        // fixed confirmation text, so callers learn only that the request went through.
        OKHttpUtils.getInstance().doPost(params, BaseService.BaseUrl + "/member/code", new ResultCallback<BaseModel>() {
            @Override
            public void httpSuccess(BaseModel  result) {
                Logs.i("LoginControll", "getPhoneCode-->result:" + result);
                callBack.success("验证码已发送，请注意查收");
            }

            @Override
            public void httpFail(int code, String msg) {
                callBack.fail(msg);
            }
        });
    }

    /**
     * 校验手机验证码
     * @param phone
     * @param uname
     * @param code
     * @param callBack
     */
    public void checkPhoneCode(String phone,String uname,String code,final HttpCallBack<String> callBack){
        callBack.success("验证码验证成功");
    }


    /**
     * Reports through UserAccountDialog.LogoutCallback instead of HttpCallBack, giving fixed text
     * on success and the server message on failure.
     */
    public void logout(String uname,String uid,final UserAccountDialog.LogoutCallback logoutCallback){
        Map<String,Object> params = new HashMap<>();
        params.put("uname",uname);
        params.put("uid",uid);
        OKHttpUtils.getInstance().doPost(params, BaseService.BaseUrl + "/member/unlogin", new ResultCallback<BaseModel>() {
            @Override
            public void httpSuccess(BaseModel result) {
                Logs.i("LoginControll", "result:" + result);
                logoutCallback.success("注销成功");
            }

            @Override
            public void httpFail(int code, String msg) {
                Logs.i("LoginControll", "result:" + msg);
                logoutCallback.fail(msg);
            }
        });
    }




    /**
     * 绑定手机
     * @param uname
     * @param uid
     * @param phone
     * @param code
     * @param callBack
     */
    public void bindingPhone(String uname,String uid,String phone,String code,final HttpCallBack<String> callBack){
        Map<String,Object> params = new HashMap<>();
        params.put("phone",phone);
        params.put("uname",uname);
        params.put("uid",uid);
        params.put("code",code);
        // The verification code is sent together with uname, uid and phone; success gives fixed
        // text rather than any server data.
        OKHttpUtils.getInstance().doPost(params, BaseService.BaseUrl + "/member/bind_phone_code", new ResultCallback<BaseModel>() {
            @Override
            public void httpSuccess(BaseModel result) {
                Logs.i("LoginControll", "result-->getcode:" + result);
                callBack.success("绑定手机成功");
            }

            @Override
            public void httpFail(int code, String msg) {
                callBack.fail(msg);
            }
        });
    }






    /**
     * 重置密码
     * @param phone
     * @param pwd
     * @param callBack
     */
    public void resetPwd(String uname,String phone,String pwd,String code,final HttpCallBack<String> callBack){
        Map<String,Object> params = new HashMap<>();
        // Here pwd carries the new password, and the account is identified by uname together with
        // phone and the code; in changePwd the same key pwd holds the old password.
        params.put("pwd",pwd);
        params.put("phone",phone);
        params.put("uname",uname);
        params.put("code",code);
        OKHttpUtils.getInstance().doPost(params, BaseService.BaseUrl + "/member/reset", new ResultCallback<BaseModel>() {
            @Override
            public void httpSuccess(BaseModel result) {
                Logs.i("LoginControll", "result-->getcode:" + result);
                callBack.success("重置密码成功");
            }

            @Override
            public void httpFail(int code, String msg) {
                callBack.fail(msg);
            }
        });
    }



    /**
     * 更改密码
     * @param uname
     * @param newpwd
     * @param callBack
     */
    public void changePwd(String uname,String oldpwd,String newpwd,final HttpCallBack<String> callBack){
        Map<String,Object> params = new HashMap<>();
        // The old password goes as pwd and the new one as newpwd.
        params.put("pwd",oldpwd);
        params.put("newpwd",newpwd);
        params.put("uname",uname);
        OKHttpUtils.getInstance().doPost(params, BaseService.BaseUrl + "/member/password", new ResultCallback<BaseModel>() {
            @Override
            public void httpSuccess(BaseModel result) {
                Logs.i("LoginControll", "changePwd-->result:" + result);
                callBack.success("修改密码成功");
            }

            @Override
            public void httpFail(int code, String msg) {
                callBack.fail(msg);
            }
        });
    }

    /**
     * 用户防沉迷认证
     * @param uname
     * @param uid
     * @param truename
     * @param idcard
     * @param callBack
     */
    public void userFcm(String uname,String uid, String truename,String idcard,final HttpCallBack<Integer> callBack){
        Map<String,Object> params = new HashMap<>();
        // Sends the ID card number and real name together with the account, and forwards the
        // Integer in the response data unchanged.
        params.put("idcard", idcard);
        params.put("truename", truename);
        params.put("uname", uname);
        params.put("uid", uid);
        OKHttpUtils.getInstance().doPost(params, BaseService.BaseUrl + "/member/setFcm", new ResultCallback<BaseModel<Integer>>() {
            @Override
            public void httpSuccess(BaseModel<Integer> result) {
                Logs.i("LoginControll", "userFcm-->result:" + result);
                callBack.success(result.getData());
            }

            @Override
            public void httpFail(int code, String msg) {
                callBack.fail(msg);
            }
        });
    }

    /**
     * check token
     * @param uid
     * @param token
     * @param callBack
     */
    public void checkTokenFromServer(String uid,String token,final HttpCallBack<LoginInfo> callBack){
        Map<String,Object> params = new HashMap<>();
        // Concatenating with "" turns the uid into a string, so a null uid is sent as the text
        // null.
        params.put("uid", "" + uid);
        params.put("token", token);
        OKHttpUtils.getInstance().doPost(params, BaseService.BaseUrl + "/member/token", new ResultCallback<BaseModel<LoginInfo>>() {
            @Override
            public void httpSuccess(BaseModel<LoginInfo> result) {
                Logs.i("LoginControll", "checktoken-->result:" + result);
                callBack.success(result.getData());
            }

            @Override
            public void httpFail(int code, String msg) {
                callBack.fail(msg);
            }
        });
    }

    /**
     * 获取公告信息
     */
    public void getNoticInfo(final HttpCallBack<List<NewsInfo>> callBack){
        Map<String,Object> params = new HashMap<>();
        // Posts an empty map to /sdk/news and hands the NewsInfo list from the response to the
        // callback.
        OKHttpUtils.getInstance().doPost(params, BaseService.BaseUrl + "/sdk/news", new ResultCallback<BaseModel<List<NewsInfo>>>() {
            @Override
            public void httpSuccess(BaseModel<List<NewsInfo>> result) {
                Logs.i("LoginControll", "result:" + result);
                callBack.success(result.getData());
            }

            @Override
            public void httpFail(int code, String msg) {
                callBack.fail(msg);
            }
        });
    }

    public void checkHeartBeat(String uid,String token,final HttpCallBack<LoginInfo> callBack){
        Map<String,Object> params = new HashMap<>();
        params.put("uid", "" + uid);
        params.put("token", token);
        // Unlike the other calls, this one goes to BaseService.HeartUrl, not BaseUrl.
        OKHttpUtils.getInstance().doPost(params, BaseService.HeartUrl + "/member/heartbeat", new ResultCallback<BaseModel<LoginInfo>>() {
            @Override
            public void httpSuccess(BaseModel<LoginInfo> result) {
                Logs.i("LoginControll", "checkHeartBeat-result:" + result);
                // A response carrying code 1002 counts as a failure even on the success path, and
                // its message goes to fail, where HeartBeatHelper forces a logout; any other code
                // passes the LoginInfo to success.
                if(result.getCode()== 1002){
                    callBack.fail(result.getMsg());
                }else{
                    callBack.success(result.getData());
                }
            }

            @Override
            public void httpFail(int code, String msg) {
                Logs.i("LoginControll", "checkHeartBeat-code:"+code+";msg:" + msg);
                // Only code 1002 reaches the callback here; any other failure calls neither
                // success nor fail, so a heartbeat that hits such an error leaves the user logged
                // in until the next tick.
                if(code == 1002){
                    callBack.fail(msg);
                }
            }
        });
    }


}
