/*
 * Presents account actions for the logged-in user: changing the password, binding a phone,
 * real-name verification and logout. initView reads the LoginInfo from SdkCenter once and wires
 * the rows. onResume calls initData every time, which disables and relabels the rows for steps
 * already done and shows the bound phone as formatted by StringUtil.phoneToSc. initData uses the
 * object captured in initView and does not fetch it again. onClick opens the matching dialog on
 * top of this one, or refuses with a toast when the step is already done or a phone must be bound
 * first.
 */
package com.ht.sdk.layout.dialog.deprecated;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.layout.BaseDialogFragment;
import com.ht.sdk.layout.dialog.UserFcmDialog;
import com.ht.sdk.net.model.LoginInfo;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.util.common.StringUtil;

/**
 * 用户中心
 */
@Deprecated
//TODO 逐渐废弃的类
public class UserAccountDialog extends com.ht.sdk.layout.BaseDialogFragment implements View.OnClickListener {

    private TextView phone_tv;

    /**
     * Declared as View so the layout can use any view type; the relabelling in initData happens
     * only when these are Buttons.
     */
    private View change_pwd, binding_phone, user_fcm;
    private Button user_logout;

    private LoginInfo mLoginInfo;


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

    private void initData() {
        // An fcm value of "1" marks verification as done; the view is disabled and relabelled only
        // when it is actually a Button.
        if (mLoginInfo.getFcm().equals("1") && user_fcm instanceof Button) {
            ((Button) user_fcm).setEnabled(false);
            ((Button) user_fcm).setText("已认证");
        }
        if (mLoginInfo.getBindPhone() != null && mLoginInfo.getBindPhone().equals("1")) {
            String phonetext = StringUtil.phoneToSc(mLoginInfo.getPhone());
            // The phone text is appended after two tabs to the label without any earlier one, and
            // index is where it starts, so only that part is coloured. For example, with a
            // 2-character label and a 7-character phone text, the span covers indices 4 to 11.
            String text = phone_tv.getText().toString().split("\t\t")[0] + "\t\t" + phonetext;
            int index = text.indexOf(phonetext);
            SpannableString sp2 = new SpannableString(text);
            sp2.setSpan(new ForegroundColorSpan(Color.rgb(246, 168, 136)), index, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            phone_tv.setText(sp2);
            if (binding_phone instanceof Button) {
                ((Button) binding_phone).setEnabled(false);
                ((Button) binding_phone).setText("已绑定");
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public void onClick(View v) {
        if (change_pwd == v) {
            // A null bind flag passes this check, so the change-password dialog still opens when
            // the flag is missing.
            if (mLoginInfo.getBindPhone() != null && !mLoginInfo.getBindPhone().equals("1")) {
                Toast.makeText(getActivity(), "修改密码，请先绑定手机", Toast.LENGTH_SHORT).show();
                return;
            }
            ChangePwdDialog changePwdDialog = new ChangePwdDialog();
            changePwdDialog.show(getFragmentManager(), "changepwd");
        } else if (binding_phone == v) {
            // Only an explicit "1" counts as bound, the same test initData uses before disabling
            // the row.
            if (mLoginInfo.getBindPhone() != null && mLoginInfo.getBindPhone().equals("1")) {
                Toast.makeText(getActivity(), "你已经绑定了手机", Toast.LENGTH_SHORT).show();
                return;
            }
            BingPhoneDialog bingPhoneDialog = new BingPhoneDialog();
            bingPhoneDialog.show(getFragmentManager(), "bingdingphone");
        } else if (user_fcm == v) {
            if (mLoginInfo.getFcm().equals("1")) {
                Toast.makeText(getActivity(), "你已经完成了实名认证", Toast.LENGTH_SHORT).show();
                return;
            }
            UserFcmDialog userFcmDialog = new UserFcmDialog();
            userFcmDialog.show(getFragmentManager(), "userfcm");

        } else if (user_logout == v) {
            // This dialog is dismissed before logout, which receives the hosting activity.
            dismiss();
            SdkCenter.getInstance().logout(getActivity());
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the bound and verified labels are applied again whenever the
        // dialog returns to the foreground.
        initData();
    }

    public interface LogoutCallback {
        void fail(String msg);

        void success(String result);
    }

}
