/*
 * Stand-in for CameraX's PreviewView (androidx.camera:camera-view, not served): the frame the
 * camera preview is shown in. The zxing-lite stand-in's CameraScan puts the device camera's
 * current frame into it.
 */
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Only two constructors and no getSurfaceProvider, unlike CameraX's PreviewView, which has both.
 */
public class PreviewView extends FrameLayout {

    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
