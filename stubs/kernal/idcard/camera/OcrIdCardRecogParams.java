/**
 * Stand-in for the Kernal ID-card SDK's OcrIdCardRecogParams: what a recognition task on a camera
 * frame needs (the bound engine, the screen to report to, the preview size, the rotate type, and
 * the scale from preview to screen coordinates).
 */
package kernal.idcard.camera;

import kernal.idcard.android.RecogService;

public class OcrIdCardRecogParams {
    public RecogService.recogBinder recogBinder;
    public ScanICamera scanICamera;
    public int preWidth;
    public int preHeight;
    public int Orientation;
    public float scale = 1f;
}
