/*
 * Constant names for the config file and for the app ID and app key entries.
 */
package com.ht.sdk.entity;

public class HtParamKey {
	public static final String CONFIG_INI = "htConfig.ini";
	public static final String APP_ID="HT_APP_ID";

	public static final String APP_KEY="HT_APP_KEY";
	
}
