/*
 * Static relay point for camera changes; dispatchZoomChanged accepts the adapter and zoom amount
 * and does nothing with them.
 */
package app.scanner.callback;

import app.scanner.CaptureCallbackAdapter;

/**
 * Hands camera changes on from an adapter. No capture part takes zoom changes, so they end here.
 */
public final class CallbackDispatcher {

    public static void dispatchZoomChanged(CaptureCallbackAdapter adapter, float zoomAmount) {
    }

    private CallbackDispatcher() {
    }
}
