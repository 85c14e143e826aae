/*
 * Saves and reads the ad user key in its own preferences file, under one fixed key.
 */
package com.ht.sdk.reward.uitls;

import android.content.Context;

import com.ht.sdk.util.common.SPUtils;

public class LocalADApi {


    public static final  String SP_FILE ="ht_ad__sdk.xml";

    public static String getUserKey(Context context){
       // The "" default lets the String cast succeed when nothing has been saved yet.
       return (String) SPUtils.get(context, SP_FILE,"ht_ad_user_key","");
    }

    public static void setUserKey(Context context,String userKey){
        LogUtils.i("userKey:"+userKey);
        SPUtils.put(context,SP_FILE,"ht_ad_user_key",userKey);
    }
}
