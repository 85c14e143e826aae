/*
 * Collects a phone number and an SMS code and submits them through LoginControl.bindingPhone for
 * the account held in SdkCenter's current LoginInfo. initView looks up the confirm button, the
 * countdown code button and both text fields by resource name, and onClick then branches on which
 * of the two buttons was pressed. The code button asks the server for an SMS code and starts its
 * countdown only when that request succeeds. The confirm button sends the binding request and, on
 * success, closes the dialog and writes the bind flag and the phone into the shared LoginInfo.
 * onClick reads the fields that initView assigns, so initView must have run first.
 */
package com.ht.sdk.layout.dialog.deprecated;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ht.sdk.center.LoginControl;
import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.layout.BaseDialogFragment;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.LoginInfo;
import com.ht.sdk.util.Constants;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.view.CountDownTimerButton;
import com.ht.sdk.view.LoadingDialog;

@Deprecated
public class BingPhoneDialog extends BaseDialogFragment implements View.OnClickListener {

    private Button mConfirmBtn;
    private CountDownTimerButton mCodeBtn;
    private EditText et_phone, et_code;

    @Override
    public String getLayoutId() {
        return "ht_dialog_binding_phone";
    }


    @Override
    public void initView(View view) {
        // IDs are looked up by name at runtime through RUtil, so these names must exist in the
        // layout named by getLayoutId, or findViewById returns null and the setOnClickListener
        // calls below throw.
        mConfirmBtn = view.findViewById(RUtil.getRInfo(getActivity(), "ht_binding_confirm_btn", "id"));
        mConfirmBtn.setOnClickListener(this);
        mCodeBtn = view.findViewById(RUtil.getRInfo(getActivity(), "ht_binding_get_code_btn", "id"));
        mCodeBtn.setOnClickListener(this);
        et_phone = view.findViewById(RUtil.getRInfo(getActivity(), "ht_binding_phone_number_et", "id"));
        et_code = view.findViewById(RUtil.getRInfo(getActivity(), "ht_binding_phone_code_et", "id"));
    }

    @Override
    public void onClick(View view) {
        // Both fields are read on every click, before the button check, so both branches share one
        // trimmed copy; phone is final because the success callback captures it.
        final String phone = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();

        final LoginInfo loginInfo = SdkCenter.getInstance().getLoginInfo();

        if (view == mConfirmBtn) {
            // The only phone check is length after trimming. trim removes only leading and
            // trailing spaces, so "138 0000 0000" has length 13 and is rejected; no check is made
            // that the characters are digits.
            if (phone.length() != 11) {
                showToast("请输入正确的手机号码");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                showToast("请输入短信验证码");
                return;
            }
            LoadingDialog.showDialogForLoading(getActivity(), "绑定中...");
            LoginControl.getInstance().bindingPhone(loginInfo.getUname(), loginInfo.getUid(), phone, code, new HttpCallBack<String>() {

                @Override
                public void fail(String msg) {
                    showToast(msg);
                }

                @Override
                public void success(String result) {
                    showToast(result);
                    dismiss();

                    // Updates the cached LoginInfo in place, so later reads through SdkCenter see
                    // the bound flag "1" and the new phone.
                    SdkCenter.getInstance().getLoginInfo().setBindPhone("1");
                    SdkCenter.getInstance().getLoginInfo().setPhone(phone);
                }
            });

        } else if (view == mCodeBtn) {
            if (phone.length() != 11) {
                showToast("请输入正确的手机号码");
                return;
            }

            LoginControl.getInstance().getPhoneCode(phone, loginInfo.getUname(), Constants.CODE_TYPE.BIND_PHONE_CODE, new HttpCallBack<String>() {
                @Override
                public void fail(String msg) {
                    showToast(msg);
                }

                @Override
                public void success(String result) {
                    // The countdown starts only after the server accepts the request; on failure
                    // only the server message is shown.
                    mCodeBtn.startTimer();
                    showToast(result);
                }
            });
        }
    }

}
