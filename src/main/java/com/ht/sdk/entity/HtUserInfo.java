package com.ht.sdk.entity;

/**
 * 用户信息, 请使用 HtUser
 */
@Deprecated
public class HtUserInfo extends HtUser {
}
