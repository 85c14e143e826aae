/*
 * Dialog for binding a phone number to the logged-in account. The code button validates the number
 * and requests an SMS code of type BIND_PHONE_CODE, and the countdown starts only after the server
 * reports success. The confirm button validates the number and the code, shows a loading dialog
 * and calls LoginControl.bindingPhone with the cached uname and uid. On success it shows the
 * server's message, dismisses the dialog, and records bindPhone "1" and the new phone in
 * SdkCenter's cached LoginInfo.
 */
package com.ht.sdk.layout.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ht.sdk.center.LoginControl;
import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.LoginInfo;
import com.ht.sdk.util.Constants;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.view.CountDownTimerButton;
import com.ht.sdk.view.LoadingDialog;

/**
 * @Description: 绑定手机号框
 */
@Deprecated
public class BingPhoneDialog extends BaseDialogFragment implements View.OnClickListener {
    private Button mConfirmBtn;
    private CountDownTimerButton mCodeBtn;

    private EditText et_phone ;
    private EditText et_code;

    @Override
    public String getLayoutId() {
        return "ht_dialog_binding_phone";
    }

    @Override
    public void initView(View view) {
        mConfirmBtn = view.findViewById(RUtil.getRInfo(getActivity(),"ht_binding_confirm_btn","id"));
        mConfirmBtn.setOnClickListener(this);
        mCodeBtn = view.findViewById(RUtil.getRInfo(getActivity(),"ht_binding_get_code_btn","id"));
        mCodeBtn.setOnClickListener(this);

        et_phone = view.findViewById(RUtil.getRInfo(getActivity(),"ht_binding_phone_number_et","id"));
        et_code = view.findViewById(RUtil.getRInfo(getActivity(),"ht_binding_phone_code_et","id"));
    }

    @Override
    public void onClick(View view) {

        // Both inputs and the login info are read on every click, before the branch on which
        // button was pressed.
        String phone = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        LoginInfo loginInfo = SdkCenter.getInstance().getLoginInfo();
        if(view == mConfirmBtn){
            // Only the length is checked: the trimmed text must be exactly 11 characters, and
            // digits are not verified, so a 10-character entry is rejected.
            if(phone.length()!=11){
                showToast("请输入正确的手机号码");
            }else if(TextUtils.isEmpty(code)){
                showToast("请输入短信验证码");
            }else {
                LoadingDialog.showDialogForLoading(getActivity(),"绑定中...");
                LoginControl.getInstance().bindingPhone(loginInfo.getUname(), loginInfo.getUid(), phone,code, new HttpCallBack<String>() {
                    @Override
                    public void fail(String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void success(String result) {
                        showToast(result);
                        // dismiss is the state-safe override from BaseDialogFragment. The phone
                        // stored afterwards is the value read when the button was clicked, not the
                        // field's current text.
                        dismiss();
                        SdkCenter.getInstance().getLoginInfo().setBindPhone("1");
                        SdkCenter.getInstance().getLoginInfo().setPhone(phone);
                    }
                });
            }
        }else if(view == mCodeBtn){
            if(phone.length()!=11){
                showToast("请输入正确的手机号码");
                return;
            }
            // The request sends the cached uname together with the phone so the server can issue a
            // binding-type code.
            LoginControl.getInstance().getPhoneCode(phone, loginInfo.getUname(), Constants.CODE_TYPE.BIND_PHONE_CODE, new HttpCallBack<String>() {
                @Override
                public void fail(String msg) {
                    showToast(msg);
                }

                @Override
                public void success(String msg) {
                    // The timer starts only on success, so a failed request leaves the button
                    // usable for an immediate retry.
                    mCodeBtn.startTimer();
                    showToast(msg);
                }
            });
        }

    }
}
