/*
 * Static helpers that build and show the SDK's dialogs on a given Activity, mostly via its
 * FragmentManager. showMessage and showAccessUserAgreementTips share one static TipsDialog, so
 * each call dismisses the one shown before. The real-name flow links dialogs together: the
 * real-name dialog reporting -1 opens the reminder, whose confirm opens the real-name dialog
 * again. Its cancel either reopens login or logs out.
 */
package com.ht.sdk.util;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ht.sdk.center.LoginControl;
import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.entity.HistoryAccount;
import com.ht.sdk.interfaces.ExitListener;
import com.ht.sdk.layout.dialog.ConfirmMessageDialog;
import com.ht.sdk.layout.dialog.ExitDialog;
import com.ht.sdk.layout.dialog.FcmNoticeDialog;
import com.ht.sdk.layout.dialog.FcmTipsDialog;
import com.ht.sdk.layout.dialog.QuickRegistDialog;
import com.ht.sdk.layout.dialog.TipsDialog;
import com.ht.sdk.layout.dialog.UserAgreementDialognew;
import com.ht.sdk.layout.dialog.UserFcmDialog;
import com.ht.sdk.layout.dialog.deprecated.FcmSuccessDialog;
import com.ht.sdk.layout.dialog.deprecated.OfficialAccountDialog;
import com.ht.sdk.mid.callback.SDKResultListener;

public class DialogManager {

    /**
     * Shared by showMessage and showAccessUserAgreementTips only; the other dialogs here are
     * locals and are never dismissed through it.
     */
    private static TipsDialog tipsDialog;

    /**
     * 显示弹窗信息
     *
     * @param activity 当前activity
     * @param msg      要显示的表框信息
     */
    public static void showMessage(final Activity activity, String msg, boolean isCancel) {
        // Dismisses the previous tips dialog so at most one of these two kinds is on screen at a
        // time.
        if (tipsDialog != null) {
            tipsDialog.dismiss();
        }
        tipsDialog = new TipsDialog();
        tipsDialog.setContent(msg);
        tipsDialog.setCancelVibility(isCancel);
        tipsDialog.setConfirmBtn("我知道了");
        tipsDialog.show(activity.getFragmentManager(), "tipsDialog");
    }

    /**
     * The dialog goes into a local that shadows the static field, so a later showMessage will not
     * dismiss it, even though both use the tag "tipsDialog".
     */
    public static void showConfirmMessageDialog(final Activity activity, String msg, View.OnClickListener onClickListener) {
        ConfirmMessageDialog tipsDialog = new ConfirmMessageDialog();
        tipsDialog.setContent(msg);
        tipsDialog.setCancelVibility(true);
        tipsDialog.setConfirmBtn("确定");
        tipsDialog.setSureOnClickListener(onClickListener);
        tipsDialog.show(activity.getFragmentManager(), "tipsDialog");
    }

