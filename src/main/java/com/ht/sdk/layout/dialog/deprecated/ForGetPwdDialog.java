/*
 * Resets a forgotten password in two steps: first request an SMS code for an account and phone,
 * then submit the code with a new password typed twice. initView wires the countdown code button
 * and the reset button, and onClick also compares against close_img, a field from
 * BaseDialogFragment. Both steps check the account and the phone, and each failed check stops at
 * the first toast. Requests go through LoginControl.getPhoneCode with type "1" and through
 * LoginControl.resetPwd. The code button starts its countdown, and the dialog closes, only when
 * the matching request succeeds. onStart sets the window width to 80 percent of the shorter screen
 * side.
 */
package com.ht.sdk.layout.dialog.deprecated;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ht.sdk.center.LoginControl;
import com.ht.sdk.layout.BaseDialogFragment;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.view.CountDownTimerButton;
import com.ht.sdk.view.LoadingDialog;

@Deprecated
public class ForGetPwdDialog extends BaseDialogFragment implements View.OnClickListener {

    private EditText userAccountEt, userPhoneEt, userCodeEt, pwd_et, pwd_again_et;
    private CountDownTimerButton getCodeBtn;
    private Button confirmBtn;

    @Override
    public String getLayoutId() {
        return "ht_dialog_forget_pwd";
    }

    @Override
    public void initView(View view) {
        userAccountEt = view.findViewById(RUtil.getRInfo(getActivity(), "ht_forget_pwd_account_et", "id"));
        userPhoneEt = view.findViewById(RUtil.getRInfo(getActivity(), "ht_forget_pwd_number_et", "id"));
        userCodeEt = view.findViewById(RUtil.getRInfo(getActivity(), "ht_forget_pwd_code_et", "id"));
        pwd_et = view.findViewById(RUtil.getRInfo(getActivity(), "ht_resetpwd_pwd_et", "id"));
        pwd_again_et = view.findViewById(RUtil.getRInfo(getActivity(), "ht_resetpwd_again_et", "id"));

        getCodeBtn = view.findViewById(RUtil.getRInfo(getActivity(), "ht_forget_pwd_get_code_btn", "id"));
        getCodeBtn.setOnClickListener(this);
        confirmBtn = view.findViewById(RUtil.getRInfo(getActivity(), "ht_forget_pwd_reset_btn", "id"));
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Read before the branch because both request paths need them; the password fields are
        // read only in the confirm branch.
        String phone = userPhoneEt.getText().toString().trim();
        String code = userCodeEt.getText().toString().trim();
        String account = userAccountEt.getText().toString().trim();
        // close_img is neither assigned nor given this listener here, so this branch runs only if
        // BaseDialogFragment registers this dialog on that view.
        if (view == close_img) {
            dismiss();
        } else if (view == getCodeBtn) {

            if (TextUtils.isEmpty(account)) {
                Toast.makeText(getActivity(), "请输入要找回的账号", Toast.LENGTH_SHORT).show();
                return;
            }

            // Only the length is checked: exactly 11 characters after trimming, with no digit
            // check.
            if (phone.length() != 11) {
                Toast.makeText(getActivity(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            LoadingDialog.showDialogForLoading(getActivity(), "请求中...");
            // The code type is the literal "1" here, while BingPhoneDialog passes
            // Constants.CODE_TYPE.BIND_PHONE_CODE for its own request.
            LoginControl.getInstance().getPhoneCode(phone, account, "1", new HttpCallBack<String>() {

                @Override
                public void fail(String msg) {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void success(String result) {
                    // The countdown starts only after the server accepts the request, so a failed
                    // request can be retried at once.
                    getCodeBtn.startTimer();
                    Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
                }
            });

        } else if (view == confirmBtn) {
            String pwd = pwd_et.getText().toString().trim();
            String pwdagain = pwd_again_et.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                Toast.makeText(getActivity(), "请输入要找回的账号", Toast.LENGTH_SHORT).show();
                return;
            }

            // The confirm path repeats the account and phone checks, because either field may have
            // been edited after the code was requested; resetPwd always gets the values shown at
            // submit time.
            if (phone.length() != 11) {
                Toast.makeText(getActivity(), "请输入你绑定的手机号码", Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(code)) {
                Toast.makeText(getActivity(), "请输入短信验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                Toast.makeText(getActivity(), "请输入密码", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(pwdagain)) {
                Toast.makeText(getActivity(), "请再次输入密码", Toast.LENGTH_SHORT).show();
                return;
            }
            // Exact, case-sensitive comparison of the trimmed values.
            if (!pwd.equals(pwdagain)) {
                Toast.makeText(getActivity(), "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                return;
            }
            LoadingDialog.showDialogForLoading(getActivity(), "验证中...");
            // Argument order is account, phone, new password, code, which differs from
            // bindingPhone's order of name, uid, phone, code.
            LoginControl.getInstance().resetPwd(account, phone, pwd, code, new HttpCallBack<String>() {
                @Override
                public void fail(String msg) {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void success(String result) {
                    Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
                    dismiss();
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
        // If the dialog or its window is null, resizing is skipped and the layout's own size is
        // kept.
        if (mDialog != null && mDialog.getWindow() != null) {
            // The width is 80 percent of the shorter side, so it is the same in both orientations.
            // On a 2340x1080 screen, either branch gives (int)(1080*0.8) = 864 px. The cast
            // truncates, so 1081 gives 864.8, which becomes 864. Height wraps the content.
            if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
                mDialog.getWindow().setLayout((int) (dmDisplayMetrics.heightPixels * 0.8), LayoutParams.WRAP_CONTENT);
            } else {
                mDialog.getWindow().setLayout((int) (dmDisplayMetrics.widthPixels * 0.8), LayoutParams.WRAP_CONTENT);
            }
        }
    }
}
