/*
 * Re-login confirmation panel. It prefills the last saved account name and password, lets the user
 * reveal the password, and either logs in with those credentials or switches to account login
 * through IClickCallback. Login runs through LoginControl.loginByAccount. On success the host is
 * dismissed, the game listener gets the result carrying the typed password, AdSDK gets a login
 * report and the credentials are saved.
 */
package com.ht.sdk.layout.login;

import android.app.Activity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ht.sdk.center.LoginControl;
import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.entity.HistoryAccount;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.LoginInfo;
import com.ht.sdk.report.AdSDK;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.util.ToastUtils;
import com.ht.sdk.view.CustomEditText;
import com.ht.sdk.view.LoadingDialog;

/**
 * @Description: 确认登陆
 */
public class LogoutConfirmView extends FrameLayout implements View.OnClickListener {
    private View mView;
    private Activity mActivity;

    private Button confirmBtn, logoutBtn;
    private EditText pwd_et;
    private CustomEditText account_et;
    //控制登录注册接口回调
    private IClickCallback mIClickCallback;
    private CheckBox seePwd;

    /**
     * The Activity is used for inflation, resource lookup, toasts and the account store. The
     * callback must be non-null, because onClick uses it unchecked.
     */
    public LogoutConfirmView(Activity context, IClickCallback callback) {
        super(context);
        this.mActivity = context;
        this.mView = inflate(context, RUtil.getRInfo(mActivity, "ht_login_logout_view", "layout"), this);
        this.mIClickCallback = callback;
        initView();
    }

    private void initView() {
        this.confirmBtn = mView.findViewById(RUtil.getRInfo(mActivity, "ht_login_confirm_btn", "id"));
        this.confirmBtn.setOnClickListener(this);
        this.logoutBtn = mView.findViewById(RUtil.getRInfo(mActivity, "ht_logint_logout_btn", "id"));
        this.logoutBtn.setOnClickListener(this);
        this.pwd_et = mView.findViewById(RUtil.getRInfo(mActivity, "ht_logout_confirm_pwd_et", "id"));
        this.account_et = mView.findViewById(RUtil.getRInfo(mActivity, "ht_logout_confirm_account_et", "id"));
        this.seePwd = mView.findViewById(RUtil.getRInfo(mActivity, "ht_logout_confirm_see_password", "id"));
        HistoryAccount historyAccount = LoginControl.getInstance().getLastLoginAccount(mActivity);
        // Both fields are prefilled only when a saved account with a non-empty name exists. The
        // stored password is copied as is.
        if (historyAccount != null && !TextUtils.isEmpty(historyAccount.getUname())) {
            this.account_et.setText(historyAccount.getUname());
            pwd_et.setText(historyAccount.getPwd());
        }
        // Toggles between the visible-password and hidden-password variations, both combined with
        // TYPE_CLASS_TEXT.
        seePwd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                pwd_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                pwd_et.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Both fields are read on every click, including the logout button, although only the
        // confirm branch uses them.
        String uname = account_et.getText().toString().trim();
        String pwdStr = pwd_et.getText().toString().trim();
        if (v == logoutBtn) {
            // The logout button only switches the host to the account login panel. No request is
            // made.
            mIClickCallback.onClickAcountLogin();
        } else if (v == confirmBtn) {
            // Checks run in order and only the first failure is shown. Example: "ab" with any
            // password fails the 3–18 account length check. Only lengths are tested, not the
            // character classes named in the messages.
            if (TextUtils.isEmpty(uname)) {
                Toast.makeText(mActivity, "账号不能为空", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(pwdStr)) {
                Toast.makeText(mActivity, "密码不能为空", Toast.LENGTH_SHORT).show();
            } else if (uname.length() > 18 || uname.length() < 3) {
                Toast.makeText(mActivity, "账号必须是3~18位数字、字母或下划线", Toast.LENGTH_SHORT).show();
            } else if (pwdStr.length() > 18 || pwdStr.length() < 3) {
                Toast.makeText(mActivity, "密码必须是3~18位数字加字母组合", Toast.LENGTH_SHORT).show();
            } else {
                LoadingDialog.showDialogForLoading(mActivity, "正在登录...", false);
                LoginControl.getInstance().loginByAccount(uname, pwdStr, new HttpCallBack<LoginInfo>() {
                    @Override
                    public void fail(String msg) {
                        ToastUtils.toastShow(mActivity, msg + "");
                        // A failure reaches the game listener only when one is set.
                        if (SdkCenter.getInstance().getGameListener() != null) {
                            SdkCenter.getInstance().getGameListener().onLoginFail("登录请求失败~");
                        }
                    }

                    @Override
                    public void success(final LoginInfo result) {
                        Logs.i("login dialog --->result:" + result.toString());
                        // If no game listener is set, the whole success path is skipped, including
                        // dismissal and saving.
                        if (SdkCenter.getInstance().getGameListener() != null) {
                            mIClickCallback.dismiss();
                            // Replaces the password in the result with the trimmed typed value
                            // before the game sees it.
                            result.setPwd(pwdStr);
                            SdkCenter.getInstance().getGameListener().onLoginSuccess(result);
                            AdSDK.getInstance().loginReport("loginbyaccount");
                            // Saves the typed name and password, not values from the server
                            // result.
                            LoginControl.getInstance().addNewAccount(mActivity, uname, pwdStr);
                        }
                    }
                });
            }
        }
    }

    /**
     * Skips the toast when no Activity is held.
     */
    public void showToast(String msg) {
        if (mActivity != null) {
            Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
