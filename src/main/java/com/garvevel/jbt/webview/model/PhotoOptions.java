/*
 * Request model for taking a photo: whether to crop, plus a compress quality that defaults to 90.
 */
package com.garvevel.jbt.webview.model;

public class PhotoOptions extends JSRequest {
    /**
     * 是否裁剪
     */
    public boolean requireCroppedImage = false;
    /**
     * 压缩比
     */
    public int compressQuality = 90;

}
