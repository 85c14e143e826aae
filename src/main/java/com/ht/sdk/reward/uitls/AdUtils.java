/*
 * Reads values from the host app's manifest meta-data, in two forms. Both helpers swallow lookup
 * errors and fall back to a default.
 */
package com.ht.sdk.reward.uitls;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AdUtils {

    /**
     * Returns "" when the key is missing, metaData is null or the lookup throws. Otherwise
     * String.valueOf turns any stored type, such as an Integer, into its text.
     */
    public static String getStringFromMateData(Context context, String metaKey) {
        String result = "";
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo ai = null;
        try {
            ai = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle aBundle = ai.metaData;
            if (aBundle != null && aBundle.get(metaKey) != null) {
                result = String.valueOf(aBundle.get(metaKey));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Returns 0 on failure. Bundle.getInt also gives 0 when the key is absent or the value is not
     * an int, so a stored 0 and a missing key look the same.
     */
    public static int getMetaDataInt(Context context, String metaKey) {
        int result = 0;
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo aInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle aBundle = aInfo.metaData;
            if (aBundle != null) {
                result = aBundle.getInt(metaKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}
