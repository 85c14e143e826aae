/*
 * Shows customer-service contact rows (QQ, hotline, QQ group) that are revealed only once a server
 * request reports them. initView hides every row and both containers, then calls initCustomerData.
 * Its callback shows the contact container and, for each reported type, the matching row, storing
 * that entry's value in qq, tel or qqgroup. An empty list or a failure shows ht_customer_no_ly
 * instead. onClick then sends each row to a handler that reads the stored value to dial, to copy
 * or open a QQ contact, or to open a QQ group card.
 */
package com.ht.sdk.layout.center;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ht.sdk.layout.BaseView;
import com.ht.sdk.layout.callback.IClickCenterBack;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.Customer;
import com.ht.sdk.net.model.CustomerInfo;
import com.ht.sdk.net.service.SystemService;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.util.common.StringUtil;
import com.ht.sdk.util.common.SystemUtil;

public class CustomerView extends BaseView {

    private LinearLayout qq_ll;
    private LinearLayout hotline_ll;
    private LinearLayout qqgroup_ll;
    private LinearLayout ht_customer_ly;
    private LinearLayout ht_customer_no_ly;

    /**
     * These are null until the success callback runs. Each one is assigned in the same step that
     * makes its row visible, so a row can only be clicked after its value is set.
     */
    private String qq;
    private String tel;
    private String qqgroup;

    public CustomerView(Activity activity, IClickCenterBack clickCenterBack) {
        super(activity, clickCenterBack);
    }

    @Override
    protected String getLayout() {
        return "ht_center_customer_view";
    }

    @Override
    protected void initView() {
        qq_ll = mView.findViewById(RUtil.getRInfo(mActivity,"ht_tv_add_qq","id"));
        // All three rows start hidden, and each one becomes visible only if the server reports its
        // type.
        qq_ll.setVisibility(View.GONE);
        qq_ll.setOnClickListener(this);
        hotline_ll = mView.findViewById(RUtil.getRInfo(mActivity,"ht_tv_call_phone","id"));
        hotline_ll.setVisibility(View.GONE);
        hotline_ll.setOnClickListener(this);
        qqgroup_ll = mView.findViewById(RUtil.getRInfo(mActivity,"ht_tv_add_qq_group","id"));
        qqgroup_ll.setVisibility(View.GONE);
        qqgroup_ll.setOnClickListener(this);
        ht_customer_no_ly = mView.findViewById(RUtil.getRInfo(mActivity,"ht_customer_no_ly","id"));
        ht_customer_ly = mView.findViewById(RUtil.getRInfo(mActivity,"ht_customer_ly","id"));
        ht_customer_ly.setVisibility(View.GONE);
        ht_customer_no_ly.setVisibility(View.GONE);
        // This must run last, because both callbacks touch all five views and every findViewById
        // assignment above has to finish first.
        initCustomerData();
    }

    @Override
    public void onClick(View v) {
        if(v == qq_ll){
            customForQQ();
        }
        else if(v == hotline_ll){
            hotline();
        }else if(v == qqgroup_ll){
            initQqGroup();
        }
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
            public void success(CustomerInfo customerInfo) {
                // An empty list takes the same else branch as a failure, so it shows
                // ht_customer_no_ly and no rows.
                if(customerInfo!=null && customerInfo.getData().size()>0){
                    ht_customer_ly.setVisibility(View.VISIBLE);
                    ht_customer_no_ly.setVisibility(View.GONE);
                    for(Customer customer : customerInfo.getData()){
                        // Types match by exact string, and unknown types are skipped. If a type
                        // appears twice, the later value overwrites the earlier one while the row
                        // stays visible.
                        if(customer.getType().equals("qq")){
                            qq_ll.setVisibility(View.VISIBLE);
                            qq = customer.getValue();
                        }else if(customer.getType().equals("tel")){
                            hotline_ll.setVisibility(View.VISIBLE);
                            tel = customer.getValue();
                        }else if(customer.getType().equals("qqgroup")){
                            qqgroup_ll.setVisibility(View.VISIBLE);
                            qqgroup = customer.getValue();
                        }
                    }
                }else {
                    ht_customer_ly.setVisibility(View.GONE);
                    ht_customer_no_ly.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void hotline() {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
            // call. If no activity can handle it, the exception falls to the catch, which logs and
            // shows a toast.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
            Logs.e("Intent.ACTION_DIAL:  "+e.getMessage().toString());
            Toast.makeText(mActivity,"该设备暂不支持电话功能",Toast.LENGTH_SHORT).show();
        }
    }

    private void customForQQ() {
        String qqurl =  qq;
        // When StringUtil.isInteger accepts the value, the number is copied to the clipboard and a
        // toast confirms it. Any other value is parsed as a URI and opened with ACTION_VIEW, with
        // a toast if that fails.
        if(StringUtil.isInteger(qq)) {
            qqurl = "mqqwpa://im/chat?chat_type=crm&uin=" + qq + "&version=1&src_type=web&web_src=http:://wpa.b.qq.com";
            SystemUtil.copyText(mActivity, "" + qq);
            Toast.makeText(mActivity, "客服qq已复制到粘贴板", Toast.LENGTH_SHORT).show();
        }else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(qqurl));
                mActivity.startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(mActivity,"未安装手Q或安装的版本不支持",Toast.LENGTH_SHORT).show();
            }


        }

    }

    private void initQqGroup() {
        Intent intent = new Intent();
        String urlStr = qqgroup;
        // A value accepted as an integer is wrapped into a group-card URI. Any other value is
        // parsed as a URI unchanged.
        if(StringUtil.isInteger(qqgroup)) {
            urlStr = "mqqapi://card/show_pslcard?src_type=internal&version=1&uin="+qqgroup+"&key=1&card_type=group&source=external";
        }

        intent.setData(Uri.parse(urlStr));
        try {
            // If no installed app handles the URI, startActivity throws, and the catch shows a
            // toast instead of crashing.
            mActivity.startActivity(intent);
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            Toast.makeText(mActivity,"未安装手Q或安装的版本不支持",Toast.LENGTH_SHORT).show();
        }
    }
}
