/*
 * Null-tolerant string checks and masking of phone numbers for display.
 */
package com.ht.sdk.util.common;

public class StringUtil {

    /**
     * 非 null 且不全是空白
     */
    public static boolean isNotBlank(String str) {
        return str != null && str.trim().length() > 0;
    }

    /**
     * 非 null 且非空串
     */
    public static boolean isNotNull(String str) {
        return str != null && str.length() > 0;
    }

    /**
     * 是否全部为数字（如 QQ 号）
     */
    public static boolean isInteger(String str) {
        // matches tests the whole string and \d+ needs at least one digit, so "" gives false.
        return str != null && str.matches("\\d+");
    }

    /**
     * 手机号中间四位打码，如 138****5678；不足 11 位的原样返回
     */
    public static String phoneToSc(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone == null ? "" : phone;
        }
        // "13812345678" becomes "138" + "****" + "5678"; a longer input keeps everything from
        // index 7 on.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
