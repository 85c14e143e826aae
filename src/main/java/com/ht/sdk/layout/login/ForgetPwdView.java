/*
 * Renders a password-recovery form inside a FrameLayout and drives the two server calls it needs.
 * The view inflates its layout into itself, looks up five text fields and two buttons by resource
 * name, and routes both button clicks to one onClick. The code button validates the account and
 * phone, asks LoginControl for a verification code and starts the button's countdown on success.
 * The confirm button validates all five fields, asks LoginControl to reset the password, then
 * hands control back to the host through the IClickCallback it was built with.
 */
package com.ht.sdk.layout.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ht.sdk.center.LoginControl;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.view.CountDownTimerButton;
import com.ht.sdk.view.LoadingDialog;

public class ForgetPwdView extends FrameLayout implements View.OnClickListener{
    private Activity mActivity;
    private View mView;
    private IClickCallback mIClickCallback;

    private EditText pwd_again_et;
    private EditText pwd_et;
    private EditText userCodeEt;
    private EditText userPhoneEt;
    private EditText userAccountEt;
    private Button confirmBtn;
    private CountDownTimerButton getCodeBtn;

    public ForgetPwdView(Activity context, IClickCallback callback) {
        super(context);
        this.mActivity = context;
        // With this as the root, inflate attaches the layout to this FrameLayout and returns that
        // same root, so mView refers to this view.
        this.mView = inflate(
                context,
                RUtil.getRInfo(mActivity,"ht_login_forget_view","layout"),
                this);
        this.mIClickCallback = callback;
        initView(mView);
    }

    private void initView(View view) {
        // Each widget is found by resource name through RUtil, so the layout must define every one
        // of these ids; the code button's id must belong to a CountDownTimerButton or the
        // assignment fails with a ClassCastException.
        userAccountEt = view.findViewById(RUtil.getRInfo(mActivity,"ht_forget_pwd_account_et","id"));
        userPhoneEt = view.findViewById(RUtil.getRInfo(mActivity,"ht_forget_pwd_number_et","id"));
        userCodeEt = view.findViewById(RUtil.getRInfo(mActivity,"ht_forget_pwd_code_et","id"));
        pwd_et = view.findViewById(RUtil.getRInfo(mActivity,"ht_resetpwd_pwd_et","id"));
        pwd_again_et = view.findViewById(RUtil.getRInfo(mActivity,"ht_resetpwd_again_et","id"));
        getCodeBtn = view.findViewById(RUtil.getRInfo(mActivity,"ht_forget_pwd_get_code_btn","id"));
        getCodeBtn.setOnClickListener(this);
        confirmBtn = view.findViewById(RUtil.getRInfo(mActivity,"ht_forget_pwd_reset_btn","id"));
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // All three shared fields are read and trimmed before branching because both buttons
        // validate the account and phone.
        String phone = userPhoneEt.getText().toString().trim();
        String code = userCodeEt.getText().toString().trim();
        String account = userAccountEt.getText().toString().trim();
        if(view == getCodeBtn){
            if(TextUtils.isEmpty(account)){
                Toast.makeText(mActivity,"请输入要找回的账号",Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the length is checked: any 11 characters pass, while a 10-character entry shows
            // a toast and returns before any request.
            if(phone.length() != 11){
                Toast.makeText(mActivity,"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
                return;
            }
            // The loading dialog goes up before the request; getPhoneCode takes the phone before
            // the account, while resetPwd below takes the account first.
            LoadingDialog.showDialogForLoading(mActivity,"请求中...");
            //发送验证码
            LoginControl.getInstance().getPhoneCode(phone, account, "1", new HttpCallBack<String>() {
                @Override
                public void fail(String msg) {
                    Toast.makeText(mActivity,msg,Toast.LENGTH_SHORT).show();
                }

                // The countdown starts only on success, so a failed request leaves the button free
                // for another try.
                @Override
                public void success(String result) {
                    //开始计时
                    getCodeBtn.startTimer();
                    Toast.makeText(mActivity,result,Toast.LENGTH_SHORT).show();
                }
            });

        }else if(view == confirmBtn){
            // Password fields are read only in this branch, since requesting a code does not need
            // them.
            String pwd = pwd_et.getText().toString().trim();
            final String pwdagain = pwd_again_et.getText().toString().trim();
            // Checks run in a fixed order and only the first failing one shows its toast; an empty
            // account with a 5-character phone reports only the missing account.
            if(TextUtils.isEmpty(account)){
                Toast.makeText(mActivity,"请输入要找回的账号",Toast.LENGTH_SHORT).show();
                return;
            } else if(phone.length() != 11){
                Toast.makeText(mActivity,"请输入你绑定的手机号码",Toast.LENGTH_SHORT).show();
                return;
            }else if(TextUtils.isEmpty(code)){
                Toast.makeText(mActivity,"请输入短信验证码",Toast.LENGTH_SHORT).show();
                return;
            }else if(TextUtils.isEmpty(pwd)){
                Toast.makeText(mActivity,"请输入密码",Toast.LENGTH_SHORT).show();
                return;
            }else if(TextUtils.isEmpty(pwdagain)){
                Toast.makeText(mActivity,"请再次输入密码",Toast.LENGTH_SHORT).show();
                return;
            }else if(!pwd.equals(pwdagain)){
                Toast.makeText(mActivity,"两次输入的密码不一致",Toast.LENGTH_SHORT).show();
                return;
            }
            // resetPwd receives account, phone, password and code in that order.
            LoadingDialog.showDialogForLoading(mActivity,"验证中...");
            //重置密码
            LoginControl.getInstance().resetPwd(account, phone, pwd, code, new HttpCallBack<String>() {
                @Override
                public void fail(String msg) {
                    Toast.makeText(mActivity,msg,Toast.LENGTH_SHORT).show();
                }

                @Override
                public void success(String result) {
                    Toast.makeText(mActivity,result,Toast.LENGTH_SHORT).show();
                    // After a successful reset the host is notified through onClickAcountLogin, so
                    // mIClickCallback must be non-null by this point.
                    mIClickCallback.onClickAcountLogin();
                }
            });
        }

    }
}
