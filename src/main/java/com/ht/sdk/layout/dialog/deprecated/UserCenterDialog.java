/*
 * Presents the user center menu: the current account name and app version, plus rows for password
 * change, phone binding, customer service, real-name verification and logout. initView reads the
 * LoginInfo from SdkCenter once and shows a not-logged-in label when it is null. onClick
 * dispatches the tapped row, using that stored reference for the bind and verification checks.
 * Rows that open another dialog replace this one, and logout closes it before handing over to
 * SdkCenter.
 */
package com.ht.sdk.layout.dialog.deprecated;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.layout.BaseDialogFragment;
import com.ht.sdk.layout.dialog.UserFcmDialog;
import com.ht.sdk.net.model.LoginInfo;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.util.common.SystemUtil;

/**
 * 用户中心弹窗
 */
@Deprecated
//TODO 逐渐废弃的类
public class UserCenterDialog extends com.ht.sdk.layout.BaseDialogFragment implements View.OnClickListener{
    private TextView versionTv, userAccountTv;

    private LinearLayout changepwdLy, bindphoneLy, serviceLy, fmcLy, exitLy,logoutLy;
    private LoginInfo mLoginInfo;

    @Override
    public String getLayoutId() {
        return "ht_dialog_usercenter";
    }

    @Override
    public void initView(View view) {
        versionTv = view.findViewById(RUtil.getRInfo(getActivity(), "ht_center_version_tv", "id"));
        userAccountTv = view.findViewById(RUtil.getRInfo(getActivity(), "ht_center_useraccount_tv", "id"));
        // Read once here; onClick uses this reference and does not ask SdkCenter again.
        mLoginInfo = SdkCenter.getInstance().getLoginInfo();
        if (mLoginInfo != null) {
            userAccountTv.setText(mLoginInfo.getUname());

        } else {
            userAccountTv.setText("用户未登录");

        }
        // The version text comes from SystemUtil.getVersion, using the mContext field inherited
        // from BaseDialogFragment.
        versionTv.setText(SystemUtil.getVersion(mContext));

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

        // The account rows below dereference mLoginInfo, so with no user logged in they only say
        // so. Each branch that opens another dialog shows it first and then dismisses this one.
        if (mLoginInfo == null && (view == changepwdLy || view == bindphoneLy || view == fmcLy)) {
            Toast.makeText(getActivity(), "用户未登录", Toast.LENGTH_SHORT).show();
            return;
        }
        if(view==changepwdLy){
           // Only a non-null value other than "1" blocks this row, so a null bind flag still lets
           // the change-password dialog open.
           if (mLoginInfo.getBindPhone() != null && !mLoginInfo.getBindPhone().equals("1")) {
                Toast.makeText(getActivity(), "修改密码，请先绑定手机", Toast.LENGTH_SHORT).show();
                return;
            }
            ChangePwdDialog changePwdDialog = new ChangePwdDialog();
            changePwdDialog.show(getFragmentManager(), "changepwd");
            dismiss();
        }else if(view==bindphoneLy){
            // Only an explicit "1" counts as already bound.
            if (mLoginInfo.getBindPhone() != null && mLoginInfo.getBindPhone().equals("1")) {
                Toast.makeText(getActivity(), "你已经绑定了手机", Toast.LENGTH_SHORT).show();
                return;
            }
            BingPhoneDialog bingPhoneDialog = new BingPhoneDialog();
            bingPhoneDialog.show(getFragmentManager(), "bingdingphone");
            dismiss();
        }else if(view==serviceLy){
            CustomerDialog customerDialog=new CustomerDialog();
            customerDialog.show(getFragmentManager(),"customerdialog");
            dismiss();
        }else if(view==logoutLy){
            // Logout has no follow-up dialog, so this one is closed and SdkCenter is given the
            // hosting activity.
            dismiss();
            SdkCenter.getInstance().logout(getActivity());
        }else if(view==fmcLy){
            // An fcm value of "1" means verification is done. mLoginInfo cannot be null here,
            // because the check at the top returns first for this row.
            if (mLoginInfo.getFcm().equals("1")) {
                Toast.makeText(getActivity(), "你已经完成了实名认证", Toast.LENGTH_SHORT).show();
                return;
            }
            UserFcmDialog userFcmDialog = new UserFcmDialog();
            userFcmDialog.show(getFragmentManager(), "userfcm");
            dismiss();
        }
    }
}
