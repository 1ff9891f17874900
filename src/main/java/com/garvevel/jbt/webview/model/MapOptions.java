/*
 * Request model for a map view, holding a type code string and a list of Marker annotations. The
 * type field starts as TYPE_BANK, so it holds "0" unless it is overwritten.
 */
package com.garvevel.jbt.webview.model;

import com.garvevel.map.model.Marker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class MapOptions extends JSRequest {

    /**
     * This annotation has no elements and source retention, so it leaves no trace at runtime and
     * does not restrict which strings type may hold.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MapType {
    }

    /**
     * 银行
     */
    public static final String TYPE_BANK = "0";

    /**
     * 个人客户经理
     */
    public static final String TYPE_PERSONAL_MANAGER = "1";

    /**
     * 个人客户
     */
    public static final String TYPE_PERSONAL = "2";

    /**
     * 类型
     */
    public String type = TYPE_BANK;

    /**
     * 标注
     */
    public ArrayList<Marker> markers;
}
