/*
 * Single callback through which a capture screen learns the flash state together with the current
 * zoom.
 */
package app.scanner;

/**
 * Receives the camera's flash state from CaptureCallbackAdapter.
 */
public interface CaptureController {

    void handleFlashState(boolean flashOn, float zoomAmount);
}
