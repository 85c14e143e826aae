/*
 * Shows the quick-registration panel, pre-filled with a server-generated random account and
 * password that the user may keep or edit. The constructor inflates the layout and calls initView,
 * which binds the widgets, wires clicks and immediately requests a random account. A confirm tap
 * checks the agreement box, the field lengths and the in-flight flag before calling
 * LoginControl.quickRegist. On success the game listener is told whether the generated account was
 * kept, and the host is asked to dismiss. The visitor-login link appears only when a previous
 * login with a non-empty name exists.
 */
package com.ht.sdk.layout.login;

import android.app.Activity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ht.sdk.center.LoginControl;
import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.entity.HistoryAccount;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.RandomAccountInfo;
import com.ht.sdk.net.model.RegisterInfo;
import com.ht.sdk.util.DialogManager;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.util.ToastUtils;
import com.ht.sdk.view.CustomEditText;
import com.ht.sdk.view.LoadingDialog;

public class RegisterQuickView extends FrameLayout implements View.OnClickListener{

	private View mView;//布局view
	private CustomEditText account_et;//账号
	private EditText pwd_et;//密码
	private ImageView refreshAccount;//刷新随机账号按钮
	private Button confirmBtn;//确认注册按钮
	private Activity mActivity;
	private IClickCallback mIClickCallback;
	private View mVisitorLogin;//游客登录
	/**
	 * Set at submit time by comparing the submitted account with mRandomAccount; it is false if
	 * the user edited the generated name.
	 */
	private boolean isRandom = false;//当前已经注册的账号是否为随机账号
	private TextView userAgreet;//用户协议
	private TextView userPrivacy;//用户隐私
	private CheckBox checkBox;//是否同意协议
	/**
	 * The last name returned by refreshAccount; a submitted account equal to it is treated as the
	 * random one.
	 */
	private String mRandomAccount;
	private CheckBox seePwd;
	/**
	 * Time in ms of the last accepted random-account request; it starts at 0, so the first request
	 * always passes the throttle.
	 */
	private long time = 0;
	/**
	 * Minimum gap in ms between random-account requests: a request at 10,000 followed by a tap at
	 * 11,500 is dropped because 1,500 < 2,000.
	 */
	private static final int MIN_TIME = 2000;
	private String mRandomPassword;

	public RegisterQuickView(Activity context, IClickCallback callback) {
		super(context);
		mActivity = context;
		this.mView = inflate(context, RUtil.getRInfo(mActivity, "ht_login_reigst_view", "layout"), this);
		this.mIClickCallback = callback;
		initView();
	}
	
	/**
	 * True while a quickRegist request is in flight; both callbacks clear it, so extra confirm
	 * taps only show a toast instead of sending duplicate requests.
	 */
	private boolean isReging = false;
	
