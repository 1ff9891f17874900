/*
 * Stand-in for zxing-lite's CameraConfig (CameraX options, not served): chooses the size at which
 * the camera hands its frames to the analyzer. The default keeps the camera's own size.
 */
package com.king.zxing.config;

import android.util.Size;

import androidx.annotation.NonNull;

public class CameraConfig {

    @NonNull
    public Size selectAnalysisSize(@NonNull Size cameraSize) {
        return cameraSize;
    }
}
