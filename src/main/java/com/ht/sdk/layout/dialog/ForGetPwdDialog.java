/*
 * Runs a two-step password recovery form. The get-code button checks the account and an
 * 11-character phone, then asks LoginControl for an SMS code and starts the button's countdown
 * only on success. The reset button checks all five fields in order, stopping at the first
 * problem, then sends account, phone, new password and code to LoginControl.resetPwd. It dismisses
 * after a successful reset. Results and validation errors appear as toasts. onStart sizes the
 * window to 80% of the shorter screen side.
 */
package com.ht.sdk.layout.dialog;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ht.sdk.center.LoginControl;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.view.CountDownTimerButton;
import com.ht.sdk.view.LoadingDialog;

/**
 * 忘记密码
 *
 */
@Deprecated
public class ForGetPwdDialog extends BaseDialogFragment implements View.OnClickListener {
    private EditText userAccountEt, userPhoneEt, userCodeEt, pwd_et, pwd_again_et;
    private Button confirmBtn;
    /**
     * startTimer is called only from the success callback, so a failed code request leaves the
     * button ready for another try.
     */
    private CountDownTimerButton getCodeBtn;

    @Override
    public String getLayoutId() {
        return "ht_dialog_forget_pwd";
    }

    @Override
    public void initView(View v) {
        userAccountEt = v.findViewById(RUtil.getRInfo(getActivity(), "ht_forget_pwd_account_et", "id"));
        userPhoneEt = v.findViewById(RUtil.getRInfo(getActivity(), "ht_forget_pwd_number_et", "id"));
        userCodeEt = v.findViewById(RUtil.getRInfo(getActivity(), "ht_forget_pwd_code_et", "id"));
        pwd_et = v.findViewById(RUtil.getRInfo(getActivity(), "ht_resetpwd_pwd_et", "id"));
        pwd_again_et = v.findViewById(RUtil.getRInfo(getActivity(), "ht_resetpwd_again_et", "id"));
        getCodeBtn = v.findViewById(RUtil.getRInfo(getActivity(), "ht_forget_pwd_get_code_btn", "id"));
        getCodeBtn.setOnClickListener(this);
        confirmBtn = v.findViewById(RUtil.getRInfo(getActivity(), "ht_forget_pwd_reset_btn", "id"));
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimmed before checking, so surrounding spaces neither fill an empty field nor count
        // toward the phone length.
        String userPhone = userPhoneEt.getText().toString().trim();
        String code = userCodeEt.getText().toString().trim();
        String account = userAccountEt.getText().toString().trim();
        if (v == close_img) {
            dismiss();
        } else if (v == getCodeBtn) {
            if (TextUtils.isEmpty(account)) {
                Toast.makeText(getActivity(), "请输入要找回的账号", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the length is checked. For example "1380013800" (10 characters) is rejected,
            // while any 11 characters, digits or not, pass.
            if (userPhone.length() != 11) {
                Toast.makeText(getActivity(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            LoadingDialog.showDialogForLoading(getActivity(), "请求中...");
            // Arguments go as phone, then account; resetPwd below takes account first, so keep
            // each order when editing either call.
            LoginControl.getInstance().getPhoneCode(userPhone,account, "1", new HttpCallBack<String>() {

                @Override
                public void fail(String mError) {
                    Toast.makeText(getActivity(), mError, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void success(String success) {
                    getCodeBtn.startTimer();
                    Toast.makeText(getActivity(), success, Toast.LENGTH_SHORT).show();
                }
            });
        } else if (v == confirmBtn) {
            String password = pwd_et.getText().toString().trim();
            String again_password = pwd_again_et.getText().toString().trim();

            // The chain stops at the first failing check, so each click shows one toast. For
            // example, an empty code with a valid account and phone reports only the code and
            // never looks at the passwords.
            if (TextUtils.isEmpty(account)) {
                Toast.makeText(getActivity(), "请输入要找回的账号", Toast.LENGTH_SHORT).show();
            } else if (userPhone.length() != 11) {
                Toast.makeText(getActivity(), "请输入你绑定的手机号码", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(code)) {
                Toast.makeText(getActivity(), "请输入短信验证码", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(password)) {
                Toast.makeText(getActivity(), "请输入密码", Toast.LENGTH_SHORT).show();
            }else if (TextUtils.isEmpty(again_password)) {
                Toast.makeText(getActivity(), "请再次输入密码", Toast.LENGTH_SHORT).show();
            }else if (!password.equals(again_password)) {
                Toast.makeText(getActivity(), "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            } else {
                LoadingDialog.showDialogForLoading(getActivity(), "验证中...");
                LoginControl.getInstance().resetPwd(account, userPhone,password, code, new HttpCallBack<String>() {

                    @Override
                    public void fail(String mError) {
                        // On failure the dialog stays open so the player can correct the fields
                        // and resend.
                        Toast.makeText(getActivity(), mError, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void success(String success) {
                        Toast.makeText(getActivity(), success, Toast.LENGTH_SHORT).show();
                        dismiss();
                    }
                });
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Landscape uses the height, portrait the width. On 1920x1080 either way the width becomes
        // 864 px, the same in both orientations.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // mDialog comes from the base class and is null-checked, along with its window, before
        // sizing.
        if (mDialog != null && mDialog.getWindow() != null) {
        	if (metrics.widthPixels > metrics.heightPixels) {
				mDialog.getWindow().setLayout((int) (metrics.heightPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
			} else {
				mDialog.getWindow().setLayout((int) (metrics.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
			}
        }
    }
}
