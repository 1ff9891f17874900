/*
 * Reads the captured image from its path and encodes it as Base64. Unlike PickPhotoCallback, which
 * sends the path, it hands the encoded image content itself to the page's success function.
 */
package com.garvevel.jbt.webview;

import android.text.TextUtils;

import app.error.ErrorInfo;
import app.picker.ImagePicker;
import app.core.lib.common.ImageUtils;
import app.common.JsonUtils;
import app.common.LogUtils;

public class TakePhotoCallback implements ImagePicker.ResultListener {

    private final TakePhotoAction action;

    public TakePhotoCallback(TakePhotoAction action) {
        this.action = action;
    }

    @Override
    public void onPathSelected(String imagePath) {
        try {
            String base64Str = ImageUtils.toBase64(imagePath);
            action.webInterface.callJs(action.photoOptions.success, base64Str);
        } catch (Exception e) {
            if (!TextUtils.isEmpty(action.photoOptions.fail)) {
                ErrorInfo errorInfo = new ErrorInfo("APP-00002", e.getMessage());
                action.webInterface.callJs(action.photoOptions.fail, JsonUtils.toJson(errorInfo));
            }
            LogUtils.error(WebJavaScriptInterface.TAG, "takePhoto", e);
        }
    }
}
