/*
 * Holds the platform server addresses: a mutable base domain that MidSDKService can replace, plus
 * fixed paths appended to it for each request.
 */
package com.ht.sdk.mid.service;

public class MidService {
    public static String BASE_MID_DOMAIN = "https://platform-api.example";

    public static final String BASE_MID_INIT_URL = "/platform-api/init";

    public static final String BASE_MID_ACTIVATE_URL = "/platform-api/device";

    public static final String BASE_MID_LOGIN_URL = "/platform-api/login";

    public static final String BASE_MID_ROLE_URL = "/platform-api/role/info";

    public static final String BASE_MID_ORDER_URL = "/platform-api/add/order";
    public static final String BASE_MID_QUERY_ORDER_RESULT = "/platform-pay/payQuery";
}
