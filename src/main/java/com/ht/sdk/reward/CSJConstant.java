package com.ht.sdk.reward;

/**
 * 在AndroidManifest.xml需要配置的字段
 */
public class CSJConstant {

    /**
     * 穿山甲分配的媒体id
     */
    public static final String HT_CSJ_APP_ID = "HT_CSJ_APP_ID";

    /**
     * 穿山甲分配的广告位id
     */
    public static final String HT_CSJ_POS_ID = "HT_CSJ_POS_ID";
}
