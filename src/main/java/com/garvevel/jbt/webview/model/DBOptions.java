package com.garvevel.jbt.webview.model;

/**
 * Database request; type chooses the operation, sql carries the statement text and args the
 * values for its ? parameters.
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

    /**
     * sql 语句中 ? 参数的值
     */
    public String[] args = new String[0];
}
