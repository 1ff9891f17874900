/*
 * Request from the web page to open a chat; the nested Info carries the chat's type, id and title.
 */
package com.garvevel.jbt.webview.model;

import com.garvevel.jbt.model.NoProguard;

public class IMOptions extends JSRequest {

    /**
     * Public and also exposed through a getter; it stays null until something assigns it.
     */
    public Info info;

    public Info getInfo() {
        return info;
    }

    /**
     * The chat to open: type 2 is a group, any other a one-to-one chat.
     */
    public static class Info implements NoProguard {
        private int type;
        private String id;
        private String title;

        public int getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
