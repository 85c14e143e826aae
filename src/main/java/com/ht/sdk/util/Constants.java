/*
 * Shared constants for the SDK: handler message codes, account and password length limits with
 * their user-facing error texts, the history size, and string or int codes for registration,
 * verification-code and real-name request types.
 */
package com.ht.sdk.util;

public class Constants {

    public static final String SdkVersion="2.2.1";

    //---------------------------Handler------------------------------start
    public static final int HANDLER_FLOAT_SMALL = 1001;   //缩小
    /**
     * The four handler codes 1001 to 1004 are distinct, so one handler's switch can tell them
     * apart.
     */
    public static final int HANDLER_FLOAT_MOVE = 1004;   //移动
    public static final int HANDLER_POSITION_RIGHT = 1002;  //靠边右
    public static final int HANDLER_POSITION_LEFT = 1003;  //靠边左
    //---------------------------Handler------------------------------end

    /**
     * 账号最短字符数
     */
    public static final int ACCOUNT_MIN_LENGTH = 3;
    /**
     * 账号最长字符数
     */
    public static final int ACCOUNT_MAX_LENGTH = 18;

    /**
     * The message repeats the limits 3 and 18 as literal text; change it together with the two
     * constants above.
     */
    public static final String ACCOUNT_ERROR_MSG="账号必须是3~18位数字、字母或下划线";

    /**
     * 密码最短字符数
     */
    public static final int PWD_MIN_LENGTH = 3;

    /**
     * 密码最长字符数
     */
    public static final int PWD_MAX_LENGTH = 18;

    /**
     * The "3~18" text mirrors PWD_MIN_LENGTH and PWD_MAX_LENGTH and is not built from them.
     */
    public static final String PWD_ERROR_MSG="密码必须是3~18位数字加字母组合";

    /**
     * 历史账号数
     */
    public static final int HISTORY_ACCOUNT_NUM = 5;


    /**
     * Inner classes used only as namespaces for constants; refer to them as
     * Constants.REG_TYPE.REG_BY_ACCOUNT and so on, with no instance needed.
     */
    public class REG_TYPE{
        public static final String REG_BY_ACCOUNT="1";//帐号注册
        public static final String REG_BY_RANDOM="2";//游客注册
        public static final String REG_BY_PHONE="3";//手机注册
    }

    /**
     * Codes are the strings "1" to "3", not ints.
     */
    public class CODE_TYPE{
        public static final String LOGIN_PHONE_CODE="1";//登录获取验证码
        public static final String BIND_PHONE_CODE="2";//绑定手机获取验证码
        public static final String FORGET_PHONE_CODE="3";//找回密码获取验证码
    }

    /**
     * Int codes 0 to 2; each value's meaning is given by its comment.
     */
    public class FCM_TYPE{
        /**
         * 正常请求实名制
         */
        public static final int TIPS_TYPE_NO_NEED_FCM=0;
        /**
         * 强制请求实名制
         */
        public static final int TIPS_TYPE_FOUCE_FCM=1;

        /**
         * 该用户没实名制，如果登录是未成年，直接提示不让玩；
         */
        public static final int TIPS_TYPE_FCM=2;
    }
}
