/*
 * Builds the SMS-code login panel shown inside the login dialog. It inflates its layout by name
 * through RUtil and routes every button to one onClick dispatcher, which sends navigation and
 * agreement taps to the IClickCallback supplied by the host. Requesting a code and logging in both
 * go through the LoginControl singleton. A successful login is passed to the game listener held by
 * SdkCenter, reported to AdSDK and saved as an account, and then the host is asked to dismiss.
 * When the agreement checkbox exists in the layout, it gates code requests, phone login and
 * visitor login.
 */
package com.ht.sdk.layout.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ht.sdk.center.LoginControl;
import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.entity.DeviceParameter;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.LoginInfo;
import com.ht.sdk.report.AdSDK;
import com.ht.sdk.util.DialogManager;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.view.CountDownTimerButton;
import com.ht.sdk.view.LoadingDialog;

/**
 * @Description: 通过手机短息登录
 */
public class LoginByPhoneNunView extends FrameLayout implements View.OnClickListener {
    /**
     * Root returned by inflate. Because the layout is attached to this FrameLayout, every child
     * lookup in initView runs against it.
     */
    private View mView;
    private Activity mActivity;

    private EditText et_phone, et_code;
    private CountDownTimerButton bt_get_code;
    private Button bt_login;

    private View mLoginByAccount, mRegistAccount, mVisitorLogin;
    //控制登录注册接口回调
    private IClickCallback mIClickCallback;
    private TextView userAgreet, userPrivacy;
    private CheckBox checkBox;

    /**
     * The Activity is the Context for inflation and also the host for toasts and dialogs. The
     * callback is used in onClick without a null check, so it must be non-null.
     */
    public LoginByPhoneNunView(Activity context, IClickCallback callback) {
        super(context);
        this.mActivity = context;
        // The layout and all the views below are resolved by resource name through RUtil, not by
        // generated R constants.
        this.mView = inflate(context, RUtil.getRInfo(mActivity, "ht_login_by_phone", "layout"), this);
        this.mIClickCallback = callback;
        // Must run after inflation, because initView searches mView for its children.
        initView();
    }
    
    private void initView() {

        et_phone = mView.findViewById(RUtil.getRInfo(mActivity, "ht_login_phone_number_et", "id"));
        et_code =  mView.findViewById(RUtil.getRInfo(mActivity, "ht_login_phone_code_et", "id"));
        bt_get_code = mView.findViewById(RUtil.getRInfo(mActivity, "ht_login_get_code_btn", "id"));
        bt_get_code.setOnClickListener(this);
        // Placed after et_phone is assigned, because setPhoneText writes into it.
        setPhoneText();
        
        bt_login = mView.findViewById(RUtil.getRInfo(mActivity, "ht_login_confirm", "id"));
        bt_login.setOnClickListener(this);

        mLoginByAccount = mView.findViewById(RUtil.getRInfo(mActivity, "ht_login_to_account", "id"));
        mLoginByAccount.setOnClickListener(this);
        mRegistAccount = mView.findViewById(RUtil.getRInfo(mActivity, "ht_login_to_regist", "id"));
        mRegistAccount.setOnClickListener(this);
        mVisitorLogin = mView.findViewById(RUtil.getRInfo(mActivity, "ht_login_to_visitor", "id"));
        mVisitorLogin.setOnClickListener(this);
        //用户协议
        userAgreet = mView.findViewById(RUtil.getRInfo(mActivity, "ht_login_agreement_tv", "id"));
        // The agreement, privacy and checkbox views are null-checked because the layout may lack
        // them. When checkBox is null, onClick skips the agreement gate entirely.
        if (userAgreet != null) {
            userAgreet.setOnClickListener(this);
        }
        userPrivacy = mView.findViewById(RUtil.getRInfo(mActivity, "ht_login_privacy_tv", "id"));
        if (userPrivacy != null) {
            userPrivacy.setOnClickListener(this);
        }
        checkBox = mView.findViewById(RUtil.getRInfo(mActivity, "ht_login_agreement_cb", "id"));
        if (checkBox != null) {
            // Reset to unchecked each time the panel is constructed, so the user has to agree
            // again whenever the host rebuilds this view.
            checkBox.setChecked(false);
        }
    }
    
    
    @Override
    public void onClick(View v) {


        // Dispatches by identity against the stored fields. The agreement view passes 1 to
        // onClickAgreement and the privacy view passes 2.
        if (v == userAgreet) {
            mIClickCallback.onClickAgreement(1);
        }  else if (v == userPrivacy) {
            mIClickCallback.onClickAgreement(2);

        } else if (bt_get_code == v)  {

            // Agreement gate. With the box unchecked, a tips dialog is shown and no request is
            // sent.
            if (checkBox != null && !checkBox.isChecked()) {
                DialogManager.showAccessUserAgreementTips(mActivity, "请先阅读并同意《用户协议》和《隐私协议》", false);
                return;
            }

            final String phone = et_phone.getText().toString().trim();
            // Only the length is checked here. A 10-character entry is rejected, while any 11
            // characters pass this test.
            if (phone.length() != 11){
                showToast("请输入正确的手机号码");
                return;
            }

            LoadingDialog.showDialogForLoading(mActivity,"请求中...");
            // On success the countdown starts and the server's message is toasted. On failure only
            // the message is shown.
            LoginControl.getInstance().getPhoneCode(phone, "", "1", new HttpCallBack<String>() {

                @Override
                public void fail(String msg) {
                    showToast(msg);
                }

                @Override public void success(String result) {
                    // The timer starts only after a successful send, so a failed request leaves
                    // the button usable for a retry.
                    bt_get_code.startTimer();
                    showToast(result);
                }
            });
        } else if (bt_login == v) {

            if (checkBox != null && !checkBox.isChecked()) {
                DialogManager.showAccessUserAgreementTips(mActivity, "请先阅读并同意《用户协议》和《隐私协议》", false);
                return;
            }

            // loginByPhone does its own validation of the phone and code fields.
            loginByPhone();
        } else if (mLoginByAccount == v) {
            mIClickCallback.onClickAcountLogin();
        } else if (mRegistAccount == v) {
            mIClickCallback.onClickRegister();
        } else if (mVisitorLogin == v) {

            if (checkBox != null && !checkBox.isChecked()) {
                DialogManager.showAccessUserAgreementTips(mActivity, "请先阅读并同意《用户协议》和《隐私协议》", false);
                return;
            }

            mIClickCallback.onTravleAccountLogin();
        }

    }