	private void initView() {
		confirmBtn = mView.findViewById(RUtil.getRInfo(mActivity, "ht_regist_confirm_btn", "id"));
		confirmBtn.setOnClickListener(this);
		pwd_et = mView.findViewById(RUtil.getRInfo(mActivity, "ht_regist_pwd_et", "id"));
		account_et = mView.findViewById(RUtil.getRInfo(mActivity, "ht_regist_account_et", "id"));
		userAgreet = mView.findViewById(RUtil.getRInfo(mActivity, "ht_register_agreement_tv", "id"));
		userAgreet.setOnClickListener(this);
		userPrivacy = mView.findViewById(RUtil.getRInfo(mActivity, "ht_register_privacy_tv", "id"));
		userPrivacy.setOnClickListener(this);
		refreshAccount = mView.findViewById(RUtil.getRInfo(mActivity, "ht_regist_reflsh_account", "id"));
		refreshAccount.setOnClickListener(this);
		
		seePwd = mView.findViewById(RUtil.getRInfo(mActivity, "ht_regist_see_password", "id"));
		
		checkBox = mView.findViewById(RUtil.getRInfo(mActivity, "ht_register_agreement_cb", "id"));
		checkBox.setChecked(false);
		// Fills the fields at start-up; a later success overwrites whatever the user has typed in
		// either field.
		getRandomAccount();
		HistoryAccount lastLoginAccount = LoginControl.getInstance().getLastLoginAccount(mActivity);
		mVisitorLogin = mView.findViewById(RUtil.getRInfo(mActivity, "ht_login_to_visitor", "id"));
		mVisitorLogin.setOnClickListener(this);
		// The visitor entry needs a previous login with a non-empty name; otherwise it is hidden.
		if(lastLoginAccount == null || lastLoginAccount.getUname() == null || TextUtils.isEmpty(lastLoginAccount.getUname())){
			mVisitorLogin.setVisibility(View.GONE);
		}else{
			mVisitorLogin.setVisibility(View.VISIBLE);
		}
		
		// Switches the password field between visible and masked text as the box is toggled.
		seePwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					pwd_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}else{
					pwd_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				
			}
		});
	}

	@Override
	public void onClick(View v) {
			// Both fields are read on every click, though only the confirm branch uses them;
			// trimming makes input of only spaces count as empty.
			String account =  account_et.getText().toString().trim();
			String pwd = pwd_et.getText().toString().trim();
			if(v == userAgreet){
				mIClickCallback.onClickAgreement(1);
			}else if (v == userPrivacy) {
				mIClickCallback.onClickAgreement(2);
			}else if(v == refreshAccount){
				getRandomAccount();
			}else if(v == confirmBtn){	
				//先判断用户协议是否同意
				if(!checkBox.isChecked()){
					DialogManager.showAccessUserAgreementTips(mActivity,"请先阅读并同意《用户协议》和《隐私协议》",false);
					return;
				}
				
				if(TextUtils.isEmpty(account)){
					Toast.makeText(mActivity, "账号不能为空", Toast.LENGTH_SHORT).show();
				}else if(TextUtils.isEmpty(pwd)){
					Toast.makeText(mActivity, "密码不能为空", Toast.LENGTH_SHORT).show();
				}else if(account.length() > 18 || account.length() < 3){
					Toast.makeText(mActivity, "账号必须是3~18位数字、字母或下划线", Toast.LENGTH_SHORT).show();
				}else if(pwd.length() > 18 || pwd.length() < 3){
					Toast.makeText(mActivity, "密码必须是3~18位数字加字母组合", Toast.LENGTH_SHORT).show();
				}
				else{
					if(isReging){
						showToast("正在注册中，请勿重复点击");
						return;
					}
					
					// A user who keeps the generated name gets true; any edit makes it false.
					isRandom = account.equals(mRandomAccount);
					isReging = true;
					LoadingDialog.showDialogForLoading(mActivity,"正在注册...");
					LoginControl.getInstance().quickRegist(account, pwd, new HttpCallBack<RegisterInfo>() {

						@Override
						public void fail(String msg) {
							showToast(msg);
							isReging = false;
						}

						@Override
						public void success(RegisterInfo result) {
							isReging = false;
							showToast("注册成功");
							// account and pwd are the values captured at tap time, not the current
							// field contents.
							SdkCenter.getInstance().getGameListener().onRegistSuccess(account, pwd, isRandom);
							mIClickCallback.dismiss();
						}
					});			
				}
			}else if(mVisitorLogin == v){
				//判断用户协议是否同意
				if(!checkBox.isChecked()){
					// Visitor login has the same agreement requirement as registration.
					DialogManager.showAccessUserAgreementTips(mActivity,"请先阅读并同意《用户协议》和《隐私协议》",false);
					return;
				}
				
				//点击游客登录按钮
				mIClickCallback.onTravleAccountLogin();
			}
	}
	
	/**
	 * Throttled by MIN_TIME; on success it stores the name and password and writes them into both
	 * fields.
	 */
	private void getRandomAccount() {
		long currentTime = System.currentTimeMillis();
		if(currentTime - time < MIN_TIME){
			Logs.i("随机账号注册请求过于频繁");
			ToastUtils.toastShow(mActivity, "请求过于频繁，1秒后重试");
			return;
		}
		time  = currentTime;
		LoadingDialog.showDialogForLoading(mActivity);
		LoginControl.getInstance().refreshAccount(new HttpCallBack<RandomAccountInfo>() {

			@Override
			public void fail(String errorMsg) {
				showToast(errorMsg);
			}

			@Override
			public void success(RandomAccountInfo result) {			
					account_et.setText(result.getUname());
					pwd_et.setText(result.getPwd());
					mRandomAccount = result.getUname();
					mRandomPassword = result.getPwd();
			}
		});
	}

	public void showToast(final String msg){
		// Skips the toast when no activity is held, so late network callbacks do not fail here.
		if(mActivity != null){
			Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
		}
	}

}
