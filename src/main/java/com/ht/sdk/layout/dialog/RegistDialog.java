/*
 * Registration form that fills itself with a server-generated account and password when it opens
 * and on each refresh click, then submits the field contents through LoginControl.quickRegist. The
 * time field throttles refresh requests, and isReging blocks a second submit until the first one
 * answers. On success the game listener receives the account, the password and whether the account
 * equals the last generated one, and the dialog closes. The agreement checkbox must be ticked
 * before any field checks run.
 */
package com.ht.sdk.layout.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ht.sdk.center.LoginControl;
import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.RandomAccountInfo;
import com.ht.sdk.net.model.RegisterInfo;
import com.ht.sdk.util.Constants;
import com.ht.sdk.util.DialogManager;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.util.ToastUtils;
import com.ht.sdk.view.CustomEditText;
import com.ht.sdk.view.LoadingDialog;

@Deprecated
public class RegistDialog extends BaseDialogFragment implements View.OnClickListener{

	private Button confirmBtn;

	private CustomEditText pwd_et;
	private CustomEditText account_et;
	private TextView userAgreet;
	private TextView userPrivacy;
	private CheckBox checkBox;

	private boolean isRandom = false;
	private String mRandomAccount;
	private String mRandomPassword;

	private ImageView refreshAccount;

	/** 随机账号请求的最小时间间隔为 2000 ms */
	private static final int MIN_TIME = 2000;

	/** 上次请求随机账号的时间 ms 数 */
	private long time = 0;

	private void getRandomAccount(){

		long nowTime = System.currentTimeMillis();
		// Requests less than MIN_TIME apart are dropped: a click 1500 ms after the last accepted
		// one is refused and time stays unchanged, so the next try is measured from the same
		// point.
		if(nowTime - time < MIN_TIME){
			Logs.i("随机账号注册请求过于频繁");
			ToastUtils.toastShow(getActivity(),"请求过于频繁，1秒后重试");
			return;
		}
		// Stamped before the call, so a request that fails still counts toward the interval.
		time = nowTime;

		LoadingDialog.showDialogForLoading(getActivity());

		LoginControl.getInstance().refreshAccount(new HttpCallBack<RandomAccountInfo>() {
			@Override
			public void fail(String message) {
				showToast(message);
			}

			@Override
			public void success(RandomAccountInfo result) {
				account_et.setText(result.getUname());
				pwd_et.setText(result.getPwd());
				// The generated pair is kept so onClick can tell whether the submitted account is
				// still the generated one.
				mRandomAccount = result.getUname();
				mRandomPassword = result.getPwd();
			}
		});
	}

	@Override
	public String getLayoutId() {
		return "ht_dialog_regist";
	}

	@Override
	public void initView(View view) {
		confirmBtn = view.findViewById(RUtil.getRInfo(getActivity(),"ht_regist_confirm_btn", "id"));
		confirmBtn.setOnClickListener(this);

		pwd_et = view.findViewById(RUtil.getRInfo(getActivity(), "ht_regist_pwd_et", "id"));
		account_et = view.findViewById(RUtil.getRInfo(getActivity(), "ht_regist_account_et", "id"));
		userAgreet = view.findViewById(RUtil.getRInfo(getActivity(),"ht_register_agreement_tv","id"));
		userAgreet.setOnClickListener(this);
		userPrivacy = view.findViewById(RUtil.getRInfo(getActivity(),"ht_register_privacy_tv","id"));
		userPrivacy.setOnClickListener(this);
		refreshAccount = view.findViewById(RUtil.getRInfo(getActivity(), "ht_regist_reflsh_account", "id"));
		refreshAccount.setOnClickListener(this);
		checkBox = view.findViewById(RUtil.getRInfo(getActivity(),"ht_register_agreement_cb","id"));

		getRandomAccount();
	}

	@Override
	public void onClick(View v) {

		// Both fields are read and trimmed on every click, including clicks on the links and on
		// refresh.
		String account = account_et.getText().toString().trim();
		String pwd = pwd_et.getText().toString().trim();
		if(v == userAgreet){
			//用户协议
			DialogManager.showUserAgreement(getActivity(),1);

		}else if(v == userPrivacy){
			//隐私政策
			DialogManager.showUserAgreement(getActivity(),2);
		}else if(v == refreshAccount){
			getRandomAccount();
		}else if (v == confirmBtn) {
			if (!checkBox.isChecked()) {
				DialogManager.showAccessUserAgreementTips(getActivity(),"请先阅读并同意《用户协议》和《隐私协议》",false);
				return;
			}
			if (TextUtils.isEmpty(account)) {
				Toast.makeText(getActivity(), "账号不能为空", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(pwd)) {
				Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT).show();
			} else if (!(account.length() <= Constants.ACCOUNT_MAX_LENGTH && account.length() >= Constants.ACCOUNT_MIN_LENGTH)) {
				 Toast.makeText(getActivity(), "账号必须是3~18位数字、字母或下划线", Toast.LENGTH_SHORT).show();
			}  else if (!(pwd.length() <= Constants.PWD_MAX_LENGTH && pwd.length() >= Constants.PWD_MIN_LENGTH)) {
				Toast.makeText(getActivity(), "密码必须是3~18位数字加字母组合", Toast.LENGTH_SHORT).show();
			} else {
				// 执行注册
				if(isReging){
					showToast("正在注册中，请勿重复点击");
					return;
				}
				// Only the account is compared, so the generated account with an edited password
				// still counts as random.
				isRandom = account.equals(mRandomAccount);
				// Set before the request and cleared in both callbacks, so at most one
				// registration is in flight per dialog.
				isReging = true;

				LoadingDialog.showDialogForLoading(getActivity(),"正在注册...");

				LoginControl.getInstance().quickRegist(account, pwd, new HttpCallBack<RegisterInfo>() {
					@Override
					public void fail(String message) {
						showToast(message);
						isReging = false;
					}

					@Override
					public void success(RegisterInfo result) {
						isReging = false;
						showToast("注册成功");
						// Passes the trimmed values captured at click time, not the current field
						// text.
						SdkCenter.getInstance().getGameListener().onRegistSuccess(account, pwd, isRandom);
						dismiss();
					}
				});
			}
		} 
	}

	/**
	 * Belongs to this instance, so a new dialog starts with submits unblocked.
	 */
	private boolean isReging = false;

	@Override
	public void showToast(String str) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
		}
	}
}
