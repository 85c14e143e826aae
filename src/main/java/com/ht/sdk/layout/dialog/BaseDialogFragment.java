/*
 * Base for the SDK's framework DialogFragments. onAttach stores the activity, and onCreateView
 * inflates the layout named by getLayoutId, wires the optional close image and then calls
 * initView. onActivityCreated removes the title, makes the background transparent and fills the
 * window. onStart then resizes the window from Config.WIDTH and Config.HEIGHT. show and dismiss
 * check whether the FragmentManager has already saved state, and if so they use paths that
 * tolerate state loss.
 */
package com.ht.sdk.layout.dialog;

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

@SuppressLint("NewApi")
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Set in onAttach, so it stays null until the fragment is attached. The lifecycle attaches
     * before onCreateView, which relies on it for the RUtil lookup.
     */
    public Activity mContext;
    /**
     * Captured in onCreateView. onStart and setHeightWrap_content skip resizing while it is null.
     */
    public Dialog mDialog;

    public ImageView close_img;

    protected void commonInitView(View view){
        close_img = view.findViewById(RUtil.getRInfo(getActivity(), "ht_close_img", "id"));
        if (close_img != null) {
            close_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseDialogFragment.this.dismiss();
                }
            });
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    public abstract void initView(View view);

    public abstract String getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mDialog = getDialog();
        if (mDialog != null) {
            mDialog.getWindow();
        }

        int layoutID = RUtil.getRInfo(mContext, getLayoutId()+"", "layout");
        // With a non-null container, this two-argument inflate attaches the layout to the
        // container and returns the container.
        View view = inflater.inflate(layoutID, container);
        commonInitView(view);
        initView(view);
        return view;
    }

    protected LinearLayout.LayoutParams getChildViewParams(){
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature must come before super.onActivityCreated, because that call sets the
        // dialog's content view, and requesting a feature after content is added throws.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);//去除标题
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This full-window size is temporary: onStart runs afterwards and replaces it when mDialog
        // is set.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (mDialog  != null && mDialog .getWindow() != null) {
            float baseWH = 0;
            if(dm.widthPixels>dm.heightPixels){
                baseWH = dm.heightPixels;
            }else {
                baseWH = dm.widthPixels;
            }
            float width = baseWH;
            float height = ViewGroup.LayoutParams.WRAP_CONTENT;

            if (Config.WIDTH <= 1 && Config.WIDTH > 0) {
                width = baseWH * Config.WIDTH;
            } else if (Config.WIDTH > 1) { // 直接是DP
                width = DisplayUtil.dip2px(getActivity(), Config.WIDTH);
            } else {
                width = (float) (baseWH * 0.8);
            }

            // Height differs from BaseDialog here. A value in (0,1] is a fraction of the shorter
            // side, exactly 0 wraps, and a negative value gives 80 percent. For example, a shorter
            // side of 1080 gives 540 px for 0.5 and 864 px for -1.
            if (Config.HEIGHT <= 1 && Config.HEIGHT > 0) {
                height = baseWH * Config.HEIGHT;
            } else if (Config.HEIGHT > 1) { // 直接是DP
                height = DisplayUtil.dip2px(getActivity(), Config.HEIGHT);
            }else if(Config.HEIGHT == 0){
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }else {
                height = (float) (baseWH * 0.8);
            }

            mDialog.getWindow().setLayout((int) width, (int) height);
        }
    }

    /**
     * Width follows the same rule as onStart. Height wraps unless Config.HEIGHT is above 1 dp, and
     * fractions are ignored. This must be called after onStart, or onStart's layout replaces it.
     */
    protected void setHeightWrap_content(){
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (mDialog  != null && mDialog .getWindow() != null) {
            float baseWH = 0;
            if(dm.widthPixels>dm.heightPixels){
                baseWH = dm.heightPixels;
            }else {
                baseWH = dm.widthPixels;
            }
            float width = baseWH;
            float height = ViewGroup.LayoutParams.WRAP_CONTENT;

            if (Config.WIDTH <= 1 && Config.WIDTH > 0) {
                width = baseWH * Config.WIDTH;
            } else if (Config.WIDTH > 1) { // 直接是DP
                width = DisplayUtil.dip2px(getActivity(), Config.WIDTH);
            } else {
                width = (float) (baseWH * 0.8);
            }

            if (Config.HEIGHT > 1) { // 直接是DP
                height = DisplayUtil.dip2px(getActivity(), Config.HEIGHT);
            }


            mDialog.getWindow().setLayout((int) width, (int) height);
        }
    }

    @Override
    public void dismiss() {
        // Once state has been saved, a plain dismiss would throw, so the state-loss-tolerant
        // variant is used instead. A null manager counts as saved.
        if (isStateSaved(getFragmentManager())) {
            super.dismissAllowingStateLoss();
        } else {
            super.dismiss();
        }
    }

    private boolean isStateSaved(FragmentManager fragmentManager){
        if (fragmentManager == null) return true;

        // From API 26, the public isStateSaved is used. Older versions read the private
        // mStateSaved field by reflection, and if that field is missing or inaccessible the method
        // returns true, which picks the state-loss-tolerant path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            return fragmentManager.isStateSaved();
        } else {
            try {
                Field mStateSaved = fragmentManager.getClass().getDeclaredField("mStateSaved");
                mStateSaved.setAccessible(true);
                return mStateSaved.getBoolean(fragmentManager);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // super.show commits normally and would throw after state is saved, so this case adds the
        // fragment with commitAllowingStateLoss instead.
        if (isStateSaved(manager)){
            // 使用这个不会报错
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        }else {
            super.show(manager, tag);
        }
    }

    protected void showToast(String msg){
        // Once the fragment is detached, getActivity is null and the toast is skipped.
        if (null != getActivity()) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

}
