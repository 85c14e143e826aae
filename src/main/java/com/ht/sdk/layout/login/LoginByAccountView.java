/*
 * Renders the account-and-password login form and manages its saved-account dropdown. Construction
 * inflates the layout into this view, wires the controls to one onClick, and prefills the fields
 * from the last account found in LoginControl's history. The login button, once the agreement box
 * is checked and both fields are filled, calls LoginControl.loginByAccount; success closes the
 * dialog through IClickCallback, reports to the game listener and AdSDK, and stores the account in
 * history. The dropdown is a PopupWindow over a ListView whose adapter reads the shared
 * historyAccounts list, while isShow and pop together track whether that popup is on screen.
 */
package com.ht.sdk.layout.login;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ht.sdk.center.LoginControl;
import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.entity.HistoryAccount;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.LoginInfo;
import com.ht.sdk.report.AdSDK;
import com.ht.sdk.util.DialogManager;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.util.ToastUtils;
import com.ht.sdk.view.LoadingDialog;

import java.util.List;

public class LoginByAccountView extends FrameLayout implements View.OnClickListener {
    private static final String TAG = LoginByAccountView.class.getSimpleName();
    private View mLoginToPhone, mRegistAccount, mVisitorLogin;
    //协议
    private TextView userAgreet, userPrivacy;
    /**
     * Agreement checkbox; it starts unchecked, and while it exists and is unchecked both the login
     * and visitor buttons are blocked.
     */
    private CheckBox checkBox;
    private EditText et_account;
    private EditText et_pwd;
    private ImageView img_more_account;
    private Activity mActivity;
    private View mView;
    private IClickCallback mIClickCallback;
    /**
     * Dropdown popup, created lazily by clickLoginMore and set back to null by closePopWindow so
     * the next open builds a fresh one around the same list view.
     */
    private PopupWindow pop;
    private LinearLayout mLayout;
    private ImageView img_del_account;
    private TextView mForgetTv;
    private ListView mListView;
    private LoginHistoryAdapter mAdapter;
    /**
     * Set true when clickLoginMore shows the popup and false when it dismisses it, when
     * closePopWindow runs and when a row is picked.
     */
    private boolean isShow = false;
    private Button bt_login;
    private CheckBox seePwd;
    /**
     * Loaded once in initData and shared with the adapter; deleting a row removes its entry from
     * this list in place.
     */
    private List<HistoryAccount> historyAccounts;

    public LoginByAccountView(Activity context, IClickCallback callback) {
        super(context);
        this.mActivity = context;
        // Inflating with this as root attaches the layout here and returns this view, so mView is
        // this FrameLayout.
        this.mView = inflate(
                context,
                RUtil.getRInfo(mActivity, "ht_login_by_account", "layout"),
                this);
        this.mIClickCallback = callback;
        initView();
    }

