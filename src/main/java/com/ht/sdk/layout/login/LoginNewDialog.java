/*
 * Hosts the login flow in a non-cancellable dialog fragment. A single container view has its child
 * swapped between account login, phone login, quick registration, password reset and a re-login
 * confirmation panel. initView builds one IClickCallback and hands it to every panel: navigation
 * clears the container and adds the next panel, while visitor login and dismissal run here. The
 * first panel depends on setIsConfirm, the last saved account and the first-page value from the
 * game config. Releasing the back key asks the SDK to exit and ends the process on success.
 */
package com.ht.sdk.layout.login;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ht.sdk.HtSdk;
import com.ht.sdk.center.LoginControl;
import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.entity.HistoryAccount;
import com.ht.sdk.interfaces.ExitListener;
import com.ht.sdk.layout.BaseDialogFragment;
import com.ht.sdk.mid.callback.SDKResultListener;
import com.ht.sdk.mid.local.LocalApi;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.GameConfig;
import com.ht.sdk.net.model.LoginInfo;
import com.ht.sdk.report.AdSDK;
import com.ht.sdk.util.DialogManager;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.view.LoadingDialog;
import com.ht.sdk.view.Snackbar;

public class LoginNewDialog extends BaseDialogFragment {

    /**
     * Matched in onRequestPermissionsResult to record when the storage-permission prompt last
     * produced a result.
     */
    private static final int REQUEST_PERMISSION_CODE = 99;
    private TextView titleTv;
    private View backTv;
    private LinearLayout mBaseChildView;
    /**
     * Set through setIsConfirm and read only in initView, so it must be set before the view is
     * built to take effect.
     */
    private boolean isLogoutConfirm;
    private IClickCallback mIClickCallback;
    private View logoView;

