/*
 * Password-change panel. The confirm button checks that the old, new and repeated passwords are
 * filled in and that the two new entries match, then asks LoginControl to change the password for
 * the current user name. On success it hands the user name and new password to
 * LoginControl.addNewAccount and returns to the previous panel. On failure it only shows the
 * server message.
 */
package com.ht.sdk.layout.center;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ht.sdk.center.LoginControl;
import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.layout.BaseView;
import com.ht.sdk.layout.callback.IClickCenterBack;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.LoginInfo;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.view.LoadingDialog;

/**
 *	修改密码视图  
 */
public class ChangePasswordView extends BaseView {

	private EditText oldpwd_et;
	private EditText newpwd_et;
	private EditText newpwd_again_et;
	private Button comfirm;
	
	public ChangePasswordView(Activity mActivity, IClickCenterBack callback) {
		super(mActivity, callback);
	}

	@Override
	protected String getLayout() {
		return "ht_center_change_view";

	}

	@Override
	protected void initView() {
		oldpwd_et = mView.findViewById(RUtil.getRInfo(mActivity,"ht_change_oldpwd_et", "id"));
		newpwd_et = mView.findViewById(RUtil.getRInfo(mActivity,"ht_changepwd_newpwd_et", "id"));
		newpwd_again_et = mView.findViewById(RUtil.getRInfo(mActivity,"ht_changepwd_again_et", "id"));
		comfirm = mView.findViewById(RUtil.getRInfo(mActivity,"ht_changepwd_confirm", "id"));
		comfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Inputs are trimmed, so leading or trailing spaces are dropped from the password that is
		// checked and sent.
		final String oldpwd = oldpwd_et.getText().toString().trim();
		final String newpwd = newpwd_et.getText().toString().trim();
		final String againpwd = newpwd_again_et.getText().toString().trim();
		
		if (v == comfirm) {
			// Checks run in order and stop at the first failure, so only one toast appears. For
			// example, an empty old password together with mismatched new ones reports only the
			// missing old password.
			if (TextUtils.isEmpty(oldpwd)) {
				showToast("请输入旧密码");
				return;
			} else if (TextUtils.isEmpty(newpwd)) {
				showToast("请输入新密码");
				return;
			} else if (TextUtils.isEmpty(againpwd)) {
				showToast("请再次输入新密码");
				return;
			} else if (!newpwd.equals(againpwd)) {
				showToast("您输入的新密码不一致");
				return;
			}
			
			
			final LoginInfo loginInfo = SdkCenter.getInstance().getLoginInfo();
			LoadingDialog.showDialogForLoading(mActivity);
			LoginControl.getInstance().changePwd(loginInfo.getUname(), oldpwd, newpwd, new HttpCallBack<String>() {

				@Override
				public void fail(String errorMsg) {
					Toast.makeText(mActivity, errorMsg, Toast.LENGTH_SHORT).show();

				}

				@Override
				public void success(String successMsg) {
					Toast.makeText(mActivity, successMsg, Toast.LENGTH_SHORT).show();
					// Runs before goback and uses newpwd, so addNewAccount receives the password
					// the server has just accepted.
					LoginControl.getInstance().addNewAccount(mActivity, loginInfo.getUname(), newpwd);
					goback();
				}
			});
		}
	}

}
