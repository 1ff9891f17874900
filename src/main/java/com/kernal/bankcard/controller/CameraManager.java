/*
 * Manages one android.hardware.Camera: opening it, configuring preview size, focus mode,
 * orientation and picture format, toggling the torch, reading and setting zoom, and releasing it.
 * getCameraPreviewSize picks the preview size: it prefers the exact CoreSetup preWidth×preHeight,
 * and otherwise getCloselyPreSize finds the nearest aspect ratio. A Handler posts itself every two
 * seconds to trigger autofocus while camera is non-null, starting one second after construction.
 * The expected call order is openCamera, setUpCamera, startPreview, and finally removeCamera. The
 * parameters field holds the Parameters last read by setUpCamera or setDisplayOrientation, and
 * controlFlash reuses it.
 */
package com.kernal.bankcard.controller;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.kernal.bankcard.CoreSetup;

import java.util.List;

public class CameraManager implements CameraOperateInterface {

    /**
     * Null until openCamera succeeds, and set back to null by removeCamera; most methods do
     * nothing while it is null.
     */
    public Camera camera = null;
    /**
     * Cached copy from the last setUpCamera or setDisplayOrientation; controlFlash edits and
     * re-applies this copy instead of reading fresh parameters.
     */
    private Camera.Parameters parameters;
    private final String PHONE_MOLD = "Nexus 5X";
    private Activity activity;
    private final int AUTO_FOCUS_MESSAGE = 10;
    private final int AUTO_FOCUS_DELAY_TIME = 2 * 1000;
    /**
     * Preview size chosen by getCameraPreviewSize, refreshed by setUpCamera and
     * setDisplayOrientation.
     */
    public Point prePoint;

    /**
     * Copied from CoreSetup when the instance is created.
     */
    private int preWidth = CoreSetup.preWidth;
    private int preHeight = CoreSetup.preHeight;

    public CameraManager(Activity activity) {
        this.activity = activity;
        // First autofocus runs one second after construction; if openCamera has not run by then,
        // autoFocus does nothing and the two-second loop is never armed.
        autoFocusHandler.sendEmptyMessageDelayed(AUTO_FOCUS_MESSAGE, 1000);
    }

    /**
     * Two passes: first the widest supported size (width at most 1920) whose float ratio equals
     * the target exactly, otherwise the first size with the smallest ratio difference. Example:
     * target 1920/1080 with 1920x1080, 1280x720 and 2560x1440 gives 1920x1080; target 1.5 with
     * only 1280x720 (diff 0.278) and 640x480 (diff 0.167) gives 640x480. An empty size list yields
     * (0,0).
     */
    private Point getCloselyPreSize(Camera.Parameters parameters, int surfaceWidth, int surfaceHeight) {

        float targetRatio = (float) surfaceWidth / surfaceHeight;

        int optimalWidth = 0;
        int optimalHeight = 0;

        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();

        // Try to find the largest size (up to 1920) with exactly the same aspect ratio
        for (Camera.Size size : previewSizes) {
            float ratio = (float) size.width / size.height;
            if (ratio != targetRatio)
                continue;
            // The <= lets a later size of equal width replace an earlier one.
            if (size.width <= 1920 && optimalWidth <= size.width) {
                optimalWidth = size.width;
                optimalHeight = size.height;

            }
        }

        if (optimalWidth == 0 || optimalHeight == 0) {
            float minDiff = Float.MAX_VALUE;

            Camera.Size optimalSize = null;
            for (Camera.Size size : previewSizes) {
                float ratio = (float) size.width / size.height;
                float diff;
                diff = Math.abs(targetRatio - ratio);
                // Strict less-than keeps the first of equally close sizes.
                if (diff < minDiff) {
                    minDiff = diff;
                    optimalSize = size;
                    optimalWidth = optimalSize.width;
                    optimalHeight = optimalSize.height;
                }

            }
            if (optimalSize == null) {
                optimalSize = parameters.getPreviewSize();
            }
        }
        return new Point(optimalWidth, optimalHeight);

    }

