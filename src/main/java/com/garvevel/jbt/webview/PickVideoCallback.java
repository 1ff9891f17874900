/*
 * Sends the selected video's file path, as a plain string, to the page's success function.
 */
package com.garvevel.jbt.webview;

import app.picker.VideoPicker;

public class PickVideoCallback implements VideoPicker.VideoResultCallback {

    private final PickVideoAction action;

    public PickVideoCallback(PickVideoAction action) {
        this.action = action;
    }

    @Override
    public void onVideoSelected(String videoPath) {
        action.webInterface.callJs(action.request.success, videoPath);
    }
}
