package com.ht.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ht.sdk.util.RUtil;

public class LoadingDialog {

	/**
	 * This static field holds only the most recently shown dialog. A later show cancels the one
	 * before it, so one loading dialog shows at a time and cancelDialogForLoading closes it.
	 */
	private static Dialog mLoadingDialog;
	/**
	 * Each LoadingDialog instance tracks its own dialog. Showing twice on the same instance cancels
	 * the first.
	 */
	private  Dialog mCustomLoadingDialog;

	/**
	 * 
	 * @Title: showDialogForLoading
	 * @Description: 等待框 有取消Dialog的选项
	 * @param context
	 * @param msg
	 * @param cancelable
	 * @return
	 */
	public static Dialog showDialogForLoading(Context context, String msg,
			boolean cancelable) {

		View view = LayoutInflater.from(context).inflate(
				RUtil.getRInfo(context, "ht_dialog_loading", "layout"), null);
		TextView loadingText = view
				.findViewById(RUtil.getRInfo(context, "tv_loadview_msg", "id"));
		loadingText.setText(msg);
		cancelDialogForLoading();
		mLoadingDialog = new Dialog(context, RUtil.getRInfo(context, "ht_mid_loading_style", "style"));

		// The two-argument overload passes false, so the back key cannot cancel. Touches outside
		// never cancel.
		mLoadingDialog.setCancelable(cancelable);
		mLoadingDialog.setCanceledOnTouchOutside(false);
		mLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		mLoadingDialog.show();
		return mLoadingDialog;
	}

	/**
	 * 
	 * @Title: showDialogForLoading
	 * @Description: 各等待框使用 cancelDialogForLoading 取消Dialog
	 * @param context
	 * @param msg
	 * @return
	 */
	public static Dialog showDialogForLoading(Context context, String msg) {

		return showDialogForLoading(context, msg, false);

	}

	/**
	 * 
	 * @Title: showDialogForLoading
	 * @Description: 默认显示加载中...
	 * @param context
	 * @return
	 */
	public static Dialog showDialogForLoading(Context context) {

		View view = LayoutInflater.from(context).inflate(
				RUtil.getRInfo(context, "ht_dialog_loading", "layout"), null);
		TextView loadingText = view
				.findViewById(RUtil.getRInfo(context, "tv_loadview_msg", "id"));
		loadingText.setText("加载中...");
		cancelDialogForLoading();
		mLoadingDialog = new Dialog(context, RUtil.getRInfo(context, "ht_mid_loading_style", "style"));

		// Unlike the two-argument overload, this one can be cancelled with the back key.
		mLoadingDialog.setCancelable(true);
		mLoadingDialog.setCanceledOnTouchOutside(false);
		mLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		mLoadingDialog.show();
		return mLoadingDialog;
	}

	/**
	 *
	 * 取消掉全局的dialog
	 */
    public static void cancelDialogForLoading() {

        // Does nothing until a static show method has run. Calling it again cancels the same,
        // already-cancelled dialog.
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
        }

    }


	/**
	 * 
	 * @Title: showCustomDialogForLoading
	 * @Description: 显示本实例自己的Dialog，由 cancelCustomDialogForLoading 取消
	 * @param context
	 * @return
	 */
	public Dialog showCustomDialogForLoading(Context context){
		initCustomDiaLoading(context, "加载中...");
		return mCustomLoadingDialog;
	}

	/**
	 * 
	 * @Title: showCustomDialogForLoading
	 * @Description: 显示本实例自己的Dialog，由 cancelCustomDialogForLoading 取消
	 * @param context
	 * @param msg
	 * @return
	 */
	public  Dialog showCustomDialogForLoading(Context context, String msg) {
		initCustomDiaLoading(context,msg)	;
		return mCustomLoadingDialog;
	}

	/**
	 * Each call cancels the previous dialog, then builds and shows a new one.
	 */
	private void initCustomDiaLoading(Context context,String msg){
		View view = LayoutInflater.from(context).inflate(
				RUtil.getRInfo(context, "ht_dialog_loading", "layout"), null);
		TextView loadingText = view
				.findViewById(RUtil.getRInfo(context, "tv_loadview_msg", "id"));
		loadingText.setText(msg);
		cancelCustomDialogForLoading();
		mCustomLoadingDialog = new Dialog(context, RUtil.getRInfo(context, "ht_mid_loading_style", "style"));

		mCustomLoadingDialog.setCancelable(true);
		mCustomLoadingDialog.setCanceledOnTouchOutside(false);
		mCustomLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		mCustomLoadingDialog.show();
	}



	/**
	 * 取消 LoadingDialog
	 * 
	 */
	public void cancelCustomDialogForLoading() {

		if (mCustomLoadingDialog != null) {
			mCustomLoadingDialog.cancel();
		}

	}


}
