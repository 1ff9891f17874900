/*
 * Starts video recording through the shared video picker once camera and storage permissions are
 * granted. The recorded file's path is returned to the page through TakeVideoCallback.
 */
package com.garvevel.jbt.webview;

import android.text.TextUtils;

import com.garvevel.jbt.webview.model.JSRequest;
import com.yanzhenjie.permission.Action;

import app.picker.VideoPicker;

import java.util.List;

public class TakeVideoAction implements Action<List<String>> {
    public final WebJavaScriptInterface webInterface;
    public final JSRequest request;

    public TakeVideoAction(WebJavaScriptInterface webInterface, JSRequest request) {
        this.webInterface = webInterface;
        this.request = request;
    }

    @Override
    public void onAction(List<String> permissions) {
        // An empty success name means there is no way to report the recording, so the camera is
        // never started.
        if (!TextUtils.isEmpty(request.success)) {
            VideoPicker.getInstance().attach(webInterface.mActivity, new TakeVideoCallback(this));
            VideoPicker.getInstance().startCamera();
        }
    }
}
