/*
 * Passes the picked image's file path unchanged to the page's success function; there is no
 * failure callback.
 */
package com.garvevel.jbt.webview;

import app.picker.ImagePicker;

public class PickPhotoCallback implements ImagePicker.ResultListener {
    private PickPhotoAction action;

    public PickPhotoCallback(PickPhotoAction action) {
        this.action = action;
    }

    @Override
    public void onPathSelected(String path) {
        action.webInterface.callJs(action.photoOptions.success, path);
    }
}
