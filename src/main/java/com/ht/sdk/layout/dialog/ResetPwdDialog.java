/*
 * Deprecated dialog that asks for a new password twice and submits it through
 * LoginControl.resetPwd for the account name given by setuName. initView binds the confirm button
 * and both fields. onClick checks them, and only after every check passes does it show the loading
 * dialog and send the request, reporting the outcome as a toast.
 */
package com.ht.sdk.layout.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ht.sdk.center.LoginControl;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.view.LoadingDialog;

@Deprecated
public class ResetPwdDialog extends BaseDialogFragment implements View.OnClickListener{
    private Button confirmBtn;
    private EditText pwd_et,pwd_again_et;
    /**
     * uName is passed unchanged as the first argument of resetPwd, so setuName has to be called
     * before the user can press confirm.
     */
    private String code,uName;
    @Override
    public String getLayoutId() {
        return "ht_dialog_reset_pwd";
    }

    @Override
    public void initView(View view) {
        confirmBtn= view.findViewById(RUtil.getRInfo(getActivity(),"ht_reset_pwd_confirm","id"));
        confirmBtn.setOnClickListener(this);
        pwd_et= view.findViewById(RUtil.getRInfo(getActivity(),"ht_resetpwd_pwd_et","id"));
        pwd_again_et= view.findViewById(RUtil.getRInfo(getActivity(),"ht_resetpwd_again_et","id"));
    }

    @Override
    public void onClick(View view) {
        if(view==confirmBtn){
            // Both values are trimmed, so a field holding only spaces counts as empty and "abc "
            // matches "abc".
            String pwd=pwd_et.getText().toString().trim();
            String pwdAgain=pwd_again_et.getText().toString().trim();
            // Checks run in order and stop at the first failure with one toast; with both fields
            // empty only the first prompt appears.
            if(TextUtils.isEmpty(pwd)){
                Toast.makeText(getActivity(),"请输入密码",Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(pwdAgain)){
                Toast.makeText(getActivity(),"请再次输入密码",Toast.LENGTH_SHORT).show();
            }else if(!pwd.equals(pwdAgain)){
                Toast.makeText(getActivity(),"两次输入的密码不一致",Toast.LENGTH_SHORT).show();
            }else{
                LoadingDialog.showDialogForLoading(getActivity());
                // The arguments are the stored account name, the literal "phone", the new password
                // and an empty string, in that order.
                LoginControl.getInstance().resetPwd(uName, "phone", pwd, "", new HttpCallBack<String>() {
                    @Override
                    public void fail(String errmsg) {
                        Toast.makeText(getActivity(),errmsg,Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void success(String message) {
                        Toast.makeText(getActivity(),"重置密码成功",Toast.LENGTH_SHORT).show();
                        // Only success closes the dialog; on failure the server message is shown
                        // and the fields stay filled for another try.
                        dismiss();
                    }
                });
            }

        }
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setuName(String uName) {
        this.uName = uName;
    }
}
