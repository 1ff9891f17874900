/*
 * Picks the frame size used for barcode analysis from the display's shorter side. The constructor
 * fixes a target once, and selectAnalysisSize scales each offered camera size down to it, never
 * up.
 */
package app.scan.core.config;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Size;

import androidx.annotation.NonNull;

import com.king.zxing.config.CameraConfig;

/**
 * 相机配置：按屏幕分辨率选择分析尺寸
 * <p>
 * Frames are analysed with their short side at most 1080 px on screens of 1080 px or more, else
 * at most 720 px, keeping the aspect ratio.
 */
public class ResolutionCameraConfig extends CameraConfig {

    private final int targetShortSide;

    public ResolutionCameraConfig(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A 1080x2340 screen gives 1080; a 720x1600 one gives 720.
        targetShortSide = Math.min(metrics.widthPixels, metrics.heightPixels) >= 1080 ? 1080 : 720;
    }

    @NonNull
    @Override
    public Size selectAnalysisSize(@NonNull Size cameraSize) {
        int shortSide = Math.min(cameraSize.getWidth(), cameraSize.getHeight());
        if (shortSide <= targetShortSide) {
            return cameraSize;
        }
        // E.g. target 1080 and camera 1920x1440: scale 0.75 gives 1440x1080, while a 1280x720
        // camera is returned unchanged.
        float scale = targetShortSide / (float) shortSide;
        return new Size(Math.round(cameraSize.getWidth() * scale), Math.round(cameraSize.getHeight() * scale));
    }
}
