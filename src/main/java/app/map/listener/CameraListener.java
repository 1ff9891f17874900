/*
 * Callbacks for the start, progress and end of a camera change.
 */
package app.map.listener;

import com.garvevel.map.camera.CameraStatus;

public interface CameraListener {
    void onCameraChangeStart(CameraStatus status);

    void onCameraChange(CameraStatus status);

    void onCameraChangeFinish(CameraStatus status);
}