    /**
     * Validates the phone length and the presence of a code before calling
     * LoginControl.loginByPhone. The outcome is delivered to the game listener and, on success, to
     * AdSDK, the saved-account store and the host.
     */
    private void loginByPhone(){
        final String phonenum = et_phone.getText().toString().trim();
        final String code = et_code.getText().toString().trim();
        if (phonenum.length() != 11) {
            showToast("请输入正确的手机号码");
            return;
        }
        if(TextUtils.isEmpty(code)){
            showToast("请输入手机验证码");
            return;
        }
        LoadingDialog.showDialogForLoading(mActivity, "正在登录...", false);
        LoginControl.getInstance().loginByPhone(phonenum, code, new HttpCallBack<LoginInfo>() {
            @Override
            public void fail(String msg) {
                showToast(msg);
                // The user sees the server's message, while the game listener always receives the
                // same fixed failure text.
                SdkCenter.getInstance().getGameListener().onLoginFail("登录请求失败~");
            }

            @Override
            public void success(final LoginInfo result) {
                Logs.i("login dialog --->result:" + result.toString());
                SdkCenter.getInstance().getGameListener().onLoginSuccess(result);
                Logs.i("login by phone result:" + result);

                // A registration report is sent only when the server marks the result as a new
                // registration. The login report is sent on every success.
                if(result.isNewRegist()){
                    AdSDK.getInstance().registReport("phone",result.getUname());
                }
                AdSDK.getInstance().loginReport("loginbyphone");
                // Saves the user name and password taken from the server result, not from the
                // typed fields.
                LoginControl.getInstance().addNewAccount(mActivity,result.getUname(), result.getPwd());
                // Dismissal comes last, after the listener, reports and account save have run.
                mIClickCallback.dismiss();
            }
        });
    }
    /**
     * Prefills the phone field from the device parameters. Nothing is written when those
     * parameters are null or the number is empty, so the field keeps its hint.
     */
    private void setPhoneText() {
        DeviceParameter deviceParam = SdkCenter.getInstance().getDeviceParam();
        if (deviceParam != null) {
            String phonenum = deviceParam.getPhonenum();
            if (!TextUtils.isEmpty(phonenum)) {
                et_phone.setText(phonenum);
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
