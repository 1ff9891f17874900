/*
 * Stand-in for the device camera behind zxing-lite's CameraX (not served): the host gives it a
 * picture (setPicture), and each open CameraScan gets that picture as its next frame, when the
 * scan opens the camera and whenever the picture changes. The torch is a plain on/off state.
 */
package com.king.zxing;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public final class DeviceCamera {

    private static Bitmap picture;
    private static boolean torch;
    private static final List<CameraScan> OPEN = new ArrayList<>();

    private DeviceCamera() {
    }

    /** What the camera sees from now on; null covers the lens. */
    public static synchronized void setPicture(Bitmap bitmap) {
        picture = bitmap;
        for (CameraScan scan : new ArrayList<>(OPEN)) {
            scan.onFrameAvailable();
        }
    }

    public static synchronized Bitmap getPicture() {
        return picture;
    }

    public static synchronized boolean isTorchOn() {
        return torch;
    }

    static synchronized void setTorch(boolean on) {
        torch = on;
    }

    static synchronized void open(CameraScan scan) {
        if (!OPEN.contains(scan)) {
            OPEN.add(scan);
        }
        if (picture != null) {
            scan.onFrameAvailable();
        }
    }

    static synchronized void close(CameraScan scan) {
        OPEN.remove(scan);
        if (OPEN.isEmpty()) {
            torch = false;
        }
    }
}
