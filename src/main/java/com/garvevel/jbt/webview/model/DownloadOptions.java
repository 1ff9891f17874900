/*
 * Request model for a download, holding the request type, source url, file extension and file
 * name.
 */
package com.garvevel.jbt.webview.model;

public class DownloadOptions extends JSRequest {
    /**
     * 请求类型
     */
    public String type;

    /**
     * 请求地址
     */
    public String url;

    /**
     * 文件类型
     */
    public String ext;

    /**
     * 文件名
     */
    public String name;
}
