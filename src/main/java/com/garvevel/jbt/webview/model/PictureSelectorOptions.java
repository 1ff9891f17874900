/*
 * Request model for a picture selector, holding its selection limit and type in a nested
 * ActionBean reached through info or getInfo.
 */
package com.garvevel.jbt.webview.model;

import com.garvevel.jbt.model.NoProguard;

public class PictureSelectorOptions extends JSRequest {

    public ActionBean info;

    public ActionBean getInfo() {
        return info;
    }

    public void setInfo(ActionBean info) {
        this.info = info;
    }

    /**
     * This is a non-static inner class, so each ActionBean instance is tied to an enclosing
     * PictureSelectorOptions.
     */
    public class ActionBean implements NoProguard {
        private int limit;//最大数量
        private int type;//选择类型

        /**
         * A limit of 0, which is the int default when it is never set, reads as 9; any other
         * value, negatives included, is returned as it is.
         */
        public int getLimit() {
            return limit == 0 ? 9 : limit;
        }

        public int getType() {
            return type;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
