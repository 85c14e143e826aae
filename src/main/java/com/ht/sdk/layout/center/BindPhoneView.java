/*
 * Phone-binding panel. The code button validates the number and asks LoginControl to send an SMS
 * code, starting the countdown once the request succeeds. The confirm button validates the number
 * and the code, then binds them to the current user's name and uid. On success it marks the shared
 * LoginInfo as bound with the new phone and returns to the previous panel.
 */
package com.ht.sdk.layout.center;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ht.sdk.center.LoginControl;
import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.layout.BaseView;
import com.ht.sdk.layout.callback.IClickCenterBack;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.LoginInfo;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.view.CountDownTimerButton;
import com.ht.sdk.view.LoadingDialog;

/**
 *	 绑定手机视图  
 */
public class BindPhoneView extends BaseView {

	private EditText et_phone;
	private EditText et_code;
	private CountDownTimerButton mCodeBtn;
	private Button mConfirmBtn;
	
	public BindPhoneView(Activity context, IClickCenterBack callback) {
		super(context, callback);
	}

	@Override
	protected String getLayout() {
		return "ht_center_bind_view";
	}

	@Override
	protected void initView() {
		mConfirmBtn = mView.findViewById(RUtil.getRInfo(mActivity, "ht_binding_confirm_btn", "id"));
		mConfirmBtn.setOnClickListener(this);
		
		mCodeBtn = mView.findViewById(RUtil.getRInfo(mActivity, "ht_binding_get_code_btn", "id"));
		mCodeBtn.setOnClickListener(this);
		
		et_phone = mView.findViewById(RUtil.getRInfo(mActivity, "ht_binding_phone_number_et", "id"));
		et_code = mView.findViewById(RUtil.getRInfo(mActivity, "ht_binding_phone_code_et", "id"));
		
	}

	@Override
	public void onClick(View v) {
		// Both inputs and the login info are read on every click, whichever button was pressed.
		// trim removes only outer whitespace, so inner spaces still count toward the 11-character
		// check.
		final String phone = et_phone.getText().toString().trim();
		final String code = et_code.getText().toString().trim();
		final LoginInfo loginInfo = SdkCenter.getInstance().getLoginInfo();
		
		if (v == mConfirmBtn) {
			
			if (phone.length() != 11) {
				showToast("请输入正确的手机号码");
				return;
			} else if (TextUtils.isEmpty(code)) {
				showToast("请输入短信验证码");
				return;
			}
			
			LoadingDialog.showDialogForLoading(mActivity, "绑定中...");
			LoginControl.getInstance().bindingPhone(loginInfo.getUname(), loginInfo.getUid(), phone, code, new HttpCallBack<String>() {

				@Override
				public void fail(String errorMsg) {
					showToast(errorMsg);
				}

				@Override
				public void success(String successMsg) {
					showToast(successMsg);
					// Setting bindPhone to "1" is the flag CenterView checks to refuse a second
					// binding.
					SdkCenter.getInstance().getLoginInfo().setBindPhone("1");
					SdkCenter.getInstance().getLoginInfo().setPhone(phone);
					goback();
				}
			});
			
			
		} else if (v == mCodeBtn){
			
			if (phone.length() != 11) {
				showToast("请输入正确的手机号码");
				return;
			}
			LoginControl.getInstance().getPhoneCode(phone, loginInfo.getUname(), "2", new HttpCallBack<String>() {

				@Override
				public void fail(String error) {
					showToast(error);
				}

				@Override
				public void success(String result) {
					// The countdown starts only after the server accepts the request, so a failed
					// send leaves the button usable immediately.
					mCodeBtn.startTimer();
					showToast(result);
				}
			});
			
		}
	}
}
