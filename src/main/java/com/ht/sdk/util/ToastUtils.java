/*
 * Shows short text toasts. toastShow reuses one static Toast, so rapid calls replace its text
 * instead of queueing new ones. customToast builds a new top-aligned toast from a layout each
 * time.
 */
package com.ht.sdk.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {

    private static Toast toast;

    public static void toastShow(Context activity, String content) {
        // The first caller's context creates the Toast; later calls keep it and change only the
        // text.
        if (toast == null) {
            toast = Toast.makeText(activity, content, Toast.LENGTH_SHORT);
        }else {
            toast.setText(content);
        }
        toast.show();
    }

    public static void customToast(Context context,String msg){
        View view = LayoutInflater.from(context).inflate(RUtil.getRInfo(context,
                "ht_swich_account_layout","layout"),null);
        TextView tv_msg = view.findViewById(RUtil.getRInfo(context,"ht_switch_tv","id"));
        tv_msg.setText(msg);

        // A new Toast every call, separate from the shared one, so these can queue behind each
        // other.
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.TOP,0,0);
        toast.setView(view);
        toast.show();
    }
}
