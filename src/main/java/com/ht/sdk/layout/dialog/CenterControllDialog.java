/*
 * Hosts the user-center dialog, which shows one panel at a time inside the container
 * mBaseChildView. initView reads the current login info, wires the header, builds one
 * IClickCenterBack that every panel uses to navigate, starts a background customer-service lookup
 * and shows the home panel. Each navigation step clears the container before adding the next
 * panel, and each show method also sets the header state: the back button, the account row, the
 * logo and the title. The qq field is shared: initCustomerData fills it from the server, and
 * copyQQNumber may later overwrite it from the game config.
 */
package com.ht.sdk.layout.dialog;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ht.sdk.activity.CommonActivity;
import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.layout.BaseDialogFragment;
import com.ht.sdk.layout.callback.IClickCenterBack;
import com.ht.sdk.layout.center.BindPhoneView;
import com.ht.sdk.layout.center.CenterView;
import com.ht.sdk.layout.center.ChangePasswordView;
import com.ht.sdk.layout.center.CouponsView;
import com.ht.sdk.layout.center.CustomerView;
import com.ht.sdk.layout.center.FcmView;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.Customer;
import com.ht.sdk.net.model.CustomerInfo;
import com.ht.sdk.net.model.GameConfig;
import com.ht.sdk.net.model.LoginInfo;
import com.ht.sdk.net.service.SystemService;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.util.common.StringUtil;
import com.ht.sdk.util.common.SystemUtil;

/**
 * 控制内部切换view
 */
public class CenterControllDialog extends BaseDialogFragment {

    /**
     * Read once in initView; null means no user is logged in, and the account label is not
     * refreshed if the login changes while the dialog is open.
     */
    private LoginInfo mLoginInfo;
    /**
     * One callback shared by every panel; it must exist before the first panel is built, so
     * initView creates it before calling showCenterView.
     */
    private IClickCenterBack mIClickCallback;

    //用户显示view
    private TextView userAccountTv;
    //帐号相关view
    private LinearLayout userly;
    /**
     * Container for the current panel; navigation methods call removeAllViews before adding, so
     * panels do not stack.
     */
    private LinearLayout mBaseChildView;
    //logo区域
    private View logoImg;
    // 返回按钮
    private View backTv;
    //标题显示栏
    private TextView titleTv;

    /**
     * Holds either a plain number, which copyQQNumber copies to the clipboard, or any other
     * string, which it opens as a URI.
     */
    private String qq;


    @Override
    public String getLayoutId() {
        // Layout resource name, resolved by name in the same way as the view ids below.
        return "ht_center_dialog";
    }

