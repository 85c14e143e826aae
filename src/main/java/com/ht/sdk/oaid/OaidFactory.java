/*
 * Process-wide entry point for device ids. It loads OAIDHelper by class name, gives it the
 * caller's listener and starts the fetch. If loading, constructing or fetching throws, the
 * listener gets three empty ids instead.
 */
package com.ht.sdk.oaid;

import android.content.Context;

import com.ht.sdk.util.Logs;

import java.lang.reflect.Constructor;

public class OaidFactory {

	public static final String TAG = "OaidFactory";
	private static OaidFactory defaultInstance;

	public static OaidFactory getDefault(){
		if(defaultInstance == null){
			synchronized (OaidFactory.class) {
				if(defaultInstance == null){
					defaultInstance = new OaidFactory();
				}
			}
		}
		return defaultInstance;
	}

	public void initOaid(Context context, OaidListener listener){
				try {
					// Loading the class by name means that a missing helper, or a helper whose
					// dependencies fail to link, lands in the catch block rather than breaking
					// this class.
					Class<?> oaidClass =  Class.forName("com.ht.sdk.oaid.OAIDHelper");
					Constructor<?> con = oaidClass.getDeclaredConstructor();
					con.setAccessible(true);
					BaseOaid baseOaid = (BaseOaid) con.newInstance();
					// The listener must be set before getDeviceIds runs, because the helper
					// reports through it.
					baseOaid.setOaidListener(listener);
					baseOaid.getDeviceIds(context);
				}catch (Exception e){
					e.printStackTrace();
					Logs.i("not oaid config get!!!");
					if(listener != null){
						listener.OnIdsAvalid("","","");
					}
				}
	}

}
