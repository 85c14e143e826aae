/*
 * Shows customer-service contacts fetched from SystemService and opens the matching app or dialer
 * when one is tapped. initView hides all three contact rows and both containers, then
 * initCustomerData sends the request. The callback shows either the contact container or the
 * empty-state container, and it reveals only the rows whose type arrives. The same callback fills
 * the qq, tel and qqgroup fields, which onClick later hands to hotline, customForQQ or
 * initQqGroup. A row is made visible only in the same step that sets its field.
 */
package com.ht.sdk.layout.dialog.deprecated;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ht.sdk.layout.BaseDialogFragment;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.Customer;
import com.ht.sdk.net.model.CustomerInfo;
import com.ht.sdk.net.service.SystemService;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.util.common.StringUtil;
import com.ht.sdk.util.common.SystemUtil;

import java.util.List;

@Deprecated
public class CustomerDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Each row starts hidden and becomes visible only when the server returns a contact of its
     * type.
     */
    private LinearLayout qq_ll, hotline_ll, qqgroup_ll;
    private LinearLayout ht_customer_no_ly, ht_customer_ly;
    /**
     * Set only by the success callback; each stays null when its type is not in the response.
     */
    private String qq, tel, qqgroup;

    @Override
    public String getLayoutId() {
        return "ht_dialog_customer";
    }

    @Override
    public void initView(View view) {
        qq_ll = view.findViewById(RUtil.getRInfo(getActivity(), "ht_tv_add_qq", "id"));
        qq_ll.setVisibility(View.GONE);
        qq_ll.setOnClickListener(this);

        hotline_ll = view.findViewById(RUtil.getRInfo(getActivity(), "ht_tv_call_phone", "id"));
        hotline_ll.setVisibility(View.GONE);
        hotline_ll.setOnClickListener(this);

        qqgroup_ll = view.findViewById(RUtil.getRInfo(getActivity(), "ht_tv_add_qq_group", "id"));
        qqgroup_ll.setVisibility(View.GONE);
        qqgroup_ll.setOnClickListener(this);

        ht_customer_no_ly = view.findViewById(RUtil.getRInfo(getActivity(), "ht_customer_no_ly", "id"));
        ht_customer_ly = view.findViewById(RUtil.getRInfo(getActivity(), "ht_customer_ly", "id"));
        // Both containers stay hidden until the request completes, so neither the list nor the
        // empty message shows while the request is pending.
        ht_customer_ly.setVisibility(View.GONE);
        ht_customer_no_ly.setVisibility(View.GONE);

        initCustomerData();
    }

    private void initCustomerData() {
        SystemService systemService = new SystemService();
        systemService.getCustomerFormServer(new HttpCallBack<CustomerInfo>() {
            @Override
            public void fail(String msg) {
                ht_customer_ly.setVisibility(View.GONE);
                ht_customer_no_ly.setVisibility(View.VISIBLE);
            }

            @Override
            public void success(CustomerInfo result) {
                // A null result or an empty list takes the same empty-state path as a failed
                // request. A non-null result must also carry a non-null list, because size() is
                // called on it.
                if (result != null && result.getData().size() > 0) {
                    ht_customer_ly.setVisibility(View.VISIBLE);
                    ht_customer_no_ly.setVisibility(View.GONE);

                    List<Customer> dataList = result.getData();
                    // Types are matched case-sensitively against "qq", "tel" and "qqgroup", and
                    // any other type is ignored. A repeated type overwrites the earlier value, so
                    // the last entry of that type wins.
                    for (Customer customer : dataList) {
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

    @Override
    public void onClick(View v) {
        if (v == qq_ll) {
            customForQQ();
        } else if (v == hotline_ll) {
            hotline();
        } else if (v == qqgroup_ll) {
            initQqGroup();
        }
    }

    private void hotline() {
        try {
            // ACTION_DIAL with a tel: URI opens the dialer with the number filled in but does not
            // place the call. If no app can handle it, startActivity throws and the catch shows a
            // toast saying the device has no phone function.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Logs.e("Intent.ACTION_DIAL:  " + e.getMessage().toString());
            Toast.makeText(mContext, "该设备暂不支持电话功能", Toast.LENGTH_SHORT).show();
        }

    }

    private void customForQQ() {
        String params = qq;
        // A purely numeric QQ value, such as "12345", is copied to the clipboard and confirmed
        // with a toast. Any other value is parsed as a complete URI and opened with ACTION_VIEW,
        // with a toast if no installed app can handle it.
        if (StringUtil.isInteger(qq)) {
            params = "mqqwpa://im/chat?chat_type=crm&uin=" + qq + "&version=1&src_type=web&web_src=http:://wpa.b.qq.com";
            SystemUtil.copyText(getActivity(), "" + qq);
            Toast.makeText(getActivity(), "客服qq已复制到粘贴板", Toast.LENGTH_SHORT).show();
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(params));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mContext, "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void initQqGroup() {
        Intent intent = new Intent();
        String qqg = qqgroup;
        // A numeric group number is wrapped into the mqqapi card URI. Any other value is parsed as
        // a URI unchanged. The intent carries only data and no action.
        if (StringUtil.isInteger(qqgroup)) {
            qqg = "mqqapi://card/show_pslcard?src_type=internal&version=1&uin=" + qqgroup + "&key=1&card_type=group&source=external";
        }
        intent.setData(Uri.parse(qqg));
        // startActivity throws when no activity resolves the URI, and the catch turns that into a
        // toast.
        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(mContext, "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
        }
    }

}