    private void initView() {
        //登录按钮
        bt_login = mView.findViewById(RUtil.getRInfo(mActivity, "ht_login_confirm", "id"));
        bt_login.setOnClickListener(this);

        mLayout = mView.findViewById(RUtil.getRInfo(mActivity, "ht_account_layout", "id"));

        userAgreet = mView.findViewById(RUtil.getRInfo(mActivity, "ht_login_agreement_tv", "id"));
        // The agreement and privacy links and the checkbox are null-checked, so the layout may
        // omit them; the other controls are used directly and must exist.
        if (userAgreet != null) {
            userAgreet.setOnClickListener(this);
        }

        userPrivacy = mView.findViewById(RUtil.getRInfo(mActivity, "ht_login_privacy_tv", "id"));
        if (userPrivacy != null) {
            userPrivacy.setOnClickListener(this);
        }

        checkBox = this.mView.findViewById(RUtil.getRInfo(mActivity, "ht_login_agreement_cb", "id"));
        if (checkBox != null) {
            checkBox.setChecked(false);
        }

        et_account = mView.findViewById(RUtil.getRInfo(mActivity, "ht_account_login_account", "id"));
        // Any focus change closes the dropdown; the clear icon shows only while the field has
        // focus and holds text, and this check runs on focus changes only.
        et_account.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                closePopWindow();
                if (hasFocus) {
                    //如果获取焦点并且有字显示叉
                    if (!TextUtils.isEmpty(et_account.getText().toString())) {
                        img_del_account.setVisibility(View.VISIBLE);
                    } else {
                        img_del_account.setVisibility(View.GONE);
                    }
                } else {
                    //失去焦点干掉叉
                    img_del_account.setVisibility(View.GONE);
                }
            }
        });
        et_pwd = mView.findViewById(RUtil.getRInfo(mActivity, "ht_account_login_password", "id"));
        seePwd = mView.findViewById(RUtil.getRInfo(mActivity, "ht_login_see_password", "id"));
        // Checking the box switches to a visible-password input type and unchecking restores the
        // masked type; both keep TYPE_CLASS_TEXT.
        seePwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {//选中时
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        img_more_account = mView.findViewById(RUtil.getRInfo(mActivity, "ht_account_login_more", "id"));
        img_more_account.setOnClickListener(this);

        img_del_account = mView.findViewById(RUtil.getRInfo(mActivity, "ht_login_del_account", "id"));
        img_del_account.setOnClickListener(this);

        mLoginToPhone = mView.findViewById(RUtil.getRInfo(mActivity, "ht_login_to_phone", "id"));
        mLoginToPhone.setOnClickListener(this);

        mRegistAccount = mView.findViewById(RUtil.getRInfo(mActivity, "ht_login_to_regist", "id"));
        mRegistAccount.setOnClickListener(this);

        mVisitorLogin = mView.findViewById(RUtil.getRInfo(mActivity, "ht_login_to_visitor", "id"));
        mVisitorLogin.setOnClickListener(this);

        mForgetTv = mView.findViewById(RUtil.getRInfo(mActivity, "ht_login_forget", "id"));
        mForgetTv.setOnClickListener(this);

        // initData runs last because it writes into et_account and et_pwd, which must already be
        // looked up.
        initData();

    }

    @Override
    public void onClick(View v) {
        // Dispatch is by identity against the stored views; the agreement link passes 1 and the
        // privacy link passes 2 to onClickAgreement.
        if (v == userAgreet) {
            mIClickCallback.onClickAgreement(1);
        } else if (v == userPrivacy) {
            mIClickCallback.onClickAgreement(2);
        } else if (v == mVisitorLogin) {
            // Visitor and account login share the same gate: a present but unchecked box shows the
            // agreement tip and stops there.
            if (checkBox != null && !checkBox.isChecked()) {
                DialogManager.showAccessUserAgreementTips(mActivity, "请先阅读并同意《用户协议》和《隐私协议》", false);
                return;
            }
            mIClickCallback.onTravleAccountLogin();
        } else if (v == img_more_account) {
            clickLoginMore();
        } else if (v == img_del_account) {
            // Clears the password along with the account and hides the icon at once, since the
            // focus listener would only hide it on a later focus change.
            et_account.setText("");
            et_pwd.setText("");
            img_del_account.setVisibility(View.GONE);
        } else if (bt_login == v) {
            if (checkBox != null && !checkBox.isChecked()) {
                DialogManager.showAccessUserAgreementTips(mActivity, "请先阅读并同意《用户协议》和《隐私协议》", false);
                return;
            }
            loginByAccount();
        } else if (mLoginToPhone == v) {
            mIClickCallback.onClickPhoneLogin();
        } else if (mRegistAccount == v) {
            mIClickCallback.onClickRegister();
        } else if (mForgetTv == v) {
            mIClickCallback.onForgetPassword();
        }
    }

    private void closePopWindow() {
        // Acts only when the popup is marked shown; nulling pop makes clickLoginMore build a new
        // PopupWindow next time while reusing mListView and mAdapter.
        if (isShow && pop != null) {
            pop.dismiss();
            pop = null;
            isShow = false;
        }
    }

    private void loginByAccount() {
        // Both values are trimmed, so a password typed with leading or trailing spaces is sent and
        // saved without them.
        final String account = et_account.getText().toString().trim();
        final String password = et_pwd.getText().toString().trim();

        // An empty account or password shows a toast and sends nothing; the account is checked
        // first.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.toastShow(mActivity, "请输入用户账号");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.toastShow(mActivity, "请输入用户密码");
        } else {
            LoadingDialog.showDialogForLoading(mActivity, "正在登录...", false);
            // The account and password captured here are the ones later stored in history, not
            // whatever the fields hold when the response arrives.
            LoginControl.getInstance().loginByAccount(account, password, new HttpCallBack<LoginInfo>() {
                @Override
                public void fail(String msg) {
                    // The empty-string concatenation turns a null msg into the text "null"; the
                    // game listener then receives a fixed failure message.
                    ToastUtils.toastShow(mActivity, "" + msg);
                    SdkCenter.getInstance().getGameListener().onLoginFail("登录请求失败~");
                }

                @Override
                public void success(LoginInfo result) {
                    Logs.i("login dialog --->result:" + result.toString());
                    // The dialog is dismissed first, then the typed password is set on the result
                    // so the game listener receives it inside LoginInfo before the report and the
                    // history save run.
                    mIClickCallback.dismiss();
                    result.setPwd(password);
                    SdkCenter.getInstance().getGameListener().onLoginSuccess(result);
                    //上报登录成功事件
                    AdSDK.getInstance().loginReport("loginbyaccount");
                    //添加到登录的历史记录中
                    LoginControl.getInstance().addNewAccount(mActivity, account, password);
                }
            });
        }
    }

    private void initData() {
        // With no last account, or one with an empty name, the method returns and the fields stay
        // blank.
        historyAccounts = LoginControl.getInstance().getAllHistoryAccount(mActivity);
        HistoryAccount lastLoginAccount = LoginControl.getInstance().getLastLoginAccount(mActivity);
        Logs.i(TAG, "initData: " + lastLoginAccount);
        if (lastLoginAccount == null || TextUtils.isEmpty(lastLoginAccount.getUname())) {
            return;
        }
        // The password comes from the first history entry whose name matches the last account;
        // with no match the fields stay empty.
        for (HistoryAccount account : historyAccounts) {
            if (account.getUname().equals(lastLoginAccount.getUname())) {
                lastLoginAccount.setPwd(account.getPwd());
                et_account.setText(lastLoginAccount.getUname());
                et_pwd.setText(lastLoginAccount.getPwd());
                break;
            }
        }
    }

    private void clickLoginMore() {
        // With no saved accounts the more button does nothing.
        if (historyAccounts == null || historyAccounts.size() < 1) {
            return;
        }
        if (pop == null) {
            // The adapter and list view are made once and reused by every later popup.
            if (mAdapter == null) {
                mAdapter = new LoginHistoryAdapter();
                mListView = new ListView(mActivity);
                mListView.setAdapter(mAdapter);
            }
            //宽和具体位置由控件决定
            pop = new PopupWindow(mListView, mLayout.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
            pop.setOutsideTouchable(true);
            pop.showAsDropDown(mLayout);
            isShow = true;
        } else {
            // An existing popup toggles: if marked shown it is dismissed, otherwise it is shown
            // again under mLayout.
            if (isShow) {
                pop.dismiss();
                isShow = false;
            } else if (!isShow) {
                pop.showAsDropDown(mLayout);
                isShow = true;
            }
        }
    }

    class LoginHistoryAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public LoginHistoryAdapter() {
            mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Only the first five entries are listed: 3 saved accounts give 3 rows, 8 give 5.
            int size = historyAccounts.size();
            //数据不足5条显示所有，多余5条只显示5条
            return size <= 5 ? size : 5;
        }

        @Override
        public Object getItem(int position) {
            return historyAccounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Name and password are captured per bind so the listeners below use the values for
            // this row's position.
            final String name = historyAccounts.get(position).getUname();
            final String password = historyAccounts.get(position).getPwd();
            Holder holder = null;
            // View recycling: a new row is inflated and its Holder stored as the tag, while a
            // recycled row reuses the Holder it already carries.
            if (convertView == null) {
                convertView = mInflater.inflate(RUtil.getRInfo(mActivity, "ht_login_history_item", "layout"), null);
                holder = new Holder();
                holder.view = convertView.findViewById(RUtil.getRInfo(mActivity, "ht_history_account", "id"));
                holder.image = convertView.findViewById(RUtil.getRInfo(mActivity, "ht_account_is_select", "id"));

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            if (holder != null) {
                convertView.setId(position);
                holder.setId(position);
                holder.view.setText(name);
                // Listeners are replaced on every bind so a recycled row never keeps an older
                // position's name or password.
                holder.view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //选择项目要显示在account中
                        pop.dismiss();
                        // Picking a row fills both fields, closes the popup and marks it hidden so
                        // the next click on the more button reopens it.
                        et_account.setText(name);
                        et_pwd.setText(password);
                        isShow = false;
                        mAdapter.notifyDataSetChanged();
                    }
                });
                holder.image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //获取当前item对应的项目
                        HistoryAccount item = (HistoryAccount) getItem(position);
                        // The entry is removed from the stored history first; the in-memory list
                        // and the fields change only when that removal returns true.
                        if (LoginControl.getInstance().removeHistoryAccount(mActivity, item.getUname())) {
                            //判断删除之前输入框中的账号是否与之对应
                            //如果对应需要把输入框中的内容一块删除
                            if (item.getUname().equals(et_account.getText().toString().trim())) {
                                // If the deleted name matches the trimmed text in the account
                                // field, both fields are cleared and the clear icon hidden.
                                et_account.setText("");
                                et_pwd.setText("");
                                img_del_account.setVisibility(View.GONE);
                            }
                            //从集合中移除
                            historyAccounts.remove(item);
                            //刷新界面
                            mAdapter.notifyDataSetChanged();
                            // When the last entry goes the popup is dismissed, and clickLoginMore
                            // then returns early because the list is empty.
                            if (historyAccounts.size() <= 0) {
                                //关闭pop
                                pop.dismiss();
                            }
                        }
                    }
                });
            }
            return convertView;
        }

        /**
         * Caches a row's name text and delete icon so recycled rows skip the resource lookups.
         */
        class Holder {
            TextView view;

            ImageView image;

            /**
             * Gives both child views the row position as their id.
             */
            public void setId(int position) {
                view.setId(position);
                image.setId(position);
            }

        }
    }
}
