/*
 * Stand-in for zxing-lite's CaptureActivity (com.github.jenly1314:zxing-lite, whose CameraX base is
 * not served): shows getLayoutId()'s layout, finds its views by zxing-lite's id names (previewView,
 * viewfinderView, ivFlashlight), sets up the CameraScan in initCameraScan and opens the device
 * camera; the flashlight button toggles the torch. The scan is released with the screen.
 */
package com.king.zxing;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.view.PreviewView;

import com.google.zxing.Result;

public class CaptureActivity extends AppCompatActivity implements CameraScan.OnScanResultCallback {

    protected PreviewView previewView;
    protected ViewfinderView viewfinderView;
    protected View ivFlashlight;
    private CameraScan mCameraScan;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        previewView = findViewById(viewId("previewView"));
        viewfinderView = findViewById(viewId("viewfinderView"));
        ivFlashlight = findViewById(viewId("ivFlashlight"));
        if (ivFlashlight != null) {
            ivFlashlight.setOnClickListener(v -> toggleTorchState());
        }
        initCameraScan();
        mCameraScan.startCamera();
    }

    private int viewId(String name) {
        int id = getResources().getIdentifier(name, "id", getPackageName());
        return id != 0 ? id : View.NO_ID;
    }

    /** The layout of the screen; 0 (no layout) scans without a preview. */
    public int getLayoutId() {
        // Returns 0 in this stub, so no layout is set and the preview, viewfinder and flashlight
        // views stay null; zxing-lite's CaptureActivity returns its own capture layout here.
        return 0;
    }

    public void initCameraScan() {
        mCameraScan = new CameraScan(this, previewView);
        mCameraScan.setOnScanResultCallback(this);
        mCameraScan.bindFlashlightView(ivFlashlight);
    }

    public CameraScan getCameraScan() {
        return mCameraScan;
    }

    private void toggleTorchState() {
        boolean torch = !mCameraScan.isTorchEnabled();
        mCameraScan.enableTorch(torch);
        ivFlashlight.setSelected(torch);
    }

    @Override
    public boolean onScanResultCallback(Result result) {
        return false;
    }

    @Override
    protected void onDestroy() {
        if (mCameraScan != null) {
            mCameraScan.release();
        }
        super.onDestroy();
    }
}
