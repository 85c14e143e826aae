/*
 * Collects a new password twice and, when both entries are non-empty and equal, sends it with the
 * user name from setuName to LoginControl.resetPwd, closing the dialog on success. setuName has to
 * be called before the user confirms, because the request reads uName at click time. The name and
 * code setters only store values and do no checks.
 */
package com.ht.sdk.layout.dialog.deprecated;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ht.sdk.center.LoginControl;
import com.ht.sdk.layout.BaseDialogFragment;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.view.LoadingDialog;

/**
 * 重置密码弹窗
 */
@Deprecated
//TODO 逐渐废弃的类
public class ResetPwdDialog extends com.ht.sdk.layout.BaseDialogFragment implements View.OnClickListener{
    private Button confirmBtn;
    private EditText pwd_et,pwd_again_et;
    private String uName;
    private String code;
    @Override
    public String getLayoutId() {
        return "ht_dialog_reset_pwd";
    }

    /**
     * The caller sets this before showing the dialog; a name that was never set is passed to
     * resetPwd as null.
     */
    public void setuName(String uName){
        this.uName=uName;
    }

    public void setCode(String code){
        this.code=code;
    }

    @Override
    public void initView(View view) {
        confirmBtn=view.findViewById(RUtil.getRInfo(getActivity(),"ht_reset_pwd_confirm","id"));
        confirmBtn.setOnClickListener(this);

        pwd_et=view.findViewById(RUtil.getRInfo(getActivity(),"ht_resetpwd_pwd_et","id"));
        pwd_again_et=view.findViewById(RUtil.getRInfo(getActivity(),"ht_resetpwd_again_et","id"));
    }

    @Override
    public void onClick(View view) {
        if(view==confirmBtn){
           String pwd= pwd_et.getText().toString().trim();
            String pwdagain= pwd_again_et.getText().toString().trim();
            // The checks run in order, so only the first problem is reported. Passwords are
            // compared after trimming, so leading or trailing spaces never cause a mismatch.
            if(TextUtils.isEmpty(pwd)){
                Toast.makeText(getActivity(),"请输入密码",Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(pwdagain)){
                Toast.makeText(getActivity(),"请再次输入密码",Toast.LENGTH_SHORT).show();
            }else if(!pwd.equals(pwdagain)){
                Toast.makeText(getActivity(),"两次输入的密码不一致",Toast.LENGTH_SHORT).show();
            }else {
                LoadingDialog.showDialogForLoading(getActivity());
                // The second argument is a fixed type string and the fourth an empty string; on
                // success the result string is not read.
                LoginControl.getInstance().resetPwd(uName, "phone", pwd, "", new HttpCallBack<String>() {
                    @Override
                    public void fail(String msg) {
                        // The server message is shown and the dialog stays open, so the user can
                        // try again.
                        Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void success(String result) {
                        Toast.makeText(getActivity(),"重置密码成功",Toast.LENGTH_SHORT).show();
                        dismiss();
                    }
                });
            }
        }
    }
}
