/*
 * Routes camera state events: zoom changes go to CallbackDispatcher with this adapter as the
 * source, and flash changes go straight to the wrapped CaptureController.
 */
package app.scanner;

import app.scanner.callback.CallbackDispatcher;
import app.scanner.callback.CameraListeners;

/**
 * 相机回调适配器
 */
public final class CaptureCallbackAdapter implements CameraListeners.CameraStateListener {

    /**
     * Fixed at construction and receives every flash event.
     */
    public final CaptureController captureController;

    public CaptureCallbackAdapter(CaptureController captureController) {
        this.captureController = captureController;
    }
    @Override
    public void onZoomChanged(float zoomAmount) {
        CallbackDispatcher.dispatchZoomChanged(this, zoomAmount);

    }
    @Override
    public final void onFlashStateChanged(boolean flashOn, float zoomAmount) {
        captureController.handleFlashState(flashOn, zoomAmount);
    }


}
