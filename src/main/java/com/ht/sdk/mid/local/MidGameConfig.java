/*
 * Keeps middleware state in one lazily created instance: server settings, the current user, game
 * config read from manifest meta-data, and device details. Getters for server settings and device
 * give a fresh default object when nothing is stored yet, so changes to that object are not kept.
 * Setters for platform id, site id and oaid only act once initGameConfig or initDevice has created
 * the object they write to.
 */
package com.ht.sdk.mid.local;

import android.app.Activity;

import com.ht.sdk.entity.DeviceParameter;
import com.ht.sdk.entity.HtUser;
import com.ht.sdk.entity.PlatformConfig;
import com.ht.sdk.net.model.MidServerConfig;
import com.ht.sdk.util.CommonUtil;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.common.SystemUtil;

/**
 * 仅供中间件sdk自身使用获取数据
 */
public class MidGameConfig {
    private static MidGameConfig instance;
    private MidServerConfig midServerConfig;
    private HtUser currentUser;
    private PlatformConfig gameConfig;
    private DeviceParameter device;

    public Activity mActivity;

    //获取单例实例
    public static MidGameConfig getInstance() {
        // The instance is created on first use, without locking.
        if (instance == null) {
            instance = new MidGameConfig();
        }
        return instance;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public MidServerConfig getMidServerConfig() {
        if (midServerConfig == null) {
            Logs.e("未请求到服务器默认设置！！！！");
            // A new default object is built on every call until setMidServerConfig is called.
            return new MidServerConfig();
        }
        return midServerConfig;
    }

    public void setMidServerConfig(MidServerConfig midServerConfig) {
        this.midServerConfig = midServerConfig;
    }

    public void setActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public DeviceParameter getDevice() {
        if (device == null) {
            return new DeviceParameter();
        }
        return device;
    }

    public void initDevice(Activity context) {
        // Device details are collected only once; later calls keep the first values even if the
        // network or IP has changed.
        if (device == null) {
            device = new DeviceParameter();
            device.setImei(SystemUtil.getImei(context));
            device.setUuid(SystemUtil.getDeviceParams(context));
            device.setModel(SystemUtil.getSystemModel());
            device.setBrand(SystemUtil.getDeviceBrand());
            device.setManufacturer(SystemUtil.getSystemProductor());
            device.setDisplay(SystemUtil.getDisplay(context));
            device.setNetwork(SystemUtil.getNetwordType(context) + "");
            device.setNetWorkName(SystemUtil.getNetWorkName(context));
            device.setIp(SystemUtil.getIPAddress(context));
            device.setSystemversion(SystemUtil.getSystemVersion());
            device.setSystemsdkversion(SystemUtil.getSystemSdkVersion() + "");
            device.setEmulator(SystemUtil.notHasLightSensorManager(context));
            device.setUa(System.getProperty("http.agent"));
            // The uid starts as "0"; nothing else in this class changes it.
            device.setUid("0");
            device.setPhonenum(SystemUtil.getPhoneNum(context));
        }
    }

    public void initGameConfig(Activity mActivity) {
        this.mActivity = mActivity;
        if (gameConfig == null) {
            gameConfig = new PlatformConfig();
        }
        // Site id and app key are read again from the manifest meta-data on every call, so they
        // overwrite any value set earlier through setSiteId.
        gameConfig.setSiteId(CommonUtil.getIntFromMateData(mActivity,"HT_APP_ID"));
        gameConfig.setAppKey(CommonUtil.getStringFromMateData(mActivity,"HT_APP_KEY"));
    }

    public PlatformConfig getGameConfig() {
        return gameConfig;
    }

    public void setPlatformID(int platformID) {
        if (gameConfig != null) {
            gameConfig.setPlatformId(platformID);
        }
    }

    public void setSiteId(int siteId) {
        if (gameConfig != null) {
            gameConfig.setSiteId(siteId);
        }
    }

    public void setOaid(String oaid) {
        // Ignored until initDevice has run; with no device yet, the oaid is lost.
        if (device != null) {
            device.setOaid(oaid);
        }
    }

    public HtUser getUserInfo() {
        return currentUser;
    }

    public void setCurrentUser(HtUser currentUser) {
        this.currentUser = currentUser;
    }
}
