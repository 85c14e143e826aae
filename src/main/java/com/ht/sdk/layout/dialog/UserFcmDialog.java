/*
 * Collects a real name and an ID number and submits them through LoginControl.userFcm for the
 * current SdkCenter login. It reports the outcome to an optional FcmListener. Tip texts and the
 * confirm button label come from GameConfig when set; otherwise the layout's defaults stay. The
 * dialog cannot be cancelled by back or an outside touch, and it closes itself only on close, the
 * next-time link or a successful submit, so a failed submit leaves it open for a retry. On success
 * the shared login info is marked verified, its age is updated and the juvenile check is rerun.
 */
package com.ht.sdk.layout.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ht.sdk.center.LoginControl;
import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.interfaces.FcmListener;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.GameConfig;
import com.ht.sdk.net.model.LoginInfo;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.view.LoadingDialog;

public class UserFcmDialog extends com.ht.sdk.layout.BaseDialogFragment implements View.OnClickListener {

    private EditText realNameEt;
    private EditText idEt;
    private Button confirmBtn;
    /**
     * Optional, and every callback is null-checked. Codes passed are -1 when cancelled by the
     * user, 0 when the submit failed and 1 when verified.
     */
    private FcmListener listener;
    private TextView mNextTimeTv;

    @Override
    public String getLayoutId() {
        return "ht_dialog_fcm";
    }

    @Override
    public void onStart() {
        super.onStart();

        setHeightWrap_content();
        try {
            // The catch keeps a null dialog from breaking onStart.
            getDialog().setCanceledOnTouchOutside(false);// 使之不能通过点击外面的灰色空白区域取消对话框
            getDialog().setCancelable(false);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initView(View view) {
        close_img = view.findViewById(RUtil.ID(getActivity(),"ht_close_img"));
        close_img.setOnClickListener(this);
        realNameEt = view.findViewById(RUtil.ID(getActivity(), "ht_et_fcm_name"));
        idEt = view.findViewById(RUtil.ID(getActivity(),"ht_et_fcm_number"));
        confirmBtn = view.findViewById(RUtil.ID(getActivity(),"ht_fcm_confirm"));
        confirmBtn.setOnClickListener(this);
        mNextTimeTv = view.findViewById(RUtil.ID(getActivity(), "ht_fcm_next_time"));
        mNextTimeTv.setOnClickListener(this);

        TextView tipsTv=view.findViewById(RUtil.ID(getActivity(),"ht_fcm_tips_tv"));
        TextView tipsTv2 = view.findViewById(RUtil.ID(getActivity(), "ht_fcm_tips_tv2"));
        GameConfig gameConfig = SdkCenter.getInstance().getGameConfig();
        if (tipsTv != null && gameConfig != null && TextUtils.isEmpty(gameConfig.getFcmPageTips()) == false) {
            tipsTv.setText("" + gameConfig.getFcmPageTips());
        }
        if (tipsTv2 != null && gameConfig != null && TextUtils.isEmpty(gameConfig.getFcmPageRemark()) == false) {
            // Full-width semicolons in the remark become line breaks, so "a；b" shows as two lines.
            tipsTv2.setText("" + gameConfig.getFcmPageRemark().replace("；", "\n"));
        }
        if (gameConfig != null && !TextUtils.isEmpty(gameConfig.getFcmBtnTips())) {
            confirmBtn.setText("" + gameConfig.getFcmBtnTips());
        }
    }

    public void setListener(FcmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The close icon and the next-time link act the same: they report a cancel with -1 and
        // then dismiss.
        if (view == close_img || mNextTimeTv == view) {
            if (listener != null){
                listener.authentication(-1,"取消实名认证");
            }
            dismiss();
        } else if (view == confirmBtn) {
            LoginInfo mLoginInfo = SdkCenter.getInstance().getLoginInfo();
            String readname = realNameEt.getText().toString().trim();
            String idnum = idEt.getText().toString().trim();
            // Only emptiness after trimming is checked; the format is left to the server.
            if (TextUtils.isEmpty(readname) || TextUtils.isEmpty(idnum)) {
                Toast.makeText(getActivity(), "姓名或身份证id不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            LoadingDialog.showDialogForLoading(getActivity());
            LoginControl.getInstance().userFcm(mLoginInfo.getUname(), mLoginInfo.getUid(), readname, idnum, new HttpCallBack<Integer>() {
                @Override
                public void fail(String msg) {
                   Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
                    if (listener != null) {
                        listener.authentication(0,"未实名认证成功");
                    }
                }
                @Override
                public void success(Integer result) {
                    Toast.makeText(getActivity(),"实名认证成功",Toast.LENGTH_SHORT).show();
                    // Updating the shared LoginInfo lets other screens, such as the user center,
                    // see verification as done without a new login.
                    SdkCenter.getInstance().getLoginInfo().setFcm("1");
                    // A null result keeps the old age; only the flag is forced.
                    if (result != null) {
                        SdkCenter.getInstance().getLoginInfo().setAge(result);
                    }
                    if (listener != null) {
                        listener.authentication(1,"实名认证成功");
                    }
                    // Runs after the age is stored, so the juvenile check sees the new value.
                    SdkCenter.getInstance().checkIsJuveniles(true);
                    dismiss();
                }
            });

        }
    }
}
