/*
 * Abstract DialogFragment base. onAttach keeps the Activity. onCreateView inflates the layout
 * named by getLayoutId, wires an optional close image, and calls initView. onActivityCreated
 * removes the title, makes the background transparent and fills the screen. onStart then resizes
 * the window from Config.WIDTH and Config.HEIGHT. show and dismiss first check whether the
 * FragmentManager has saved its state, and take loss-allowing paths if it has, so no transaction
 * is committed after state saving.
 */
package com.ht.sdk.layout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ht.sdk.center.Config;
import com.ht.sdk.util.DisplayUtil;
import com.ht.sdk.util.RUtil;

import java.lang.reflect.Field;

/**
 * 所有Fragment基础类
 */
@SuppressLint("NewApi")
public abstract class BaseDialogFragment extends DialogFragment {
	/**
	 * Set in onAttach; onCreateView, which runs after attach, uses it to look up the layout
	 * resource.
	 */
	public Activity mContext;
	public ImageView close_img;
	public Dialog mDialog;

	/**
	 * 获取布局的名称
	 * 
	 * @return 布局资源名称
	 */
	public abstract String getLayoutId();

	/**
	 * 初始化控件
	 * 
	 * @param view
	 */
	public abstract void initView(View view);


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The no-title feature must be requested before the dialog gets its content, which
		// super.onActivityCreated sets, so this call has to come first.
		this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onActivityCreated(savedInstanceState);
		// 设置透明背景
		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		// 设置宽、高为match_parent
		getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mDialog = getDialog();
		if (mDialog!=null) {
			mDialog.getWindow();
		}
		View rootView = inflater.inflate(
				RUtil.getRInfo(mContext, "" + getLayoutId(), "layout"),
				container);
		// Common setup runs before initView, so subclasses see close_img already resolved.
		commonInitView(rootView);
		initView(rootView);
		return rootView;
	}

	protected void commonInitView(View view) {
		close_img = view.findViewById(RUtil.getRInfo(getActivity(),
				"ht_close_img", "id"));
		if (close_img != null) {
			close_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(dmDisplayMetrics);
		// 固定宽高
		if (mDialog == null || mDialog.getWindow() == null)
			return;
		// Same square base as BaseDialog: the shorter screen side.
		float realWidth = 0, realHeight = 0;

		if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
			realHeight = dmDisplayMetrics.heightPixels;
			realWidth = realHeight;
		} else {
			realWidth = dmDisplayMetrics.widthPixels;
			realHeight = realWidth;
		}
		// WIDTH rules: (0,1] is a fraction, above 1 is dp, and anything else gives 80% of the
		// base.
		if (Config.WIDTH <= 1.0f && Config.WIDTH > 0.0f) {
			realWidth *= Config.WIDTH;
		} else if (Config.WIDTH > 1.0f) {
			realWidth = DisplayUtil.dip2px(getActivity(), Config.WIDTH);
		} else {
			realWidth = (float) (realWidth * 0.8);
		}

		// Unlike BaseDialog, a fractional HEIGHT scales the base here: base 1080 with HEIGHT 0.5
		// gives 540. HEIGHT 0 wraps the content, and a negative HEIGHT gives 80%.
		if (Config.HEIGHT <= 1.0f && Config.HEIGHT > 0.0f) {
			realHeight = realHeight * Config.HEIGHT;
		} else if (Config.HEIGHT > 1.0f) {
			realHeight = DisplayUtil.dip2px(getActivity(), Config.HEIGHT);
		} else if(Config.HEIGHT == 0.0f) {
			realHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
		} else {
			realHeight = (float) (realHeight * 0.8);
		}

		// Replaces the full-screen layout set in onActivityCreated, which ran earlier; if mDialog
		// is null, the full-screen layout stays.
		mDialog.getWindow().setLayout((int) realWidth, (int) realHeight);

	}
	/**
	 * Width follows onStart's rules, but the height wraps its content unless HEIGHT is above 1 dp;
	 * the next onStart resizes again and overrides this.
	 */
	protected void setHeightWrap_content(){
		DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
		.getMetrics(dmDisplayMetrics);
		if (mDialog == null || mDialog.getWindow() == null)
			return;
		float realWidth = 0, realHeight = 0;
		
		if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
			realHeight = dmDisplayMetrics.heightPixels;
			realWidth = realHeight;
		} else {
			realWidth = dmDisplayMetrics.widthPixels;
			realHeight = realWidth;
		}
		if (Config.WIDTH <= 1.0f && Config.WIDTH > 0.0f) {
			realWidth *= Config.WIDTH;
		} else if (Config.WIDTH > 1.0f) {
			realWidth = DisplayUtil.dip2px(getActivity(), Config.WIDTH);
		} else {
			realWidth = (float) (realWidth * 0.8);
		}
		
		if (Config.HEIGHT <= 1.0f && Config.HEIGHT > 0.0f) {
			realHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
		} else if (Config.HEIGHT > 1.0f) {
			realHeight = DisplayUtil.dip2px(getActivity(), Config.HEIGHT);
		} else {
			realHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		
		mDialog.getWindow().setLayout((int) realWidth, (int) realHeight);
	}

	private boolean isStateSaved(FragmentManager fragmentManager) {
		// A null manager counts as saved.
		if (fragmentManager == null) {
			return true;
		}
		// API 26 and later expose isStateSaved; older versions read the private mStateSaved field
		// by reflection and count it as saved if the read fails.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			return fragmentManager.isStateSaved();
		} else {
			// 旧版本通过反射读取状态保存标志
			try {
				Field mStateSavedField = fragmentManager.getClass().getDeclaredField("mStateSaved");
				mStateSavedField.setAccessible(true);
				return mStateSavedField.getBoolean(fragmentManager);
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
				return true;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				return true;
			}
		}
	}

	@Override
	public void dismiss() {
		// After state has been saved, a normal dismiss would commit too late, so the loss-allowing
		// variant is used instead.
		if (isStateSaved(getFragmentManager())) {
			super.dismissAllowingStateLoss();
		} else {
			super.dismiss();
		}
	}

	protected void showToast(String string) {
		if(getActivity() != null){
			Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void show(FragmentManager manager, String tag) {
		if (isStateSaved(manager)) {
			// Once state is saved, the fragment is added with commitAllowingStateLoss instead of
			// going through super.show.
			manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
		} else {
			try {
				// Removes this fragment first, then shows it again. Any exception is printed, and
				// the dialog is then not shown.
				manager.beginTransaction().remove(this).commit();
				super.show(manager, tag);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Params for child rows: full parent width, with height wrapping the content.
	 */
	protected LinearLayout.LayoutParams getChildViewParams() {

		return new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

	}

}
