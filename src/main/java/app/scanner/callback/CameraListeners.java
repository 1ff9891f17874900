/*
 * Namespace class for the camera-state listener interface; the private constructor keeps it from
 * being instantiated.
 */
package app.scanner.callback;

/**
 * 相机状态监听
 */
public final class CameraListeners {

    public interface CameraStateListener {

        void onZoomChanged(float zoomAmount);

        void onFlashStateChanged(boolean flashOn, float zoomAmount);
    }

    private CameraListeners() {
    }
}
