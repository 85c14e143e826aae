/*
 * Collects a real name and an ID number and submits them as the real-name verification for the
 * logged-in account. On confirm, both fields are checked and a loading dialog is shown.
 * LoginControl.userFcm is then called with the uname and uid from SdkCenter's cached LoginInfo.
 * Success sets the cached fcm flag to "1" and passes any returned integer to setAge. Success and
 * failure both show a toast and then call goback().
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
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.view.LoadingDialog;

public class FcmView extends BaseView {
    private EditText realNameEt;
    private EditText idEt;
    private Button confirmBtn;

    public FcmView(Activity activity, IClickCenterBack clickCenterBack) {
        super(activity, clickCenterBack);
    }

    @Override
    protected String getLayout() {
        return "ht_center_fcm_view";
    }

    @Override
    protected void initView() {
        realNameEt = mView.findViewById(RUtil.getRInfo(mActivity,"ht_et_fcm_name","id"));
        idEt = mView.findViewById(RUtil.getRInfo(mActivity,"ht_et_fcm_number","id"));
        confirmBtn = mView.findViewById(RUtil.getRInfo(mActivity,"ht_fcm_confirm","id"));
        confirmBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if(view == confirmBtn){
            LoginInfo loginInfo = SdkCenter.getInstance().getLoginInfo();
            String readname = realNameEt.getText().toString().trim();
            String idnum = idEt.getText().toString().trim();
            // Both inputs are trimmed first, so whitespace-only text counts as empty. No format
            // check is done on the ID number here.
            if( TextUtils.isEmpty(readname) || TextUtils.isEmpty(idnum)){
                Toast.makeText(mActivity,"姓名或身份证id不能为空",Toast.LENGTH_SHORT).show();
                return;
            }
            LoadingDialog.showDialogForLoading(mActivity);
            LoginControl.getInstance().userFcm(loginInfo.getUname(), loginInfo.getUid(), readname, idnum, new HttpCallBack<Integer>() {
                @Override
                public void fail(String msg) {
                    Toast.makeText(mActivity,msg,Toast.LENGTH_SHORT).show();
                    // A failure also leaves the view, after showing the server's message, so the
                    // user must reopen it to retry.
                    goback();
                }

                @Override
                public void success(Integer result) {
                    Logs.i("userFcm-result:"+result);
                    Toast.makeText(mActivity,"实名认证成功",Toast.LENGTH_SHORT).show();

                    // This updates the shared cached LoginInfo, so later reads elsewhere see the
                    // new flag. A null result leaves the stored age unchanged.
                    SdkCenter.getInstance().getLoginInfo().setFcm("1");
                    if(result != null){
                        SdkCenter.getInstance().getLoginInfo().setAge(result);
                    }
                    goback();
                }
            });
        }
    }
}
