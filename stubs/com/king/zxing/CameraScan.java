/*
 * Stand-in for zxing-lite's CameraScan (com.github.jenly1314:zxing-lite, whose CameraX base is not
 * served): the scan over the device camera (DeviceCamera). Each frame is sized by the CameraConfig,
 * shown in the PreviewView, turned into its luminance plane and handed to the Analyzer; a decoded
 * code stops the analysis, beeps and vibrates as set, and goes to the OnScanResultCallback. When
 * that callback does not take it, the activity finishes with RESULT_OK and the text under
 * SCAN_RESULT. A light sensor shows the flashlight button in the dark and hides it in bright light.
 * The device camera has a fixed lens, so the zoom settings are kept only.
 */
package com.king.zxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.camera.view.PreviewView;

import com.google.zxing.Result;
import com.king.zxing.analyze.Analyzer;
import com.king.zxing.config.CameraConfig;

public class CameraScan implements SensorEventListener {

    public static final String SCAN_RESULT = "SCAN_RESULT";

    private final Activity activity;
    private final PreviewView previewView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ImageView previewImage;
    private View flashlightView;

    private CameraConfig cameraConfig = new CameraConfig();
    private Analyzer analyzer;
    private OnScanResultCallback onScanResultCallback;
    private boolean playBeep;
    private boolean vibrate;
    private boolean needAutoZoom;
    private boolean needTouchZoom;
    private float darkLightLux = 45f;
    private float brightLightLux = 100f;
    private boolean analyzeImage = true;
    private boolean open;

    public interface OnScanResultCallback {
        /** True when the result is taken by the callback; false lets the scan return it. */
        boolean onScanResultCallback(Result result);
    }

    public CameraScan(Activity activity, PreviewView previewView) {
        this.activity = activity;
        this.previewView = previewView;
    }

    public CameraScan setPlayBeep(boolean playBeep) {
        this.playBeep = playBeep;
        return this;
    }

    public CameraScan setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    public CameraScan setCameraConfig(CameraConfig cameraConfig) {
        if (cameraConfig != null) {
            this.cameraConfig = cameraConfig;
        }
        return this;
    }

    public CameraScan setNeedAutoZoom(boolean needAutoZoom) {
        this.needAutoZoom = needAutoZoom;
        return this;
    }

    public CameraScan setNeedTouchZoom(boolean needTouchZoom) {
        this.needTouchZoom = needTouchZoom;
        return this;
    }

    public CameraScan setDarkLightLux(float lightLux) {
        this.darkLightLux = lightLux;
        return this;
    }

    public CameraScan setBrightLightLux(float lightLux) {
        this.brightLightLux = lightLux;
        return this;
    }

    public CameraScan setOnScanResultCallback(OnScanResultCallback callback) {
        this.onScanResultCallback = callback;
        return this;
    }

    public CameraScan setAnalyzer(Analyzer analyzer) {
        this.analyzer = analyzer;
        return this;
    }

    public CameraScan setAnalyzeImage(boolean analyze) {
        this.analyzeImage = analyze;
        if (analyze && open) {
            onFrameAvailable();
        }
        return this;
    }

    public CameraScan bindFlashlightView(View view) {
        this.flashlightView = view;
        return this;
    }

    public void enableTorch(boolean torch) {
        DeviceCamera.setTorch(torch);
    }

    public boolean isTorchEnabled() {
        return DeviceCamera.isTorchOn();
    }

    public void startCamera() {
        open = true;
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor light = sensors == null ? null : sensors.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (light != null) {
            sensors.registerListener(this, light, SensorManager.SENSOR_DELAY_NORMAL);
        }
        DeviceCamera.open(this);
    }

    public void release() {
        open = false;
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        if (sensors != null) {
            sensors.unregisterListener(this);
        }
        DeviceCamera.close(this);
        mainHandler.removeCallbacksAndMessages(null);
    }

    void onFrameAvailable() {
        mainHandler.post(this::analyzeFrame);
    }

    private void analyzeFrame() {
        Bitmap picture = DeviceCamera.getPicture();
        if (!open || picture == null) {
            return;
        }
        Size size = cameraConfig.selectAnalysisSize(new Size(picture.getWidth(), picture.getHeight()));
        Bitmap frame = size.getWidth() == picture.getWidth() && size.getHeight() == picture.getHeight()
                ? picture : Bitmap.createScaledBitmap(picture, size.getWidth(), size.getHeight(), true);
        showPreview(frame);
        if (!analyzeImage || analyzer == null) {
            return;
        }
        Result result = analyzer.analyze(luminance(frame), frame.getWidth(), frame.getHeight());
        if (result != null) {
            analyzeImage = false;
            onResult(result);
        }
    }

    private void showPreview(Bitmap frame) {
        if (previewView == null) {
            return;
        }
        if (previewImage == null) {
            previewImage = new ImageView(activity);
            previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            previewView.addView(previewImage, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        previewImage.setImageBitmap(frame);
    }

    private static byte[] luminance(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] data = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            data[i] = (byte) ((((c >> 16) & 0xff) * 77 + ((c >> 8) & 0xff) * 150 + (c & 0xff) * 29) >> 8);
        }
        return data;
    }

    private void onResult(Result result) {
        if (playBeep) {
            try {
                // A generated tone stands in here for zxing-lite's BeepManager, which plays the
                // library's bundled beep sound.
                new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80).startTone(ToneGenerator.TONE_PROP_BEEP, 150);
            } catch (RuntimeException ignored) {
                // no audio on this device
            }
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(150);
            }
        }
        if (onScanResultCallback != null && onScanResultCallback.onScanResultCallback(result)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(SCAN_RESULT, result.getText());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (flashlightView == null || event.values.length == 0) {
            return;
        }
        float lux = event.values[0];
        if (lux <= darkLightLux) {
            flashlightView.setVisibility(View.VISIBLE);
        } else if (lux >= brightLightLux && !isTorchEnabled()) {
            flashlightView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
