/*
 * Shows a support-contact dialog whose rows are filled from a server request. initView binds three
 * contact rows and two containers, hides them all, then calls initCustomerData. Its callback shows
 * only the rows whose type the server returned and stores each value in qq, tel or qqgroup. The
 * click handlers read those fields, so a row can act only once the callback has revealed it and
 * assigned its value. QQ and group values that pass StringUtil.isInteger get special handling; any
 * other value is opened as a URI.
 */
package com.ht.sdk.layout.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.Customer;
import com.ht.sdk.net.model.CustomerInfo;
import com.ht.sdk.net.service.SystemService;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.util.common.StringUtil;
import com.ht.sdk.util.common.SystemUtil;

import java.util.List;

//客服中心弹窗
@Deprecated
public class CustomerDialog extends BaseDialogFragment implements View.OnClickListener {

    //qq界面
    private LinearLayout qq_ll;
    private LinearLayout hotline_ll;
    private LinearLayout qqgroup_ll;//qq群

    private LinearLayout ht_customer_no_ly;//没有客服信息
    private LinearLayout ht_customer_ly;//有客服信息
    private String tel;//电话
    private String qq;//qq

    private String qqgroup;

    @Override
    public String getLayoutId() {
        return "ht_dialog_customer";
    }

    @Override
    public void initView(View view) {
        /**
         * QQ客服
         */
        qq_ll = view.findViewById(RUtil.getRInfo(getActivity(), "ht_tv_add_qq", "id"));
        // Each row stays hidden until the success callback meets its type, and the same branch
        // stores the value, so a visible row always has its field assigned.
        qq_ll.setVisibility(View.GONE);
        qq_ll.setOnClickListener(this);
        /**
         * 热线
         */
        hotline_ll = view.findViewById(RUtil.getRInfo(getActivity(), "ht_tv_call_phone", "id"));
        hotline_ll.setVisibility(View.GONE);
        hotline_ll.setOnClickListener(this);

        /**
         * QQ群
         */
        qqgroup_ll = view.findViewById(RUtil.getRInfo(getActivity(), "ht_tv_add_qq_group", "id"));
        qqgroup_ll.setVisibility(View.GONE);
        qqgroup_ll.setOnClickListener(this);

        ht_customer_no_ly = view.findViewById(RUtil.getRInfo(getActivity(), "ht_customer_no_ly", "id"));
        ht_customer_ly = view.findViewById(RUtil.getRInfo(getActivity(), "ht_customer_ly", "id"));
        // Neither container shows until the request answers: a failure or an empty list shows the
        // no-info layout, and a non-empty list shows the contact layout.
        ht_customer_ly.setVisibility(View.GONE);
        ht_customer_no_ly.setVisibility(View.GONE);

        //初始化客服信息
        initCustomerData();
    }

    @Override
    public void onClick(View view) {
        if (view == qq_ll) {//客服QQ
            customForQQ();
        } else if (view == hotline_ll) {//热线电话
            hotline();
        } else if (view == qqgroup_ll) {
            initQqGroup();
        }
    }

    //连接客服，跳转qq
    private void customForQQ() {
        String params = qq;
        // A value that StringUtil.isInteger accepts is treated as a QQ number, copied to the
        // clipboard and confirmed with a toast; any other value goes to the else branch and is
        // opened with ACTION_VIEW.
        if (StringUtil.isInteger(params)) {
            String url = "mqqwpa://im/chat?chat_type=crm&uin=" + qq + "&version=1&src_type=web&web_src=http:://wpa.b.qq.com";
            SystemUtil.copyText(getActivity(), "" + qq);
            Toast.makeText(getActivity(), "客服qq已复制到粘贴板", Toast.LENGTH_SHORT).show();
        } else {
            try {
                // An exception here, for example when no installed app handles the URI, becomes a
                // toast instead of a crash.
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(params)));
            } catch (Exception e) {
                e.printStackTrace();
                // 未安装手Q或安装的版本不支持
                Toast.makeText(mContext, "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //拨打电话
    private void hotline() {
        try {
            // ACTION_DIAL only fills in the dialer and does not place the call; for example, a tel
            // value of "123" gives the URI "tel:123".
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Logs.e("Intent.ACTION_DIAL:  " + e.getMessage().toString());
            Toast.makeText(mContext, "该设备暂不支持电话功能", Toast.LENGTH_SHORT).show();
        }
    }

    /*
     初始化客服信息
     刷新qq，电话号码
     */
    private void initCustomerData() {
        new SystemService().getCustomerFormServer(new HttpCallBack<CustomerInfo>() {

            @Override
            public void fail(String msg) {
                ht_customer_ly.setVisibility(View.GONE);
                ht_customer_no_ly.setVisibility(View.VISIBLE);
            }

            @Override
            public void success(CustomerInfo info) {
                // A null info or an empty list is handled like a failure, so the no-info layout
                // appears.
                if (info != null && info.getData().size() > 0) {
                    ht_customer_ly.setVisibility(View.VISIBLE);
                    ht_customer_no_ly.setVisibility(View.GONE);

                    List<Customer> datas = info.getData();
                    // Entries are matched by exact type string and unknown types are skipped. If a
                    // type repeats, the later value overwrites the earlier one, so the last entry
                    // of each type wins.
                    for (Customer customer : datas) {
                        if (customer.getType().equals("qq")) {
                            qq_ll.setVisibility(View.VISIBLE);
                            qq = customer.getValue();
                        } else if (customer.getType().equals("tel")) {
                            hotline_ll.setVisibility(View.VISIBLE);
                            tel = customer.getValue();
                        } else if (customer.getType().equals("qqgroup")) {
                            qqgroup_ll.setVisibility(View.VISIBLE);
                            qqgroup = customer.getValue();
                        }
                    }
                } else {
                    ht_customer_ly.setVisibility(View.GONE);
                    ht_customer_no_ly.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    //qq群号
    private void initQqGroup() {

        Intent intent = new Intent();
        String params = qqgroup;
        if (StringUtil.isInteger(params)) {
            // A numeric group number becomes the uin of a QQ group-card link; any other value is
            // used as the URI itself.
            params = "mqqapi://card/show_pslcard?src_type=internal&version=1&uin=" + qqgroup + "&key=1&card_type=group&source=external";
            intent.setData(Uri.parse(params));
        } else {
            intent.setData(Uri.parse(params));
        }

        // The intent has data but no action. If starting it throws, the user sees the same toast
        // as in customForQQ.
        try {
            startActivity(intent);
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            Toast.makeText(mContext, "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
        }
    }
}