    public static void showAccessUserAgreementTips(final Activity activity, String msg, boolean isCancel) {
        if (tipsDialog != null) {
            tipsDialog.dismiss();
        }
        String accessProtocol = "请先阅读并同意";
        String userAgreement = "《用户协议》";
        String and = "和";
        String privacyPolicy = "《隐私政策》";
        // Lengths are 7, 6, 1 and 6 chars, giving 20 in total. The user-agreement span covers [7,
        // 13) and the privacy span covers [14, 20).
        String mAgreementText = accessProtocol + userAgreement + and + privacyPolicy; // 协议文本
        int mUserAgreementStart = accessProtocol.length(); // 用户协议文本开始位置
        int mUserAgreementEnd = accessProtocol.length() + userAgreement.length();  // 用户协议文本结束位置
        int mPrivacyPolicyStart = accessProtocol.length() + userAgreement.length() + and.length(); // 隐私文本开始位置
        int mPrivacyPolicyEnd = mAgreementText.length(); // 隐私文本结束位置

        // 设置协议文本
        SpannableString mSpannableString = new SpannableString(mAgreementText);
        // Tapping the first link opens the agreement viewer with type 1.
        mSpannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showUserAgreement(activity, 1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#FFE73D40"));
            }

        }, mUserAgreementStart, mUserAgreementEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // Tapping the second link opens the viewer with type 2.
        mSpannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showUserAgreement(activity, 2);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#FFE73D40"));
            }
        }, mPrivacyPolicyStart, mPrivacyPolicyEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        tipsDialog = new TipsDialog();
        tipsDialog.setContent(mSpannableString);
        tipsDialog.setCancelVibility(isCancel);
        tipsDialog.setConfirmBtn("确定");
        tipsDialog.show(activity.getFragmentManager(), "tipsDialog");
    }

    /**
     * 显示用户协议
     *
     * @param activity
     */
    public static void showUserAgreement(final Activity activity, int type) {
        // Type 1 or 2 comes from the two spans above. The dialog is shown directly, not through
        // the FragmentManager.
        UserAgreementDialognew userAgreementDialog = new UserAgreementDialognew(activity);
        userAgreementDialog.setType(type);
        userAgreementDialog.show();
    }

    /**
     * 显示快速注册框
     */
    public static void showQuickRegistView(Activity activity, String uname, String pwd, SDKResultListener callback) {
        //创建注册弹窗
        QuickRegistDialog quickRegistDialog = new QuickRegistDialog(uname, pwd, callback);
        FragmentManager fragmentManager = activity.getFragmentManager();
        // Adds the fragment in a transaction. commitAllowingStateLoss still commits after the
        // Activity has saved its state, but the dialog may then be lost if that state is restored.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(quickRegistDialog, "quickregistdialog");
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 实名制提示框
     *
     * @param activity
     */
    public static void showFcmDialog(final Activity activity) {
        //创建实名制弹窗
        UserFcmDialog userFcmDialog = new UserFcmDialog();
        // Only code -1 is handled, which opens the reminder dialog; any other code is ignored
        // here.
        userFcmDialog.setListener((code, reslut_msg) -> {

            switch (code) {
                case -1:
                    showFcmTipsDialog(activity);
                    break;
            }

        });
        userFcmDialog.show(activity.getFragmentManager(), "userfcmdialog");
    }

    /**
     * 实名制未完成提醒框
     *
     * @param activity
     */
    public static void showFcmTipsDialog(Activity activity) {

        // false here versus true in showMinorTipsDialog picks the dialog's variant.
        FcmTipsDialog tipsDialog = new FcmTipsDialog(false, new FcmTipsDialog.OnTipBtnOnClickListener() {
            @Override
            public void onCancel() {
                HistoryAccount mLastAccount = LoginControl.getInstance().getLastLoginAccount(activity);
                // Login reopens only when the last account has both a name and a password stored;
                // otherwise the user is logged out.
                if (mLastAccount != null && !TextUtils.isEmpty(mLastAccount.getUname()) && !TextUtils.isEmpty(mLastAccount.getPwd())) {
                    LoginControl.getInstance().createLoginDialog(activity, true).show(activity.getFragmentManager(), "logindialog");
                } else {
                    SdkCenter.getInstance().logout(activity);
                }
            }

            @Override
            public void onConfirm() {//确定开始实名制
                // Goes back to the real-name dialog, so the two dialogs can alternate until the
                // listener reports something other than -1.
                showFcmDialog(activity);
            }
        });

        tipsDialog.show(activity.getFragmentManager(), "fcmtip");
    }

    /**
     * 未成年提示弹窗
     */
    public static void showMinorTipsDialog(Activity activity) {
        FcmTipsDialog tipsDialog = new FcmTipsDialog(true, new FcmTipsDialog.OnTipBtnOnClickListener() {
            @Override
            public void onConfirm() {
                // For minors, confirming always logs out.
                SdkCenter.getInstance().logout(activity);
            }
        });
        tipsDialog.show(activity.getFragmentManager(), "uveniles_tips");
    }

    /**
     * 实名制执行成功提示框
     *
     * @param activity
     */
    public static void showFcmSuccessDialog(final Activity activity) {
        FcmSuccessDialog fcmSuccessDialog = new FcmSuccessDialog();
        fcmSuccessDialog.show(activity.getFragmentManager(), "fcmSuccessDialog");
    }

    //公众号弹窗
    public static void openPublicDialog(Activity activity) {
        OfficialAccountDialog officialAccountDialog = new OfficialAccountDialog();
        officialAccountDialog.show(activity.getFragmentManager(), "officialAccountDialog");
    }

    /**
     * 展示退出的弹窗
     * @param activity
     */
    public static void showExitDialog(Activity activity,ExitListener exitListener) {
        ExitDialog exitDialog = new ExitDialog();
        // The listener is set before show, so the dialog has it from the start.
        exitDialog.setExitListener(exitListener);
        exitDialog.show(activity.getFragmentManager(), "exitDialog");
    }


    /**
     *  展示实名制审核中弹窗
     * @param activity
     */
    public static void showFcmNoticeDialog(Activity activity) {
        FcmNoticeDialog dialog = new FcmNoticeDialog();
        dialog.show(activity.getFragmentManager(), "fcmNoticeDialog");
    }
}
