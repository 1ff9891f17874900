/*
 * Opens the gallery image picker after storage permissions are granted. The picked path is
 * returned to the page through PickPhotoCallback, which reads photoOptions and webInterface from
 * this object.
 */
package com.garvevel.jbt.webview;

import android.text.TextUtils;

import com.garvevel.jbt.webview.model.PhotoOptions;
import com.yanzhenjie.permission.Action;

import app.picker.ImagePicker;

import java.util.List;

public class PickPhotoAction implements Action<List<String>> {
    public final WebJavaScriptInterface webInterface;
    public final PhotoOptions photoOptions;

    public PickPhotoAction(WebJavaScriptInterface webInterface, PhotoOptions photoOptions) {
        this.webInterface = webInterface;
        this.photoOptions = photoOptions;
    }

    @Override
    public void onAction(List<String> permissions) {
        // The success function is the only way the picked path can reach the page, so when it is
        // empty the picker is never opened.
        if (!TextUtils.isEmpty(this.photoOptions.success)) {
            boolean requireCroppedImage = this.photoOptions.requireCroppedImage;
            int quality = this.photoOptions.compressQuality;
            // The listener is attached to the shared picker instance before openGallery. This way
            // the chosen path reaches this request's callback, with the crop flag and compress
            // quality taken from the page's options.
            ImagePicker.getInstance().attach(this.webInterface.mActivity, new PickPhotoCallback(this));
            ImagePicker.getInstance().openGallery(requireCroppedImage, quality);
        }
    }
}
