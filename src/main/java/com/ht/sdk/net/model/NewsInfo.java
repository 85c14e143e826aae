package com.ht.sdk.net.model;

/**
 * 公告 (/sdk/news), 调用方不读取其内容
 */
public class NewsInfo {
}
