/*
 * A lazily created singleton that gives the base class its ad backend, chosen at runtime. The
 * class name comes from the manifest metadata HT_AD_CLASS and defaults to SimpleAdHelper. That
 * class is built by reflection, and any failure falls back to SimpleAdHelper.
 */
package com.ht.sdk.reward;

import android.app.Application;
import android.text.TextUtils;

import com.ht.sdk.reward.imp.AbBaseRewardImp;
import com.ht.sdk.reward.imp.AdImp;
import com.ht.sdk.reward.imp.SimpleAdHelper;
import com.ht.sdk.reward.uitls.AdUtils;
import com.ht.sdk.reward.uitls.LogUtils;

import java.lang.reflect.Constructor;

public class HtAdSdk extends AbBaseRewardImp {

    private static HtAdSdk instance;

    private HtAdSdk() {

    }

    public static HtAdSdk getInstance() {
        if (instance == null) {
            instance = new HtAdSdk();
        }
        return instance;
    }


    @Override
    protected AdImp getAdPlatform(Application application) {
        AdImp rewardImp;
        try {
            String className = AdUtils.getStringFromMateData(application, "HT_AD_CLASS");
            if (TextUtils.isEmpty(className)) {
                className = "com.ht.sdk.reward.imp.SimpleAdHelper";
            }
            Class<?> adClass = Class.forName(className);
            // The named class needs a constructor taking exactly one Application, as CSJAdHelper
            // has; setAccessible also lets a non-public one be used.
            Constructor<?> constructor = adClass.getDeclaredConstructor(Application.class);
            constructor.setAccessible(true);
            rewardImp = (AdImp) constructor.newInstance(application);
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtils.e("请检查AndroidManifest.xml中的HT_AD_CLASS字段时否正确！！");
            rewardImp = new SimpleAdHelper(application);
        }
        return rewardImp;
    }
}
