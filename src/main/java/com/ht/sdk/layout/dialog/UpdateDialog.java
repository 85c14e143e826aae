/*
 * Update prompt that walks through three states kept in pageType: asking for storage permission,
 * downloading the new APK, and installing it. initView fills the views from the UpdateInfo given
 * to the constructor and calls checkPermission to pick the first state; the now button then acts
 * on whatever pageType holds. The permission state sends the user to the app's system settings
 * with request code 101, and onActivityResult rechecks on return. The update state hands the URL
 * to UpdateUtil.downloadNewApk, whose callbacks update the views on the UI thread and switch to
 * the install state once a file arrives.
 */
package com.ht.sdk.layout.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.interfaces.DownLoadListener;
import com.ht.sdk.net.model.UpdateInfo;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.util.UpdateUtil;

import java.io.File;

/*
* 选择是否去更新，并进入下载和更新
* */
public class UpdateDialog extends com.ht.sdk.layout.BaseDialogFragment implements View.OnClickListener {
    /**
     * State labels for pageType; only their distinctness matters to the switch in onClick.
     */
    private static final int PERMISSION=1;
    private static final int UPDATE=2;
    private static final int INSTALL=3;
    private Button btnNow,btnLater;
    private ProgressBar mProgressBar;
    private TextView tvUpdateMsg;
    private UpdateInfo mUpdateInfo;
    private int pageType=UPDATE;   //页面状态值

    /** For the system's recreation: with no update info, initView dismisses the dialog. */
    public UpdateDialog() {
    }

    public UpdateDialog(UpdateInfo info) {
        this.mUpdateInfo = info;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Back presses and outside taps cannot close the dialog, so the buttons are the only
            // exits; a missing dialog raises the NullPointerException caught below.
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getLayoutId() {
        return "ht_dialog_update";
    }

    @Override
    public void initView(View view) {
        if (mUpdateInfo == null) {
            view.post(this::dismiss);   // dismissed once shown: onActivityCreated still needs the dialog
            return;
        }
        btnLater = view.findViewById(RUtil.getRInfo(getActivity(), "ht_update_later", "id"));
        btnLater.setOnClickListener(this);
        btnNow = view.findViewById(RUtil.getRInfo(getActivity(), "ht_update_now", "id"));
        btnNow.setOnClickListener(this);
        tvUpdateMsg = view.findViewById(RUtil.getRInfo(getActivity(), "ht_update_content", "id"));
        mProgressBar = view.findViewById(RUtil.getRInfo(getActivity(), "ht_update_probar", "id"));
        // A forced update removes the later button, so the user can only update.
        if (mUpdateInfo.getUpdateType() == UpdateInfo.UPDATE_FORCE) {
            btnLater.setVisibility(View.GONE);
        }
        checkPermission();
    }

    private void checkPermission(){
        // Runtime permission checks only apply from API 23; below that the update state is chosen
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
            //无权限
            tvUpdateMsg.setText("版本已更新，需要手机读写权限方可更新~");
            btnNow.setText("前往授权");
            pageType=PERMISSION;
        }else{
            tvUpdateMsg.setText("版本已更新，请下载最新版本");
            btnNow.setText("立即更新");
            pageType=UPDATE;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 matches the request code used by getToSystemSetUp, so returning from the settings
        // screen re-runs the permission check and can switch the page to the update state.
        if(requestCode==101){
            checkPermission();
        }
    }

    @Override
    public void onClick(View view) {
        if(view==btnLater){   //以后再说
            // SdkCenter is told the update step ended before the dialog goes away.
            SdkCenter.getInstance().endUpdateStep();
            dismiss();
        }else if (view==btnNow){    //立即更新或者授权
            switch (pageType){
                case UPDATE:
                    updateFromServer();
                    break;
                case PERMISSION:
                    getToSystemSetUp();
                    break;
                // Reinstalls the file at UpdateUtil.getApkFileAbPath(), which lets the user reopen
                // the installer after leaving it.
                case INSTALL:
                    mProgressBar.setVisibility(View.INVISIBLE);
                    tvUpdateMsg.setVisibility(View.VISIBLE);
                    tvUpdateMsg.setText("下载完成,点击安装");
                    UpdateUtil.installApk(getActivity(),UpdateUtil.getApkFileAbPath());
                    break;
                default:
                    break;
            }
        }
    }

    private void updateFromServer() {
        // While downloading, the message and later button are hidden and the now button is
        // disabled, so the download cannot be started twice.
        mProgressBar.setVisibility(View.VISIBLE);
        tvUpdateMsg.setVisibility(View.INVISIBLE);
        btnLater.setVisibility(View.GONE);
        btnNow.setEnabled(false);
        UpdateUtil.downloadNewApk(getActivity(), mUpdateInfo.getNewVersionUrl(), new DownLoadListener() {
            @Override
            public void onDownloading(final int process) {
                // Download callbacks may arrive off the UI thread, so progress is posted through
                // the activity; a null activity means the dialog is detached and the update is
                // dropped.
                Activity activity = getActivity();
                if (activity != null) activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.setProgress(process);
                    }
                });
            }

            @Override
            public void onDownloadSuccess(final File file) {
                Logs.i("file==null?"+file);
                // Only a non-null file with an attached activity moves the dialog on to the
                // install state.
                if(file!=null&& getActivity()!=null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvUpdateMsg.setText("下载完成,点击安装");
                            mProgressBar.setVisibility(View.GONE);
                            btnLater.setVisibility(View.GONE);
                            tvUpdateMsg.setVisibility(View.VISIBLE);
                            btnNow.setText("立即安装");
                            btnNow.setEnabled(true);
                            pageType=INSTALL;
                            // Installation starts at once; pageType is already INSTALL, so
                            // pressing the now button repeats it.
                            UpdateUtil.installApk(getActivity(),file.getPath());
                        }
                    });
                }
            }

            @Override
            public void onDownloadFailed(Exception e) {
                Activity activity = getActivity();
                if (activity != null) activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvUpdateMsg.setText("更新失败，请检查网络配置~");
                        mProgressBar.setVisibility(View.GONE);
                        tvUpdateMsg.setVisibility(View.VISIBLE);
                        btnNow.setEnabled(true);
                        // pageType stays UPDATE, so pressing now again retries the download; the
                        // later button returns only for non-forced updates.
                        if (mUpdateInfo.getUpdateType() != UpdateInfo.UPDATE_FORCE) {
                            btnLater.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });

    }


    public void getToSystemSetUp() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent,101);
    }
}