    @Override
    public void initView(View view) {

        // A null login leaves the label showing the not-logged-in text rather than a user name.
        mLoginInfo = SdkCenter.getInstance().getLoginInfo();
        userAccountTv = view.findViewById(RUtil.getRInfo(getActivity(), "ht_center_useraccount_tv", "id"));
        if (mLoginInfo != null) {
            userAccountTv.setText(mLoginInfo.getUname());
        } else {
            userAccountTv.setText("用户未登录");
        }

        userly = view.findViewById(RUtil.getRInfo(getActivity(), "ht_center_title_user", "id"));
        logoImg = view.findViewById(RUtil.getRInfo(getActivity(), "ht_center_logo", "id"));
        mBaseChildView = view.findViewById(RUtil.getRInfo(getActivity(), "ht_center_ll", "id"));

        backTv = view.findViewById(RUtil.getRInfo(getActivity(), "ht_center_back", "id"));
        // Back always returns to the home panel, removing the current panel first.
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaseChildView.removeAllViews();
                showCenterView();
            }
        });
        titleTv = view.findViewById(RUtil.getRInfo(getActivity(), "ht_center_title_tv", "id"));

        // The four panel-switching methods clear the container before showing a new panel; logout
        // and customer service leave it as it is because they close the dialog or open another
        // screen.
        mIClickCallback = new IClickCenterBack() {
            @Override
            public void toChangePwdView() {
                mBaseChildView.removeAllViews();
                showChangePwdView();
            }

            @Override
            public void toBindPhoneView() {
                mBaseChildView.removeAllViews();
                showBindPhoneView();
            }

            @Override
            public void toLogoutView() {
                logout();
            }

            @Override
            public void toCustomerView() {
                showOnlineCustomer();
            }

            @Override
            public void toFcmView() {
                mBaseChildView.removeAllViews();
                showFcmView();
            }

            @Override
            public void toGoBack() {
                mBaseChildView.removeAllViews();
                showCenterView();
            }

            @Override
            public void toGoCoupon() {
                mBaseChildView.removeAllViews();
                showCouponsView();
            }
        };
        // The lookup runs asynchronously, so the home panel appears without waiting for it.
        initCustomerData();
        showCenterView();
    }

    /**
     * 加载在线客服
     */
    private void showOnlineCustomer() {
        SystemService systemService = new SystemService();
        // A non-empty URL from the server opens CommonActivity with the URL under the key
        // "ht_url"; a failure or an empty result falls back to copyQQNumber.
        systemService.getOnlineCustomerUrl(new HttpCallBack<String>() {
            @Override
            public void fail(String msg) {
                copyQQNumber();
            }

            @Override
            public void success(String result) {
                if (result == null || TextUtils.isEmpty(result)) {
                    copyQQNumber();
                } else {
                    Intent intent = new Intent(getActivity(), CommonActivity.class);
                    intent.putExtra("ht_url", result);
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    private void copyQQNumber() {
        // Takes the first config customer whose type is "qq"; if none is found, qq keeps whatever
        // value initCustomerData stored, and stays null if neither source supplied one.
        GameConfig gameConfig = SdkCenter.getInstance().getGameConfig();
        if (gameConfig != null && gameConfig.getGameCustomerList() != null) {
            for (Customer customer : gameConfig.getGameCustomerList()) {
                if (customer.getType().equals("qq")) {
                    qq = customer.getValue();
                    break;
                }
            }
        }
        // With no value from either source, the user only sees a wait message.
        if (TextUtils.isEmpty(qq)) {
            Toast.makeText(getActivity(), "客服正在赶来中...", Toast.LENGTH_SHORT).show();
            return;
        }

        // A numeric value, for example "12345", is copied as text; any other value is parsed as a
        // URI and opened with ACTION_VIEW.
        if (StringUtil.isInteger(qq)) {
            SystemUtil.copyText(getActivity(), "" + qq);
            Toast.makeText(getActivity(), "客服qq已复制到粘贴板", Toast.LENGTH_SHORT).show();
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(qq));
                getActivity().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
            }
        }
    }


    private void initCustomerData() {
        SystemService systemService = new SystemService();
        // Failures are ignored; qq then stays as it was and copyQQNumber relies on the game
        // config.
        systemService.getCustomerFormServer(new HttpCallBack<CustomerInfo>() {
            @Override
            public void fail(String msg) {
            }

            @Override
            public void success(CustomerInfo result) {
                // A null or empty result leaves qq unchanged; the loop does not break, so if
                // several entries have type "qq" the last one wins.
                if (result == null || result.getData().size() <= 0) {
                    return;
                }
                for (Customer customer : result.getData()) {
                    if (customer.getType().equals("qq")) {
                        qq = customer.getValue();
                    } else if (customer.getType().equals("tel")) {
                    } else if (customer.getType().equals("qqgroup")) {
                    }
                }
            }
        });
    }

    private void showBindPhoneView() {
        // Every sub-panel uses the same header state: back shown, account row hidden, logo hidden
        // when the layout has one, and a panel-specific title.
        backTv.setVisibility(View.VISIBLE);
        userly.setVisibility(View.GONE);
        // The logo view is null-checked in every show method because the layout may not contain
        // it.
        if (logoImg != null) {
            logoImg.setVisibility(View.GONE);
        }
        titleTv.setText("绑定手机");
        BindPhoneView view = new BindPhoneView(mContext, mIClickCallback);
        mBaseChildView.addView(view, getChildViewParams());
    }

    private void showChangePwdView() {
        backTv.setVisibility(View.VISIBLE);
        userly.setVisibility(View.GONE);
        if (logoImg != null) {
            logoImg.setVisibility(View.GONE);
        }
        titleTv.setText("修改密码");
        ChangePasswordView view = new ChangePasswordView(mContext, mIClickCallback);
        mBaseChildView.addView(view, getChildViewParams());
    }

    private void showCustomerView() {
        // Same header handling as the other sub-panels, titled for the customer center.
        backTv.setVisibility(View.VISIBLE);
        userly.setVisibility(View.GONE);
        if (logoImg != null) {
            logoImg.setVisibility(View.GONE);
        }
        titleTv.setText("客服中心");
        CustomerView view = new CustomerView(mContext, mIClickCallback);
        mBaseChildView.addView(view, getChildViewParams());
    }

    //防沉迷
    private void showFcmView() {
        backTv.setVisibility(View.VISIBLE);
        userly.setVisibility(View.GONE);

        if (logoImg != null) {
            logoImg.setVisibility(View.GONE);
        }
        titleTv.setText("实名认证");
        // Built with the shared callback, so the panel can return through toGoBack.
        FcmView view = new FcmView(mContext, mIClickCallback);
        mBaseChildView.addView(view, getChildViewParams());
    }

    private void logout() {
        // Closes the center before handing logout to SdkCenter with the host activity.
        dismiss();
        SdkCenter.getInstance().logout(getActivity());
    }

    private void showCenterView() {
        // The home panel reverses the sub-panel header: back hidden, title cleared, logo and
        // account row shown.
        backTv.setVisibility(View.GONE);

        titleTv.setText("");
        if (logoImg != null) {
            logoImg.setVisibility(View.VISIBLE);
        }
        userly.setVisibility(View.VISIBLE);
        CenterView view = new CenterView(mContext, mIClickCallback);
        mBaseChildView.addView(view, getChildViewParams());

    }

    private void showCouponsView() {
        // Header updates follow the same rule as the other sub-panels; their order does not matter
        // because none are drawn until the method returns.
        backTv.setVisibility(View.VISIBLE);
        if (logoImg != null) {
            logoImg.setVisibility(View.GONE);
        }
        userly.setVisibility(View.GONE);
        titleTv.setText("我的优惠券列表");
        CouponsView view = new CouponsView(mContext, mIClickCallback);
        mBaseChildView.addView(view, getChildViewParams());
    }
}
