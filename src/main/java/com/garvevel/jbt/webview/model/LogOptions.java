/*
 * Request model for a log entry, holding its type, an event string and the log text.
 */
package com.garvevel.jbt.webview.model;

public class LogOptions extends JSRequest {
    /**
     * log 类型
     */
    public String type;

    public String event;

    /**
     * log 日志内容
     */
    public String log;
}
