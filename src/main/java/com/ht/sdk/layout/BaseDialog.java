/*
 * Abstract Dialog base. The subclass gives a layout resource name and an initView hook. The
 * constructor computes layout params once from Config.WIDTH and Config.HEIGHT. onCreate inflates
 * the named layout with those params, wires an optional close image to dismiss, and then calls
 * initView. A separate getWindow overload sizes the window by orientation from given ratios. The
 * context must be an Activity, because getActivity casts it and sizing reads its WindowManager.
 */
package com.ht.sdk.layout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ht.sdk.center.Config;
import com.ht.sdk.util.DisplayUtil;
import com.ht.sdk.util.RUtil;

/**
 * 基础窗口类
 */
public abstract class BaseDialog extends Dialog {
	public ImageView close_img;
	
	/**
	 * Cast to Activity by getActivity; passing a non-Activity context fails at construction,
	 * because sizing runs there.
	 */
	protected Context mContext;
	
	public BaseDialog(Context context) {
		this(context, RUtil.getStyle(context,"ht_sdk_base_dialog"));
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		// init runs inside the constructor, before subclass field initializers, so an override of
		// isUseCustomerSize called from it cannot rely on subclass fields.
		init(context);
	}

	protected BaseDialog(Context context, boolean cancelbale,
			OnCancelListener cancelListener) {
		super(context, cancelbale, cancelListener);
		init(context);
	}
	
	/**
	 * 获取布局id
	 * 
	 * @return layoutId
	 */
	protected abstract String getLayoutId();

	/**
	 * 初始化控件
	 * @param view
	 */
	protected abstract void initView(View view);
	
	/**
	 * 窗口初始化
	 * @param context
	 */
	protected void init(Context context) {
		mContext = context;
		setCanceledOnTouchOutside(false);
		// Computed once here and not recomputed when the orientation changes later.
		mLayoutParams = getDefaultLayoutParams();
	}

	/**
	 * 是否使用用户自定义的窗口大小，默认使用，覆写不使用即可
	 * 
	 * @return
	 */
	protected boolean isUseCustomerSize(){
		return true;
	}
	/**
	 * 创建默认窗口大小
	 * 
	 * @return
	 */
	@SuppressWarnings("deprecation")
	protected ViewGroup.LayoutParams getDefaultLayoutParams() {
		// getCustomerPageSige always returns two elements, so the fallback below is reached only
		// when isUseCustomerSize returns false.
		int[] customerPageSize = getCustomerPageSige();
		if (customerPageSize != null && customerPageSize.length > 1 && isUseCustomerSize()) {
			return new RelativeLayout.LayoutParams(customerPageSize[0],
					customerPageSize[1]);
		}
		// 横屏时宽度为屏幕高度的90%，竖屏时铺满宽度
		WindowManager wm = getActivity().getWindowManager();  
	    int width = wm.getDefaultDisplay().getWidth();  
	    int height = wm.getDefaultDisplay().getHeight();  
	    // Example: on a 1920x1080 landscape display the width becomes 1080*0.9 = 972 px, and the
	    // height wraps its content.
	    if(width>height){
	    	return new RelativeLayout.LayoutParams((int)((height)*0.9f), RelativeLayout.LayoutParams.WRAP_CONTENT);
	    }else{
	    	return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    }
	}
	private int[] getCustomerPageSige() {
		DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(dmDisplayMetrics);
		// The base for both sides is the shorter screen side, giving a square starting size.
		float realWidth = 0, realHeight = 0;

		if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
			realHeight = dmDisplayMetrics.heightPixels;
			realWidth = realHeight;
		} else {
			realWidth = dmDisplayMetrics.widthPixels;
			realHeight = realWidth;
		}
		// WIDTH in (0,1] is a fraction of the base, above 1 it is dp converted to px, and 0 or
		// negative gives 80%; for example, a base of 1080 with WIDTH 0.5 gives 540.
		if (Config.WIDTH <= 1.0f && Config.WIDTH > 0.0f) {
			realWidth *= Config.WIDTH;
		} else if (Config.WIDTH > 1.0f) {
			realWidth = DisplayUtil.dip2px(getActivity(), Config.WIDTH);
		} else {
			realWidth = (float) (realWidth * 0.8);
		}

