package com.ht.sdk.net.model;

/**
 * 注册返回 (/member/reg), 调用方不读取其内容
 */
public class RegisterInfo {
}
