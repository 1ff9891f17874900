/*
 * Request model for a calendar reminder, holding the event id, the title and the start time as a
 * string.
 */
package com.garvevel.jbt.webview.model;

public class RemindOptions extends JSRequest {
    /**
     * 日程 ID
     */
    public int id;

    /**
     * 日历事件的标题
     */
    public String title;

    /**
     * 日程开始时间
     */
    public String time;
}
