/*
 * Request model for caching string content under a key with an expiry time.
 */
package com.garvevel.jbt.webview.model;

public class CacheOptions extends JSRequest {

    public String key;

    /**
     * 缓存内容, 只能是字符串
     */
    public String content;

    /**
     * 过期日期
     */
    public long expiredTime;
}
