/*
 * Builds a user center menu that shows the logged-in account name and the app version. It has
 * entries for password change, phone binding, customer service, real-name verification and logout.
 * The login info is read once in initView from SdkCenter and kept in mLoginInfo, which onClick
 * then uses to gate the entries. Most entries open another dialog fragment through the fragment
 * manager and then dismiss this one. Logout dismisses first and then calls SdkCenter logout.
 */
package com.ht.sdk.layout.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.net.model.LoginInfo;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.util.common.SystemUtil;

@Deprecated
public class UserCenterDialog extends BaseDialogFragment implements View.OnClickListener {

    private LinearLayout changepwdLy;
    private LinearLayout bindphoneLy;
    private LinearLayout serviceLy;
    private LinearLayout fmcLy;
    private LinearLayout exitLy;
    private LinearLayout logoutLy;
    private TextView userAccountTv;
    private TextView versionTv;
    /**
     * A snapshot taken in initView; a login that happens while this dialog is open is not seen
     * until the view is rebuilt.
     */
    private LoginInfo mLoginInfo;

    @Override
    public String getLayoutId() {
        return "ht_dialog_usercenter";
    }

    @Override
    public void initView(View view) {
        versionTv = view.findViewById(RUtil.getRInfo(getActivity(), "ht_center_version_tv", "id"));
        userAccountTv = view.findViewById(RUtil.getRInfo(getActivity(), "ht_center_useraccount_tv", "id"));
        mLoginInfo = SdkCenter.getInstance().getLoginInfo();
        if (mLoginInfo != null) {
            userAccountTv.setText(mLoginInfo.getUname());
        } else {
            userAccountTv.setText("用户未登录");
        }
        versionTv.setText(SystemUtil.getVersion(mContext));
        //我的账号
        changepwdLy = view.findViewById(RUtil.getRInfo(getActivity(), "ht_center_password_ly", "id"));
        changepwdLy.setOnClickListener(this);
        bindphoneLy = view.findViewById(RUtil.getRInfo(getActivity(), "ht_center_bind_ly", "id"));
        bindphoneLy.setOnClickListener(this);
        serviceLy = view.findViewById(RUtil.getRInfo(getActivity(), "ht_center_customer_ly", "id"));
        serviceLy.setOnClickListener(this);
        fmcLy = view.findViewById(RUtil.getRInfo(getActivity(), "ht_center_fcm_ly", "id"));
        fmcLy.setOnClickListener(this);
        exitLy = view.findViewById(RUtil.getRInfo(getActivity(), "ht_center_exit_ly", "id"));
        exitLy.setOnClickListener(this);
        logoutLy = view.findViewById(RUtil.getRInfo(getActivity(), "ht_center_logout_ly", "id"));
        logoutLy.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Customer service and logout stay usable when not logged in; the three account entries
        // need mLoginInfo and would otherwise dereference null below.
        if (mLoginInfo == null && (view == changepwdLy || view == bindphoneLy || view == fmcLy)) {
            Toast.makeText(getActivity(), "用户未登录", Toast.LENGTH_SHORT).show();
            return;
        }
        if (view == changepwdLy) {
            // Password change is refused only when the bind flag is present and not "1"; a null
            // flag lets it through.
            if (mLoginInfo.getBindPhone() != null && !mLoginInfo.getBindPhone().equals("1")) {
                Toast.makeText(getActivity(), "修改密码，请先绑定手机", Toast.LENGTH_SHORT).show();
                return;
            }
            ChangePwdDialog changePwdDialog = new ChangePwdDialog();
            changePwdDialog.show(getFragmentManager(), "changepwd");
            dismiss();
        } else if (view == bindphoneLy) {
            // The inverse check: binding is refused only when the flag equals "1", so a null flag
            // opens the bind dialog.
            if (mLoginInfo.getBindPhone() != null && mLoginInfo.getBindPhone().equals("1")) {
                Toast.makeText(getActivity(), "你已经绑定了手机", Toast.LENGTH_SHORT).show();
                return;
            }
            BingPhoneDialog dialog = new BingPhoneDialog();
            dialog.show(getFragmentManager(), "bingdingphone");
            dismiss();
        } else if (view == serviceLy) {
            CustomerDialog dialog = new CustomerDialog();
            dialog.show(getFragmentManager(), "customerdialog");
            dismiss();
        } else if (view == logoutLy) {
            // Logout has no login check, so it runs even when mLoginInfo is null.
            dismiss();
            SdkCenter.getInstance().logout(getActivity());
        } else if (view == fmcLy) {
            // A flag of "1" means verification is already done, so the verification dialog is not
            // opened.
            if (mLoginInfo.getFcm().equals("1")) {
                Toast.makeText(getActivity(), "你已经完成了实名认证", Toast.LENGTH_SHORT).show();
                return;
            }
            UserFcmDialog fcmDialog = new UserFcmDialog();
            fcmDialog.show(getFragmentManager(), "userfcm");
            dismiss();
        }
    }
}
