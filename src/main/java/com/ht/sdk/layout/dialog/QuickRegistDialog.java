/*
 * Shows the account and password of a newly created account, saves a picture of them through
 * Screenshot.save, and closes itself after a countdown. A Timer ticks once per second off the UI
 * thread and moves to the activity's UI thread to decrement time and update the label, dismissing
 * at zero. onDismiss cancels the timer and, when a listener was supplied, reports success with an
 * empty Bundle on every close. The other screenshot helpers draw a view into a bitmap, write it
 * under external storage and ask the media scanner to index it.
 */
package com.ht.sdk.layout.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ht.sdk.mid.callback.SDKResultListener;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.util.Screenshot;
import com.ht.sdk.util.common.SystemUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 快速注册成功后 添加提示弹窗
 */
@SuppressLint("ValidFragment")
public class QuickRegistDialog extends com.ht.sdk.layout.BaseDialogFragment {

    public static final String TAG = QuickRegistDialog.class.getSimpleName();

	private SDKResultListener mCallback;

	private String pwd;
	private String account;

	private TextView tvAccount;//账号显示
	private TextView tvPwd;//密码显示
	private TextView tvTime;//时间显示

	/** 自动关闭倒计时（秒） */
	private int time = 5;
	private Timer mTimer;

	/** For the system's recreation, which cannot pass the account: initView then dismisses the dialog. */
	public QuickRegistDialog() {
	}

	public QuickRegistDialog(String account,String pwd,SDKResultListener dismissListener) {
		this.pwd = pwd;

		this.mCallback = dismissListener;
		this.account = account;
	}

	@Override
	public String getLayoutId() {
		return "ht_dialog_quick_regist";
	}

	@Override
	public void initView(View view) {
		if (account == null) {
			view.post(this::dismiss);   // dismissed once shown: onActivityCreated still needs the dialog
			return;
		}
		tvAccount = view.findViewById(RUtil.getRInfo(getActivity(), "ht_quick_regist_account", "id"));
		tvPwd = view.findViewById(RUtil.getRInfo(getActivity(), "ht_quick_regist_pwd", "id"));
		tvAccount.setText(account);
		tvPwd.setText(pwd);

		tvTime = view.findViewById(RUtil.getRInfo(getActivity(), "ht_quick_regist_time", "id"));

		// Deferred to the UI message queue so the capture runs after this view is set up; the
		// toast appears only when the save reports true.
		view.post(new Runnable() {
			@Override
			public void run() {
				if (beginToScreenshot4(account, pwd)) {
                    Toast.makeText(getActivity(),"截图已存至相册",Toast.LENGTH_SHORT).show();
                }
			}
		});

		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				Activity activity = getActivity();
				// The task runs on the Timer's own thread, so the label update is moved to the UI
				// thread; if the fragment has no activity, that tick is skipped and time is not
				// decremented.
				if (activity != null) activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						time--;
						tvTime.setText(time + "s后自动关闭");
						if (time <= 0) {
							dismiss();
						}
					}
				});
			}
		}, 100, 1000);

	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Cancelling here stops further ticks whichever way the dialog was closed.
		if(mTimer != null){
			mTimer.cancel();
			mTimer = null;
		}

		if(mCallback != null){
			mCallback.onSuccess(new Bundle());
		}
	}

    /**
     * Any exception from Screenshot.save is logged and turned into false, so the caller shows no
     * toast.
     */
    public boolean beginToScreenshot4(String username,String password){
        try {
            return Screenshot.save(getActivity(), username, password);
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

	public void beginToScreenshot3(){
        try {

            Screenshot.takeScreenShot(getActivity());

        }catch (Exception e){
            e.printStackTrace();
        }
	}

    public void beginToScreenshot2(View view) {

		// RGB_565 has no alpha channel, so the canvas is filled white first and transparent parts
		// of the view come out white.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		// Lays the view out at the width and height of its layout params before drawing it.
		view.layout(0, 0, view.getLayoutParams().width, view.getLayoutParams().height);
		view.draw(canvas);
		savePicture(bitmap);

    }

    private void beginToScreenshot1(final View view) {
        //获取视图的截图，并将它保存到图片中
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        //延迟1000ms后再读取绘图缓存
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap bmp = view.getDrawingCache();
                savePicture(bmp);
                view.destroyDrawingCache();
            }
        },1000L);
    }

    public Bitmap getViewBitmap(View view) {
        // An UNSPECIFIED spec of size 0 lets the view measure to its own preferred size in both
        // directions; that size then sets its layout bounds.
        int specWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(specWidth, specWidth);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    public void savePicture(Bitmap bm) {
        // A null bitmap is only logged, and nothing is written.
        if (bm == null) {
            Logs.i(TAG,"savePicture: --------------图片为空------");
            return;
        }
        File foder = new File(Environment.getExternalStorageDirectory(), SystemUtil.getAppName(getActivity()));
        Logs.i(TAG,"foder:"+foder);
        if (!foder.exists()) {
            foder.mkdirs();
        }
        // Named by the current second, so two saves within the same second map to the same file
        // and the later one overwrites it.
        String fileName = System.currentTimeMillis() / 1000 + ".png";
        File myCaptureFile = new File(foder, fileName);
        try {
            if (!myCaptureFile.exists()) {
                myCaptureFile.createNewFile();
            }

            // try-with-resources closes the stream; on an IOException the method returns before
            // the scan broadcast.
            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile))) {
                bm.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                bos.flush();
            }

        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // 通知系统扫描新保存的文件
        Uri uri = Uri.parse("file://" + myCaptureFile.getPath());
        Intent scanfileintent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        getActivity().sendBroadcast(scanfileintent);
        Logs.i(TAG,"快速注册截图已保存至："+ uri);
    }
}
