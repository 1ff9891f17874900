/*
 * Opens the camera through the shared image picker after camera and storage permissions are
 * granted. It uses the page's crop flag and compress quality, and returns the photo through
 * TakePhotoCallback.
 */
package com.garvevel.jbt.webview;

import android.text.TextUtils;

import com.garvevel.jbt.webview.model.PhotoOptions;
import com.yanzhenjie.permission.Action;

import app.picker.ImagePicker;

import java.util.List;

public class TakePhotoAction implements Action<List<String>> {

    public final WebJavaScriptInterface webInterface;
    public final PhotoOptions photoOptions;

    public TakePhotoAction(WebJavaScriptInterface webInterface, PhotoOptions photoOptions) {
        this.webInterface = webInterface;
        this.photoOptions = photoOptions;
    }

    @Override
    public void onAction(List<String> permissions) {
        if (!TextUtils.isEmpty(photoOptions.success)) {
            boolean requireCroppedImage = this.photoOptions.requireCroppedImage;
            int compressQuality = this.photoOptions.compressQuality;
            // The callback is attached before openCamera so the captured path is delivered to this
            // request; nothing is opened when success is empty.
            ImagePicker.getInstance().attach(this.webInterface.mActivity, new TakePhotoCallback(this));
            ImagePicker.getInstance().openCamera(requireCroppedImage, compressQuality);
        }
    }
}
