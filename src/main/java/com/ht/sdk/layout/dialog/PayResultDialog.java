/*
 * Shows a two-button result prompt that passes the player's choice, cancel or goOn, to the
 * WebPayActivity.PayResultCall given at construction and then dismisses. In onStart it is made
 * uncancellable by back press or outside touch. onStart also sizes the window from the screen
 * metrics.
 */
package com.ht.sdk.layout.dialog;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import com.ht.sdk.activity.WebPayActivity;
import com.ht.sdk.util.RUtil;

@Deprecated
public class PayResultDialog extends BaseDialogFragment {

	private WebPayActivity.PayResultCall mCallBack;

	private Button continueBtn;
	private Button cancelBtn;

	/** For the system's recreation, which cannot pass the callback: the buttons then only dismiss. */
	public PayResultDialog() {
	}

	public PayResultDialog(WebPayActivity.PayResultCall callback) {
		super();
		this.mCallBack = callback;
	}

	@Override
	public String getLayoutId() {
		return "ht_dialog_pay_result";
	}

	@Override
	public void initView(View view) {
		cancelBtn = view.findViewById(RUtil.getRInfo(getActivity(), "ht_pay_result_goback", "id"));
		continueBtn = view.findViewById(RUtil.getRInfo(getActivity(), "ht_pay_result_continue", "id"));
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback runs first and dismiss second, so the caller sees the choice before
				// the dialog goes away.
				if (mCallBack != null) mCallBack.cancel();
				dismiss();
			}
		});
		continueBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallBack != null) mCallBack.goOn();
				dismiss();
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		// getDialog() is null when the fragment has no dialog; the catch then only logs, and the
		// sizing below still runs because it goes through mDialog.
		try {
			getDialog().setCanceledOnTouchOutside(false);
			getDialog().setCancelable(false);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		if(null != mDialog){
			if(null != mDialog.getWindow()){
				// In landscape the window is a square of 80% of the height, e.g. 1920x1080 gives
				// 864x864; in portrait it is 60% by 50% of the width, e.g. 1080 wide gives
				// 648x540.
				if(dm.widthPixels > dm.heightPixels){
					mDialog.getWindow().setLayout((int)(dm.heightPixels * 0.8),(int)(dm.heightPixels * 0.8));
				}else{
					mDialog.getWindow().setLayout((int) (dm.widthPixels * 0.6), (int) (dm.widthPixels * 0.5));
				}
			}
		}
	}
}
