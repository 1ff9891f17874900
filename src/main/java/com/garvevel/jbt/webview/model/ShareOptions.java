/*
 * Request model for sharing content. The type field picks one of the TYPE_ codes, and the other
 * fields carry the dialog and share titles, description, media URLs, mini program page and id, and
 * menu entries.
 */
package com.garvevel.jbt.webview.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ShareOptions extends JSRequest {

    /**
     * This annotation has no elements and source retention, so it does not stop type from holding
     * ints outside 0 to 5.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShareType {}

    /**
     * The type field has no initializer, so a request that never sets it carries 0, which is the
     * same value as TYPE_URL.
     */
    public static final int TYPE_URL = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_MUSIC = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_MINIPROGRAM = 4;

    public static final int TYPE_FILE = 5;

    /**
     * 分享类型: url, image, music, video, miniprogram, file
     */
    public int type;

    public String dlgTitle;

    /***分享标题 */

    public String title;

    /**
     * 分享内容描述
     */
    public String desc;

    /**
     * 缩略图地址
     */
    public String thumbUrl;

    /**
     * 图片地址
     */
    public String imageUrl;

    /**
     * 分享的 URL地址
     */
    public String targetUrl;

    /**
     * 分享的音乐URL地址
     */
    public String musicUrl;

    /**
     * 分享的视频URL地址
     */
    public String videoUrl;

    /**
     * 小程序页面 path
     */
    public String page;

    /**
     * 小程序 ID
     */
    public String gid;

    /**
     * 分享菜单
     */
    public String[] menus;
}
