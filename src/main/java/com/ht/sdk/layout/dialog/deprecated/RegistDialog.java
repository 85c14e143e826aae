/*
 * Shows a registration form that opens prefilled with a server-suggested account and password, and
 * submits the entered pair through LoginControl.quickRegist. initView binds the views by resource
 * name and at once requests a random account. onClick handles taps on the agreement and privacy
 * links, the refresh icon and the confirm button. A registration starts only when the agreement
 * box is ticked, both fields pass the length checks and no earlier request is pending. On success
 * the game listener gets the account, the password and whether the suggestion was kept, and the
 * dialog closes.
 */
package com.ht.sdk.layout.dialog.deprecated;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ht.sdk.center.LoginControl;
import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.layout.BaseDialogFragment;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.RandomAccountInfo;
import com.ht.sdk.net.model.RegisterInfo;
import com.ht.sdk.util.Constants;
import com.ht.sdk.util.DialogManager;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.util.ToastUtils;
import com.ht.sdk.view.CustomEditText;
import com.ht.sdk.view.LoadingDialog;

/**
 * 注册弹窗
 */
@Deprecated
//TODO 逐渐废弃的类
public class RegistDialog extends com.ht.sdk.layout.BaseDialogFragment implements View.OnClickListener {
    /**
     * Minimum gap in milliseconds between two random-account requests, compared against time in
     * getRandomAccount.
     */
    private final static int MIN_TIME = 2000;

    private Button confirmBtn;

    private CustomEditText pwd_et, account_et;
    private String mRandomAccount;
    private String mRandomPassword;
    private CheckBox checkBox;//用户协议
    /**
     * Set at submit time and true only when the submitted account equals the last suggested one,
     * so a user who edits the suggestion registers as non-random.
     */
    private boolean isRandom = false;//是否是系统随机生成的账号
    private TextView userAgreet;//用户协议
    private TextView userPrivacy;//隐私政策
    private ImageView refreshAccount;//随机账号的刷新图标
    /**
     * Timestamp of the last random-account request that passed the throttle; the starting value 0
     * lets the first call through.
     */
    private long time = 0;

    /**
     * Blocks a second quickRegist while one is in flight; it is set before the request and cleared
     * in both callbacks.
     */
    private boolean isReging = false;//正在注册中

    @Override
    public String getLayoutId() {
        return "ht_dialog_regist";
    }

    @Override
    public void initView(View view) {
        // View ids are looked up by name at runtime through RUtil, so the layout must define each
        // of these names.
        confirmBtn = view.findViewById(RUtil.getRInfo(getActivity(), "ht_regist_confirm_btn", "id"));
        confirmBtn.setOnClickListener(this);

        pwd_et = view.findViewById(RUtil.getRInfo(getActivity(), "ht_regist_pwd_et", "id"));
        account_et = view.findViewById(RUtil.getRInfo(getActivity(), "ht_regist_account_et", "id"));
        userAgreet = view.findViewById(RUtil.getRInfo(getActivity(), "ht_register_agreement_tv", "id"));
        userAgreet.setOnClickListener(this);
        userPrivacy = view.findViewById(RUtil.getRInfo(getActivity(), "ht_register_privacy_tv", "id"));
        userPrivacy.setOnClickListener(this);
        refreshAccount = view.findViewById(RUtil.getRInfo(getActivity(), "ht_regist_reflsh_account", "id"));
        refreshAccount.setOnClickListener(this);
        checkBox = view.findViewById(RUtil.getRInfo(getActivity(), "ht_register_agreement_cb", "id"));
        // Called here so the form opens prefilled; it also sets time, so a refresh tap within two
        // seconds of opening is rejected.
        getRandomAccount();

    }

    @Override
    public void onClick(View view) {
        // Both fields are read on every click, though only the confirm branch uses them.
        final String account = account_et.getText().toString().trim();
        final String pwd = pwd_et.getText().toString().trim();
        if (view == userAgreet) {
            DialogManager.showUserAgreement(getActivity(), 1);
        } else if (view == userPrivacy) {
            DialogManager.showUserAgreement(getActivity(), 2);
        } else if (view == refreshAccount) {
            getRandomAccount();
        } else if (view == confirmBtn) {
            // The agreement check runs first, so the empty-field messages appear only once the box
            // is ticked.
            if (!checkBox.isChecked()) {
                DialogManager.showAccessUserAgreementTips(getActivity(), "请先阅读并同意《用户协议》和《隐私协议》", false);
                return;
            }

            if (TextUtils.isEmpty(account)) {
                Toast.makeText(getActivity(), "账号不能为空", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(pwd)) {
                Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT).show();
            } else if (account.length() > Constants.ACCOUNT_MAX_LENGTH || account.length() < Constants.ACCOUNT_MIN_LENGTH) {
                Toast.makeText(getActivity(), "账号必须是3~18位数字、字母或下划线", Toast.LENGTH_SHORT).show();
            } else if (pwd.length() > Constants.PWD_MAX_LENGTH || pwd.length() < Constants.PWD_MIN_LENGTH) {
                Toast.makeText(getActivity(), "密码必须是3~18位数字加字母组合", Toast.LENGTH_SHORT).show();
            } else {
                if (isReging) {
                    showToast("正在注册中，请勿重复点击");
                    return;

                }
                // Compared with the trimmed account just before the request, so the flag matches
                // exactly what is sent.
                isRandom = account.equals(mRandomAccount);
                isReging = true;
                LoadingDialog.showDialogForLoading(getActivity(), "正在注册...");
                LoginControl.getInstance().quickRegist(account, pwd, new HttpCallBack<RegisterInfo>() {
                    @Override
                    public void fail(String msg) {
                        showToast(msg);
                        isReging = false;
                    }

                    @Override
                    public void success(RegisterInfo result) {
                        // Reports the trimmed account and password captured at click time to the
                        // game listener, then closes the dialog.
                        isReging = false;
                        showToast("注册成功");
                        SdkCenter.getInstance().getGameListener().onRegistSuccess(account, pwd, isRandom);
                        dismiss();
                    }
                });
            }

        }
    }


    /**
     * 获取系统随机推荐的账号
     */
    private void getRandomAccount() {
        long currentTime = System.currentTimeMillis();
        //防止请求频繁
        if (currentTime - time < MIN_TIME) {
            Logs.i("随机账号注册请求过于频繁");
            ToastUtils.toastShow(getActivity(), "请求过于频繁，1秒后重试");
            return;
        }
        time = currentTime;
        LoadingDialog.showDialogForLoading(getActivity());
        LoginControl.getInstance().refreshAccount(new HttpCallBack<RandomAccountInfo>() {
            @Override
            public void fail(String msg) {
                showToast(msg);
            }

            @Override
            public void success(RandomAccountInfo result) {
                // The suggestion overwrites whatever the user typed and is remembered, so the
                // submit step can tell whether it was kept.
                account_et.setText(result.getUname());
                pwd_et.setText(result.getPwd());
                mRandomAccount = result.getUname();
                mRandomPassword = result.getPwd();

            }
        });
    }

    @Override
    public void showToast(String msg) {
        // Callbacks can arrive after the dialog is detached, when getActivity returns null, so the
        // toast is skipped in that case.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }


}
