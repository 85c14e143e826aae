/*
 * Defines the negative error codes passed to init and show callbacks, and maps each code to a
 * Chinese message.
 */
package com.ht.sdk.reward.imp;

import java.util.HashMap;

public class AdConstant {

    /**初始化失败*/
    public static final int ERROR_CODE_INIT = -1001;
    /**参数错误*/
    public static final int ERROR_CODE_PARAMS = -1002;
    /**加载失败*/
    public static final int ERROR_CODE_LOAD_FAIL = -1003;
    /**展示失败*/
    public static final int ERROR_CODE_SHOW_FAIL = -1004;
    /**服务器参数请求错误*/
    public static final int ERROR_CODE_INIT_SERVER = -1005;
    /**展示失败，未初始化*/
    public static final int ERROR_CODE_UN_INIT = -1006;

    /**
     * Filled by an anonymous HashMap subclass's instance initializer; the map is public and
     * mutable, so entries changed elsewhere also change what get returns.
     */
    public static final HashMap<Integer, String> ERROR = new HashMap<Integer, String>(){
        {
            put(ERROR_CODE_INIT, "广告初始化失败.");
            put(ERROR_CODE_PARAMS, "广告SDK参数错误.");
            put(ERROR_CODE_LOAD_FAIL, "广告加载错误.");
            put(ERROR_CODE_SHOW_FAIL, "广告展示错误.");
            put(ERROR_CODE_INIT_SERVER, "广告初始化服务端请求失败，请联系我方技术人员.");
            put(ERROR_CODE_UN_INIT, "展示失败，未初始化.");
        }
    };

    /**
     * A code with no entry, for example 0 or -1007, yields the fixed unknown-error text rather
     * than null.
     */
    public static String get(int type){
        if(ERROR.containsKey(type)){
            return ERROR.get(type);
        }
        return "未知错误！！";
    }

}
