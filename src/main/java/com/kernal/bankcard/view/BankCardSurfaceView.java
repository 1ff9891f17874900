/*
 * Hosts the camera preview for bank card capture and sizes itself to the preview aspect ratio.
 * When the surface is created it opens camera 0 through the CameraManager, sets it up with the
 * holder, point and orientation, attaches a PreviewCallback if a point was given, and starts the
 * preview. When the surface is destroyed it removes the camera and then calls unInitCardKernal on
 * the callback. Flash and orientation calls go to the manager. Take-picture, rotation and
 * viewfinder calls go to the callback and do nothing until surfaceCreated has built it.
 */
package com.kernal.bankcard.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.kernal.bankcard.CoreSetup;
import com.kernal.bankcard.controller.CameraManager;
import com.kernal.bankcard.controller.PreviewCallback;

/**
 * 银行卡拍照界面
 */
public class BankCardSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback {

	private CameraManager cameraManager;

	/**
	 * When null, surfaceCreated builds no PreviewCallback, so the callback-forwarding methods stay
	 * no-ops.
	 */
	private Point srcPoint = null;
	/**
	 * Null until a surface is created with a non-null srcPoint.
	 */
	private PreviewCallback callback;
	private Activity activity;
	private static final int CAMERA_ID = 0;
	private boolean isLandsape = false;// 手机屏幕方向

	private ViewfinderView viewfinderView;

	public BankCardSurfaceView(Activity act, Point points,
			CameraManager cameraManager, boolean isLandsape,
			ViewfinderView viewfinderView) {
		super(act);
		this.activity = act;
		this.srcPoint = points;
		SurfaceHolder holder = this.getHolder();
		holder.addCallback(this);
		// Older Android versions need this for camera preview; newer versions set the type
		// automatically and ignore the call.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		this.cameraManager = cameraManager;
		this.isLandsape = isLandsape;
		this.viewfinderView = viewfinderView;
	}

	public void controlFlash() {
		this.cameraManager.controlFlash();
	}

	public void takePicOnClick() {
		// Before surfaceCreated has run, the tap is dropped silently.
		if (callback != null)
			callback.setTakePicOnclick(true);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		short targetRatioW = 0;
		short targetRatioH = 0;
		// The preview sizes are given in landscape terms, so in portrait the width and height are
		// swapped to keep the ratio matching the screen.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) 
		{
			targetRatioW = (short) CoreSetup.preWidth;
			targetRatioH = (short) CoreSetup.preHeight;

		}
		else
		{
			targetRatioW = (short) CoreSetup.preHeight;
			targetRatioH = (short) CoreSetup.preWidth;
		}
		float targetRatio = targetRatioW*1.0f / targetRatioH;
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		int viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);
		// For each axis, an unspecified mode takes the preview size, at-most takes the smaller of
		// the preview size and the offered size, and exactly takes the offered size.
		switch (MeasureSpec.getMode(widthMeasureSpec)) {
		case MeasureSpec.UNSPECIFIED:
			width = targetRatioW;
			break;
		case MeasureSpec.AT_MOST:
			width = Math.min(targetRatioW, viewWidth);
			break;
		case MeasureSpec.EXACTLY:
			width = viewWidth;
			break;
		}
		switch (MeasureSpec.getMode(heightMeasureSpec)) {
		case MeasureSpec.UNSPECIFIED:
			height = targetRatioH;
			break;
		case MeasureSpec.AT_MOST:
			height = Math.min(targetRatioH, viewHeight);
			break;
		case MeasureSpec.EXACTLY:
			height = viewHeight;
			break;
		}
		
		
		// 根据实际的屏幕宽高和最大的预览宽高相互比较,设置一个合适的测量的宽高，横屏或者竖屏长宽换位
		if (width*1.0f/height > targetRatio) {
			// Only one axis is enlarged, so the result can be larger than the space offered and
			// the preview is cropped, not letterboxed. For example, with a 0.5625 ratio and
			// 1080x1800 offered, 0.6 > 0.5625, so height becomes 1080/0.5625 = 1920.
			height = (int) (width / targetRatio);
		} else {
			width = (int) (height * targetRatio);
		}

		setMeasuredDimension(width, height);

	}

	public void screenRotationChange(int rotation) {
		if (callback != null) {
			callback.screenRotationChange(rotation);
		}
	}

	public void setDisplayOrientation(int rotation) {
		this.cameraManager.setDisplayOrientation(rotation);
	}

	public void setViewfinderView(ViewfinderView viewfinderView) {
		if (callback != null) {
			callback.refreshViewFinderView(viewfinderView);
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Focus is requested again on every size or format change.
		cameraManager.autoFocus();
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// The order matters: the camera must be open before setUpCamera, and the callback must be
		// attached before startPreview so that it receives the first frames.
		cameraManager.openCamera(CAMERA_ID);
		cameraManager.setUpCamera(holder, srcPoint, isLandsape);
		if (srcPoint != null) {
			callback = new PreviewCallback(this.activity, srcPoint,
					this.isLandsape, viewfinderView);
			cameraManager.camera.setPreviewCallback(callback);
		}
		cameraManager.startPreview();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// The camera is released before the callback is torn down, so no preview frame reaches it
		// during unInitCardKernal.
		cameraManager.removeCamera();
		if (callback != null) {
			callback.unInitCardKernal();
		}
	}

}
