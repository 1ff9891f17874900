/*
 * Declares the camera operations a controller provides: opening a camera by index, setting it up
 * on a SurfaceHolder with a Point and an orientation flag, starting the preview, focusing, flash
 * control and removal.
 */
package com.kernal.bankcard.controller;

import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceHolder;

/**
 * 相机操作
 */
public interface CameraOperateInterface {

    void autoFocus();

    void controlFlash();

    double getFocus();

    Camera openCamera(int index);

    void removeCamera();

    void setFocusLength(int focusLength);

    void setUpCamera(SurfaceHolder surfaceHolder, Point point, boolean isLandscape);

    void startPreview();
}
