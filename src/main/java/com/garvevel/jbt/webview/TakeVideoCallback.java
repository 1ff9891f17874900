/*
 * Sends the recorded video's file path, as a plain string, to the page's success function.
 */
package com.garvevel.jbt.webview;

import app.picker.VideoPicker;

public class TakeVideoCallback implements VideoPicker.VideoResultCallback {
    private final TakeVideoAction action;

    public TakeVideoCallback(TakeVideoAction action) {
        this.action = action;
    }

    @Override
    public void onVideoSelected(String videoPath) {
        action.webInterface.callJs(action.request.success, videoPath);
    }
}