		// Here a fractional HEIGHT yields MATCH_PARENT (-1), not a fraction; HEIGHT above 1 is dp,
		// and anything else yields WRAP_CONTENT (-2).
		if (Config.HEIGHT <= 1.0f && Config.HEIGHT > 0.0f) {
			realHeight = ViewGroup.LayoutParams.MATCH_PARENT;
		} else if (Config.HEIGHT > 1.0f) {
			realHeight = DisplayUtil.dip2px(getActivity(), Config.HEIGHT);
		} else {
			realHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		return new int[] { (int) realWidth, (int) realHeight };

	}
	
	/**
	 * 按横竖屏设置窗口大小和边距
	 * @param landwidth 窗口在设备横屏时占的比例
	 * @param landheight 窗口在设备横屏时占的比例
	 * @param landverticalPadding padding上下
	 * @param landhorizontalPadding padding 左右
	 * @param portwidth  窗口在设备竖屏时占的比例
	 * @param portheight 窗口在设备竖屏时占的比例
	 * @param portverticalPadding padding上下
	 * @param porthorizontalPadding padding左右
	 * @return 窗口对象
	 */
	@SuppressWarnings("deprecation")
	public Window getWindow(float landwidth, float landheight,int landverticalPadding,int landhorizontalPadding,float portwidth, float portheight,int portverticalPadding,int porthorizontalPadding){
		WindowManager wm = getActivity().getWindowManager();
		Window window = getWindow();
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();
		// In landscape both width and height are scaled from the screen height; in portrait the
		// width uses the screen width and the height uses the screen height.
		if(screenWidth>screenHeight){
			window.getDecorView().setPadding(landhorizontalPadding, landverticalPadding, landhorizontalPadding, landverticalPadding);  
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = getSize(screenHeight,landwidth);
			lp.height = getSize(screenHeight,landheight);
			window.setAttributes(lp);
		}else{
			window.getDecorView().setPadding(porthorizontalPadding, portverticalPadding, porthorizontalPadding, portverticalPadding);  
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = getSize(screenWidth,portwidth);
			lp.height = getSize(screenHeight,portheight);
			window.setAttributes(lp);
		}
		return window;
	}
	private int getSize(int screen,float rate){
		// A rate equal to WRAP_CONTENT (-2) or MATCH_PARENT (-1) passes through as that constant;
		// any other rate scales the screen size, e.g. 1080 * 0.9 = 972.
		if(rate==ViewGroup.LayoutParams.WRAP_CONTENT || rate==ViewGroup.LayoutParams.MATCH_PARENT){
			return (int)rate;
		}
		return (int)(screen*rate);
	}
	protected Activity getActivity(){
		return (Activity) mContext;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// getLayoutId returns a resource name that RUtil resolves to an ID, not the ID itself.
		View view = inflater.inflate(RUtil.getLayout(mContext, getLayoutId()),
				null);
		setContentView(view, getLayoutParams());
		// Common setup runs first, so initView can replace the close image's click listener.
		commonInitView(view);
		initView(view);
	}
	private void commonInitView(View view) {
		// The close image is optional; a layout without ht_close_img just has no close button.
		close_img = view.findViewById(RUtil.getRInfo(getActivity(),"ht_close_img","id"));
		if (close_img!=null) {
			close_img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}
	protected ViewGroup.LayoutParams getLayoutParams() {
		return mLayoutParams;
	}

	private ViewGroup.LayoutParams mLayoutParams;

	/**
	 * 设置背景透明度
	 * 
	 * @param alpha
	 *            0.0-1.0
	 */
	protected void setBackgroundAlpha(float alpha) {
		// Dims the host Activity's window, not the dialog. The dismiss listener puts the same
		// params object back with alpha 1.0, and it replaces any dismiss listener set earlier.
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = alpha;
		getActivity().getWindow().setAttributes(lp);
		this.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				lp.alpha = 1.0f;
				getActivity().getWindow().setAttributes(lp);
			}
		});
	}
}
