/*
 * Collects the old password and the new password twice, and submits a password change for the
 * logged-in user. onClick checks the fields in a fixed order and shows only the first failing
 * message. When every check passes, it calls LoginControl.changePwd with the current user name. On
 * success it stores the new password through addNewAccount and closes the dialog; on failure it
 * shows the server message and stays open.
 */
package com.ht.sdk.layout.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ht.sdk.center.LoginControl;
import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.LoginInfo;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.view.LoadingDialog;

/**
 * 修改密码
 */
@Deprecated
public class ChangePwdDialog extends BaseDialogFragment implements View.OnClickListener{

    private EditText oldpwd_et;
    private EditText newpwd_et;
    private EditText newpwd_again_et;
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
        // Inputs are trimmed, so a field holding only spaces counts as empty, and leading or
        // trailing spaces are never sent as part of a password.
        String oldpwd = oldpwd_et.getText().toString().trim();
        final String newpwd = newpwd_et.getText().toString().trim();
        String newpwdagain = newpwd_again_et.getText().toString().trim();
        if (view == comfirm) {
            if (TextUtils.isEmpty(oldpwd)) {
                showToast("请输入旧密码");
            } else if (TextUtils.isEmpty(newpwd)) {
                showToast("请输入新密码");
            } else if (TextUtils.isEmpty(newpwdagain)) {
                showToast("请再次输入新密码");
            } else if (!newpwd.equals(newpwdagain)) {
                showToast("您输入的新密码不一致");
            } else {
                // Kept final so the callback stores the new password under the same user name it
                // submitted.
                final LoginInfo loginInfo = SdkCenter.getInstance().getLoginInfo();
                LoadingDialog.showDialogForLoading(getActivity());
                LoginControl.getInstance().changePwd(loginInfo.getUname(), oldpwd, newpwd,
                        new HttpCallBack<String>() {
                            @Override
                            public void fail(String msg) {
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            }
                            @Override
                            public void success(final String result) {
                                Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
                                // Records the user name with the new password, captured as the
                                // final newpwd from when the request was made.
                                LoginControl.getInstance().addNewAccount(getActivity(), loginInfo.getUname(), newpwd);
                                ChangePwdDialog.this.dismiss();
                            }
                        });
            }
        }
    }
}
