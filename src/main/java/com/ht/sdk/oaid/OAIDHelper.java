package com.ht.sdk.oaid;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Fetches ids through the MSA SDK; they reach mListener from the OnSupport callback, or as empty
 * ids from getDeviceIds when the SDK answers with an error code.
 */
public class OAIDHelper extends BaseOaid{

	private static final String TAG = "OAIDHelper";
	
    @Override
    public void getDeviceIds(Context cxt) {
        // Times only the InitSdk call; the ids may arrive later, in OnSupport.
        long timeb = System.currentTimeMillis();

        int nres = CallFromReflect(cxt);

        long timee = System.currentTimeMillis();
        long offset = timee - timeb;
        Log.d(TAG, "获取oaid用时：" + offset);
        // 根据 MSA SDK 初始化返回码输出错误信息
        if (nres == 1008612) {
            Log.e(TAG, "--------不支持的设备---------");
        } else if (nres == 1008613) {
            Log.e(TAG, "--------加载配置文件出错---------");
        } else if (nres == 1008611) {
            Log.e(TAG, "---------不支持的设备厂商--------");
        } else if (nres == 1008614) {
            Log.e(TAG, "---------获取接口是异步的--------");
        } else if (nres == 1008615) {
            Log.e(TAG, "--------反射调用出错---------");
        }
        // These codes mean no ids will come, so the listener gets empty ones, as OaidFactory gives
        // when the helper fails.
        if ((nres == 1008611 || nres == 1008612 || nres == 1008613 || nres == 1008615) && mListener != null) {
            mListener.OnIdsAvalid("", "", "");
        }

        // Every return code is logged here, including those not matched above.
        Log.i(TAG, "return value: " + String.valueOf(nres));
    }

    private int CallFromReflect(Context cxt) {
        return   MdidSdkHelper.InitSdk(cxt, true, new IIdentifierListener() {
        	@Override
            public void OnSupport(boolean isSupport, IdSupplier _supplier) {
                // With a null supplier the callback returns early and mListener is never called.
                if (_supplier == null) {
                    return;
                }
                String oaid       = _supplier.getOAID();
                String vaid       = _supplier.getVAID();
                String aaid       = _supplier.getAAID();

                String idstext    = "";
                idstext    += "support: " + (isSupport ? "true" : "false") + "\n";

                Log.i(TAG, "MSA-->result:" + idstext);
                // mListener is read when the callback fires, so a listener set after getDeviceIds
                // is still used.
                if (mListener != null){
                	mListener.OnIdsAvalid(oaid,vaid,aaid);
				}
            }
        });
    }

    private int DirectCall(Context cxt) {
        return 0;
    }

}