    /**
     * Created without a Looper argument, so it runs on the looper of the thread that builds this
     * manager, which must have one.
     */
    private Handler autoFocusHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == AUTO_FOCUS_MESSAGE) {
                autoFocus();
            }
        }
    };

    @Override
    public void autoFocus() {
        if (camera != null) {
            try {
                // No callback is given, so focus results are ignored; the next attempt is queued
                // regardless. If autoFocus throws, the re-post is skipped and the loop stops.
                camera.autoFocus(null);
                autoFocusHandler.sendEmptyMessageDelayed(AUTO_FOCUS_MESSAGE,
                        AUTO_FOCUS_DELAY_TIME);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void controlFlash() {
        if (camera != null) {

            // Android reports a null flash mode when the camera has no flash; then only a toast is
            // shown, but setParameters still runs.
            String flashMode = parameters.getFlashMode();
            // Check if camera flash exists
            if (flashMode == null) {
                Toast.makeText(activity, "不支持闪光灯", Toast.LENGTH_SHORT).show();
            } else {
                if (flashMode.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                } else {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    // Exposure is lowered by one step only when the torch goes on, and it is not
                    // restored when the torch goes off.
                    parameters.setExposureCompensation(-1);
                }
            }
            try {
                camera.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取camera最佳的预览长宽
     */
    public Point getCameraPreviewSize(Camera.Parameters parameters) {
        // Checks in this order: with no size list, the current preview size with its sides
        // swapped; with a single size, that size; with an exact preWidth×preHeight match, that
        // match (for example 1920x1080 is returned at once if supported); otherwise
        // getCloselyPreSize.
        Point p = null;

        // 获取手机所有相机预览尺寸
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        // 如果camera没有获取到尺寸，则默认读取camera
        if (sizes == null) {
            Camera.Size size = parameters.getPreviewSize();
            // width取得是最大的边，height取的是最小的边，所以width与height互换
            p = new Point(size.height, size.width);
        } else if (sizes.size() == 1) {
            p = new Point(sizes.get(0).width, sizes.get(0).height);
        } else {
            // 判断预览尺寸中是否有和preWidth、preHeight一致的分辨率
            for (Camera.Size size : sizes) {
                if (size.width == preWidth && size.height == preHeight) {
                    p = new Point(preWidth, preHeight);
                    return p;
                }
            }
            p = getCloselyPreSize(parameters, preWidth, preHeight);
        }

        return p;
    }

    @Override
    public double getFocus() {
        double curZoom = 0;
        if (camera != null) {
            if (camera.getParameters().isZoomSupported()) {
                // Returns the zoom index, not a ratio; it returns 0 when there is no camera or
                // zoom is unsupported.
                curZoom = camera.getParameters().getZoom();
            } else {
                Toast.makeText(activity, "不支持调焦", Toast.LENGTH_SHORT).show();
            }
        }
        return curZoom;
    }

    @Override
    public Camera openCamera(int index) {
        if (camera == null) {
            try {
                // Camera.open throws when the device is busy or unavailable; the exception is
                // printed and null is returned. While a camera is already held, the same instance
                // is returned and index is ignored.
                camera = Camera.open(index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return camera;

    }

    @Override
    public void removeCamera() {
        if (camera != null) {
            try {
                // The callback is cleared before stopping so no further frames are delivered, and
                // release frees the device. Nulling the field lets openCamera open it again; if
                // any step throws, the reference is kept.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forces prePoint to landscape form, with the long side first. For 0 or 180 degrees the size
     * is stored as (short, long), otherwise as (long, short); for example, a 1280x720 choice with
     * angle 0 is stored as 720x1280. The new size only goes into the cached parameters, which the
     * next setParameters on that object (for example in controlFlash) applies.
     */
    public void setDisplayOrientation(int angle) {
        if (camera != null) {
            camera.setDisplayOrientation(angle);
            parameters = camera.getParameters();
            prePoint = getCameraPreviewSize(parameters);
            int width = prePoint.x;
            int height = prePoint.y;
            // width holds the longer side, height the shorter one
            if (width <= height) {
                int temp = width;
                width = height;
                height = temp;
            }
            if (angle == 0 || angle == 180) {
                parameters.setPreviewSize(height, width);
            } else {
                parameters.setPreviewSize(width, height);
            }
        }
    }

    @Override
    public void setFocusLength(int focusLength) {
        Camera.Parameters mParameters;
        if (camera != null) {
            mParameters = camera.getParameters();
            if (mParameters.isZoomSupported()) {
                // The value is a zoom index; Android rejects values outside 0..getMaxZoom by
                // throwing from setParameters, which is not caught here.
                mParameters.setZoom(focusLength);
                camera.setParameters(mParameters);
            } else {
                Toast.makeText(activity, "不支持调焦", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void setUpCamera(SurfaceHolder surfaceHolder, Point point,
                            boolean isLandscape) {
        // All steps sit in one try block, so a null camera or a rejected setting is printed and
        // the remaining steps are skipped.
        try {
            camera.setPreviewDisplay(surfaceHolder);
            parameters = camera.getParameters();
            prePoint = getCameraPreviewSize(parameters);
            System.out.print("preWidth：" + prePoint.x + "-" + prePoint.y);
            parameters.setPreviewSize(prePoint.x, prePoint.y);
            if (parameters.getSupportedFocusModes().contains(
                    Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO); // 设置相机的聚焦模式
            }
            // Orientation is first reset to 0, then set to 180 for the model in PHONE_MOLD, or to
            // 90 for portrait on other devices.
            camera.setDisplayOrientation(0);
            if (PHONE_MOLD.equals(Build.MODEL)) {
                camera.setDisplayOrientation(180);
            } else {
                if (!isLandscape) {
                    camera.setDisplayOrientation(90);
                }
            }
            parameters.setPictureFormat(ImageFormat.JPEG);
            // Every parameter change from this method is applied in this one call.
            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startPreview() {
        if (camera != null) {
            // Does nothing until openCamera has succeeded.
            camera.startPreview();

        }
    }
}