    @Override
    public String getLayoutId() {
        return "ht_login_child";
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() can return null, in which case the NPE is only printed. Otherwise
        // touch-outside and back cannot cancel the dialog.
        try {
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The explanatory float view is removed on any permission result, whatever the request
        // code.
        Snackbar.getInstance().onDestroyFloatView();
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // Stores the time so the one-day check in initView spaces out later prompts.
            LocalApi.setLastApplyLoginPermissionTime(getActivity(), System.currentTimeMillis());
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void initView(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permissions apply only from API 23. For example, if the last result was
            // stored 25 hours ago, the difference exceeds DAY_IN_MILLIS (86,400,000 ms) and the
            // prompt appears; after 23 hours it is skipped.
            if (System.currentTimeMillis() - LocalApi.getLastApplyLoginPermissionTime(getActivity()) > DateUtils.DAY_IN_MILLIS) {//每天弹窗权限申请
                Snackbar.getInstance().startFloatView(getActivity(), "用于账号登录，记录保存的账号密码截图等");
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE);
            }
        }
        titleTv = view.findViewById(RUtil.getRInfo(getActivity(), "ht_login_child_title", "id"));
        backTv = view.findViewById(RUtil.getRInfo(getActivity(), "ht_login_child_back", "id"));
        logoView = view.findViewById(RUtil.getRInfo(getActivity(), "login_child_logo", "id"));
        // The lambda reads mBaseChildView when clicked, so assigning that field on a later line is
        // fine. Going back always returns to account login.
        backTv.setOnClickListener(v -> {
            mBaseChildView.removeAllViews();
            showAccountLoginView();
        });
        mBaseChildView = view.findViewById(RUtil.getRInfo(getActivity(), "ht_login_child_ll", "id"));
        // One callback is shared by every panel. Each navigation method clears the container
        // first, because addView on the LinearLayout would otherwise stack panels.
        mIClickCallback = new IClickCallback() {
            @Override
            public void onClickPhoneLogin() {
                mBaseChildView.removeAllViews();
                showPhoneLoginView();
            }

            @Override
            public void onClickRegister() {
                mBaseChildView.removeAllViews();
                showRegisterQuickView();
            }

            @Override
            public void onClickAcountLogin() {
                mBaseChildView.removeAllViews();
                showAccountLoginView();
            }

            @Override
            public void onTravleAccountLogin() {
                visitorLogin();
            }

            @Override
            public void onForgetPassword() {
                mBaseChildView.removeAllViews();
                showForgetPwdView();
            }

            @Override
            public void onClickAgreement(int type) {
                DialogManager.showUserAgreement(getActivity(), type);
            }

            @Override
            public void dismiss() {
                LoginNewDialog.this.dismiss();
            }

        };
        // Returning false leaves the event unconsumed, but since the dialog is not cancelable,
        // back does not close it.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_UP runs the exit flow once per press instead of on both
                // the down and up events.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    HtSdk.getInstance().exit(getActivity(), new ExitListener() {
                        @Override
                        public void onSuccess() {
                            getActivity().finish();
                            // After the Activity finishes, System.exit(0) ends the whole process.
                            System.exit(0);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
                return false;
            }
        });

        if (isLogoutConfirm) {
            showLogoutConfirmView();
        } else {
            GameConfig mConfig = SdkCenter.getInstance().getGameConfig();
            // Example: with a saved account name and first page 1, phone login opens; any other
            // value opens account login. With no saved account, 0 opens registration, 1 opens
            // phone login and anything else opens account login.
            HistoryAccount historyAccount = LoginControl.getInstance().getLastLoginAccount(getActivity());
            if (historyAccount != null && !TextUtils.isEmpty(historyAccount.getUname())) {
                if (mConfig.getFirstPage() == 1) {
                    showPhoneLoginView();
                } else {
                    showAccountLoginView();
                }
            } else {
                if (mConfig.getFirstPage() == 0) {
                    showRegisterQuickView();
                } else if (mConfig.getFirstPage() == 1) {
                    showPhoneLoginView();
                } else {
                    showAccountLoginView();
                }
            }
        }
    }

    /**
     * The show methods add a panel without clearing the container, so callers that switch panels
     * remove the old one first.
     */
    private void showForgetPwdView() {
        if (logoView != null) {
            logoView.setVisibility(View.GONE);
        }
        backTv.setVisibility(View.VISIBLE);
        titleTv.setText("忘记密码");
        ForgetPwdView forgetPwd = new ForgetPwdView(mContext, mIClickCallback);
        mBaseChildView.addView(forgetPwd, getChildViewParams());
    }

    private void showAccountLoginView() {
        if (logoView != null) {
            logoView.setVisibility(View.GONE);
        }
        backTv.setVisibility(View.INVISIBLE);
        titleTv.setText("账号登录");
        LoginByAccountView accountView = new LoginByAccountView(mContext, mIClickCallback);
        mBaseChildView.addView(accountView, getChildViewParams());
    }

    /**
     * When the layout has a logo view, the logo replaces the title text. Otherwise the title is
     * shown with its own text.
     */
    private void showPhoneLoginView() {
        backTv.setVisibility(View.INVISIBLE);
        if (logoView == null) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText("手机登录");
        } else {
            titleTv.setText("");
            logoView.setVisibility(View.VISIBLE);
        }
        LoginByPhoneNunView phoneView = new LoginByPhoneNunView(mContext, mIClickCallback);
        mBaseChildView.addView(phoneView, getChildViewParams());
    }


    private void showRegisterQuickView() {
        if (logoView != null) {
            logoView.setVisibility(View.GONE);
        }
        backTv.setVisibility(View.VISIBLE);
        titleTv.setText("账号注册");
        RegisterQuickView quickView = new RegisterQuickView(mContext, mIClickCallback);
        mBaseChildView.addView(quickView, getChildViewParams());
    }

    /**
     * The back control is set to GONE here, so this panel can be left only through its own
     * buttons.
     */
    private void showLogoutConfirmView() {
        if (logoView != null) {
            logoView.setVisibility(View.GONE);
        }
        backTv.setVisibility(View.GONE);
        titleTv.setText("继续登陆");
        LogoutConfirmView confirmView = new LogoutConfirmView(mContext, mIClickCallback);
        mBaseChildView.addView(confirmView, getChildViewParams());
    }

    @Override
    protected LinearLayout.LayoutParams getChildViewParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density 2.75
     * gives 27.5 + 0.5 = 28.
     */
    public int dip2px(float dpValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 游客登录
     */
    private void visitorLogin() {
        // Requests a visitor account, saves it, and shows the generated credentials. Login success
        // reaches the game only after the user confirms that credentials view.
        LoadingDialog.showDialogForLoading(getActivity());
        LoginControl.getInstance().loginByVisitor(new HttpCallBack<LoginInfo>() {
            @Override
            public void fail(String msg) {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void success(final LoginInfo result) {
                // The registration report is sent for every successful visitor response, before
                // any check of the returned fields.
                AdSDK.getInstance().registReport("visitor", result.getUname());
                final String uname = result.getUname();
                final String password = result.getPwd();
                Logs.i("login by visitor result:" + result);
                // The account is saved only when both the name and the password are non-empty.
                if (uname != null && password != null && !TextUtils.isEmpty(uname) && !TextUtils.isEmpty(password)) {
                    LoginControl.getInstance().addNewAccount(mContext, result.getUname(), result.getPwd());
                }
                DialogManager.showQuickRegistView(mContext, uname, password, new SDKResultListener() {
                    @Override
                    public void onSuccess(Bundle data) {
                        // Without a game listener, confirming does nothing and the dialog stays
                        // open. onFail below ignores failures.
                        if (SdkCenter.getInstance().getGameListener() !=null){
                            // Writes back the password captured from the response before handing
                            // the result to the game.
                            result.setPwd(password);
                            SdkCenter.getInstance().getGameListener().onLoginSuccess(result);
                            AdSDK.getInstance().loginReport("loginbyvisitor");
                            dismiss();
                        }

                    }

                    @Override
                    public void onFail(int code, String msg) {

                    }
                });
            }
        });
    }

    /**
     * Chooses the confirmation panel as the first view. It is read in initView, so call this
     * before the dialog is shown.
     */
    public void setIsConfirm(boolean isConfirm) {
        this.isLogoutConfirm = isConfirm;
    }


}
