/*
 * Checks the old password, the new password and the repeated new password, then sends them through
 * LoginControl.changePwd for the user name in SdkCenter's LoginInfo. initView wires only the
 * confirm button, so onClick acts on that one view. The checks run in a fixed order and stop at
 * the first failure with a toast: old password empty, new password empty, repeat empty, then
 * mismatch. On success the user name and the new password go to LoginControl.addNewAccount before
 * the dialog closes.
 */
package com.ht.sdk.layout.dialog.deprecated;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ht.sdk.center.LoginControl;
import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.layout.BaseDialogFragment;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.LoginInfo;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.view.LoadingDialog;

@Deprecated
public class ChangePwdDialog extends BaseDialogFragment implements View.OnClickListener {

    private EditText oldpwd_et, newpwd_et, newpwd_again_et;
    private Button comfirm;

    @Override
    public String getLayoutId() {
        return "ht_dialog_change_pwd";
    }


    @Override
    public void initView(View view) {
        oldpwd_et = view.findViewById(RUtil.getRInfo(getActivity(), "ht_change_oldpwd_et", "id"));
        newpwd_et = view.findViewById(RUtil.getRInfo(getActivity(), "ht_changepwd_newpwd_et", "id"));
        newpwd_again_et = view.findViewById(RUtil.getRInfo(getActivity(), "ht_changepwd_again_et", "id"));
        comfirm = view.findViewById(RUtil.getRInfo(getActivity(), "ht_changepwd_confirm", "id"));
        comfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // All three fields are trimmed, so a password typed with leading or trailing spaces is
        // checked and sent without them.
        String oldpwd = oldpwd_et.getText().toString().trim();
        String newpwd = newpwd_et.getText().toString().trim();
        String againpwd = newpwd_again_et.getText().toString().trim();
        if (view == comfirm) {
            if (TextUtils.isEmpty(oldpwd)) {
                showToast("请输入旧密码");
                return;
            }
            if (TextUtils.isEmpty(newpwd)) {
                showToast("请输入新密码");
                return;
            }
            if (TextUtils.isEmpty(againpwd)) {
                showToast("请再次输入新密码");
                return;
            }
            // Comparison is exact and case-sensitive, but it runs on the trimmed values, so "abc"
            // and "abc " count as equal.
            if (!newpwd.equals(againpwd)) {
                showToast("您输入的新密码不一致");
                return;
            }

            // Read only after every check passes; the callback captures it to pass the same user
            // name to addNewAccount.
            final LoginInfo loginInfo = SdkCenter.getInstance().getLoginInfo();

            LoadingDialog.showDialogForLoading(getActivity());
            LoginControl.getInstance().changePwd(loginInfo.getUname(), oldpwd, newpwd, new HttpCallBack<String>() {
                @Override
                public void fail(String msg) {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void success(String result) {
                    Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
                    LoginControl.getInstance().addNewAccount(getActivity(), loginInfo.getUname(), newpwd);
                    dismiss();
                }
            });

        }
    }
}
