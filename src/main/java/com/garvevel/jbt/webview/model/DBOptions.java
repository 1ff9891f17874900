package com.garvevel.jbt.webview.model;

/**
 * Database request; type chooses the operation and sql carries the statement text.
 */
public class DBOptions extends JSRequest {
    /**
     * 操作类型
     */
    public String type;

    /**
     * sql 语句
     */
    public String sql;
}
