/*
 * Deprecated account panel that reads the current LoginInfo from SdkCenter in initView and
 * refreshes the views from it on each onResume. An identity flag or bound-phone flag equal to "1"
 * disables the matching control, and a bound phone is shown masked and colored. Clicks open
 * ChangePwdDialog, BingPhoneDialog or UserFcmDialog unless the same flags say the step is done or
 * not allowed. The logout button dismisses the panel before calling SdkCenter.logout.
 */
package com.ht.sdk.layout.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.net.model.LoginInfo;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.util.common.StringUtil;

/*
* 账号相关的
*
* */
@Deprecated
public class UserAccountDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Declared as plain Views; initData only changes their enabled state and text when the layout
     * actually uses a Button for them.
     */
    private View change_pwd, binding_phone, user_fcm;
    private Button user_logout;
    private LoginInfo mLoginInfo;
    private TextView phone_tv;


    private void initData() {
        if (mLoginInfo.getFcm().equals("1")) {
            if (user_fcm instanceof Button) {
                ((Button) user_fcm).setEnabled(false);
                ((Button) user_fcm).setText("已认证");
            }
        }
        if (mLoginInfo.getBindPhone() != null && mLoginInfo.getBindPhone().equals("1")) {
            // The masked number replaces whatever follows the first tab pair, so repeated onResume
            // calls do not stack numbers: "Label\t\tA" becomes "Label\t\t" plus the masked value.
            String temp = StringUtil.phoneToSc(mLoginInfo.getPhone());
            String phoneText = phone_tv.getText().toString().split("\t\t")[0] + "\t\t" + temp;
            int start = phoneText.indexOf(temp);
            SpannableString phoneSp = new SpannableString(phoneText);
            // The color span runs from where the masked value starts to the end of the text.
            phoneSp.setSpan(new ForegroundColorSpan(Color.rgb(246, 168, 136)), start, phoneText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            phone_tv.setText(phoneSp);
            if (binding_phone instanceof Button) {
                ((Button) binding_phone).setEnabled(false);
                ((Button) binding_phone).setText("已绑定");
            }
        }
    }

    @Override
    public String getLayoutId() {
        return "ht_dialog_account";
    }

    @Override
    public void initView(View view) {
        mLoginInfo = SdkCenter.getInstance().getLoginInfo();
        change_pwd = view.findViewById(RUtil.getRInfo(getActivity(), "ht_change_pwd", "id"));
        change_pwd.setOnClickListener(this);
        binding_phone = view.findViewById(RUtil.getRInfo(getActivity(), "ht_binding_phone", "id"));
        binding_phone.setOnClickListener(this);
        phone_tv = view.findViewById(RUtil.getRInfo(getActivity(), "ht_binding_phone_tv", "id"));
        user_fcm = view.findViewById(RUtil.getRInfo(getActivity(), "ht_user_fcm", "id"));
        user_fcm.setOnClickListener(this);
        user_logout = view.findViewById(RUtil.getRInfo(getActivity(), "ht_user_logout_btn", "id"));
        user_logout.setOnClickListener(this);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        if (change_pwd == view) {
            // Changing the password needs a bound phone; a null bind flag skips this check and
            // opens the dialog.
            if (mLoginInfo.getBindPhone() != null && !mLoginInfo.getBindPhone().equals("1")) {
                Toast.makeText(getActivity(), "修改密码，请先绑定手机", Toast.LENGTH_SHORT).show();
                return;
            }
            new ChangePwdDialog().show(getFragmentManager(), "changepwd");
        } else if (binding_phone == view) {
            if (mLoginInfo.getBindPhone() != null && mLoginInfo.getBindPhone().equals("1")) {
                Toast.makeText(getActivity(), "你已经绑定了手机", Toast.LENGTH_SHORT).show();
                return;
            }
            new BingPhoneDialog().show(getFragmentManager(), "bingdingphone");
        } else if (user_fcm == view) {
            if (mLoginInfo.getFcm().equals("1")) {
                Toast.makeText(getActivity(), "你已经完成了实名认证", Toast.LENGTH_SHORT).show();
                return;
            }
            new UserFcmDialog().show(getFragmentManager(), "userfcm");
        } else if (user_logout == view) {
            dismiss();
            SdkCenter.getInstance().logout(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here rather than in initView re-applies the flags each time the dialog
        // resumes, using the LoginInfo read at creation.
        initData();
    }

    /**
     * Callback with separate success and failure methods, each given a message string.
     */
    public interface LogoutCallback {
        void success(String msg);

        void fail(String msg);
    }


}
