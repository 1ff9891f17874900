/*
 * Request model for a file operation, holding its type, the file name and the content to write.
 */
package com.garvevel.jbt.webview.model;

public class FileOptions extends JSRequest {
    /**
     * 操作类型
     */
    public String type;

    /**
     * 文件名
     */
    public String fileName;

    /**
     * 写入文件内容
     */
    public String data;
}
