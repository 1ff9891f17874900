/**
 * Stand-in for the Kernal ID-card SDK's camera-screen callback: what a recognition task tells the
 * screen (card edges found in a frame, next frame please, stop the preview, result or error).
 * Called from the task's thread.
 */
package kernal.idcard.camera;

import kernal.idcard.android.Frame;
import kernal.idcard.android.ResultMessage;

public interface ScanICamera {
    void UpdateFrame(Frame frame, int sideLineResult, int lightspotResult);

    void addPreviewCallBack();

    void stopPreview();

    void recogSucessUpdateUi(ResultMessage result, String[] picPaths);

    void recogErrorUpdateUi(ResultMessage result, String[] picPaths);
}
