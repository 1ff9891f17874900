/**
 * Stand-in for the passport-reader SDK's camera screen (CardsCameraActivity), whose engine can't
 * run here. It binds the engine's RecogService, shows the camera preview and runs the camera
 * frames, one at a time, through the app's RecogTask on TaskExecutor, with the shared
 * CardOcrRecogConfigure. A recognition that fails (the engine refuses authority) returns RESULT_OK
 * with the extras "error" (RecogResultFormatter's message) and "strpicpath"; one that passes would
 * return "resultbundle" {"resultMessage", "picpath"}. Back closes the screen with no result.
 */
package com.kernal.passportreader.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.IBinder;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.idcard.recog.RecogResultFormatter;
import idcard.recog.RecogTask;
import idcard.recog.TaskExecutor;
import kernal.idcard.android.Frame;
import kernal.idcard.android.RecogService;
import kernal.idcard.android.ResultMessage;
import kernal.idcard.camera.OcrIdCardRecogParams;
import kernal.idcard.camera.ScanICamera;

public class CardsCameraActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback, ScanICamera {
    private final OcrIdCardRecogParams params = new OcrIdCardRecogParams();
    private Camera camera;
    private boolean bound;
    /** A frame is in recognition; the others are dropped until the task asks for the next one. */
    private boolean busy;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            params.recogBinder = (RecogService.recogBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            params.recogBinder = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView surfaceView = new SurfaceView(this);
        surfaceView.getHolder().addCallback(this);
        setContentView(surfaceView);
        params.scanICamera = this;
        // Portrait frames come from a sensor turned by 90 degrees: rotate type 1.
        params.Orientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 0;
        bound = bindService(new Intent(this, RecogService.class), connection, BIND_AUTO_CREATE);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            Camera.Size size = camera.getParameters().getPreviewSize();
            params.preWidth = size.width;
            params.preHeight = size.height;
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (params.preWidth > 0) {
            params.scale = (float) Math.max(width, height) / params.preWidth;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (busy) {
            return;
        }
        busy = true;
        camera.setPreviewCallback(null);
        RecogTask task = new RecogTask(getApplicationContext(), params)
                .setImageData(data)
                .setRoi(new int[]{0, 0, params.preWidth, params.preHeight});
        TaskExecutor.getInstance().executeTask(task);
    }

    @Override
    public void UpdateFrame(Frame frame, int sideLineResult, int lightspotResult) {
        // The stand-in draws no card outline.
    }

    @Override
    public void addPreviewCallBack() {
        runOnUiThread(() -> {
            busy = false;
            if (camera != null) {
                camera.setPreviewCallback(this);
            }
        });
    }

    @Override
    public void stopPreview() {
        runOnUiThread(() -> {
            if (camera != null) {
                camera.stopPreview();
            }
        });
    }

    @Override
    public void recogSucessUpdateUi(ResultMessage result, String[] picPaths) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("resultMessage", result);
        bundle.putStringArray("picpath", picPaths);
        finishWithResult(new Intent().putExtra("resultbundle", bundle));
    }

    @Override
    public void recogErrorUpdateUi(ResultMessage result, String[] picPaths) {
        Intent data = new Intent()
                .putExtra("error", RecogResultFormatter.getErrorMessage(this, result))
                .putExtra("strpicpath", picPaths != null && picPaths.length > 0 ? picPaths[0] : "");
        finishWithResult(data);
    }

    private void finishWithResult(Intent data) {
        runOnUiThread(() -> {
            setResult(RESULT_OK, data);
            finish();
        });
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        if (bound) {
            unbindService(connection);
            bound = false;
        }
        super.onDestroy();
    }
}
