/*
 * Abstract base for configuring a scan screen through chained setters. Subclasses implement the
 * abstract setters and return themselves, while this class keeps only the flash and beep flags.
 * The static helper reads a scan result back from a result Intent.
 */
package app.scanner;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.zxing.Result;
import com.king.zxing.ViewfinderView;
import com.king.zxing.config.CameraConfig;

public abstract class CaptureBuilder implements ScanLifecycle, ScanViewCallbacks {


    /**
     * 是否开启闪光灯(默认为 false 不开启 )
     */
    private boolean flashEnabled = false;

    /**
     * 是否开启声音(默认为 true 开启)
     */
    private boolean beepEnabled = true;


    /**
     * 获取意图结果
     */
    @Nullable
    public static String getScanResult(Intent data) {
        // Returns null for a null Intent or a missing extra. The lookup uses SCAN_RESULT_KEY's
        // current value; that field is not final, so reassigning it changes which extra is read.
        if (data != null) {
            return data.getStringExtra(SCAN_RESULT_KEY);
        }
        return null;
    }


    /**
     * Shared across all instances: defaultScanType starts at 0 and scanType at 1.
     */
    public static int defaultScanType;
    public static int scanType = 1;
    public static String SCAN_RESULT_KEY = "SCAN_RESULT";


    public boolean isFlashEnabled() {
        return flashEnabled;
    }

    public boolean isBeepEnabled() {
        return beepEnabled;
    }



    // //////////////////////////////CameraConfig////////////////////////////////////
    public abstract CaptureBuilder setCameraConfig(CameraConfig cameraConfig);

    // //////////////////////////////CameraConfig////////////////////////////////////

    public abstract CaptureBuilder setMultiDecode(boolean multiDecode);

    public abstract CaptureBuilder setScanResultListener(ScanResultListener scanResultListener);

    public abstract CaptureBuilder setVibrate(boolean vibrate);


    public abstract CaptureBuilder setViewfinder(ViewfinderView viewfinderView);

    public abstract CaptureBuilder setFlashlightView(@Nullable View view);

    public abstract CaptureBuilder setFullAreaScan(boolean fullAreaScan);

    public abstract CaptureBuilder setAreaRatio(float areaRatio);

    public abstract CaptureBuilder setZoomLevel(float zoom);

    /**
     * 设置是否开启 声音震动
     */
    public CaptureBuilder setBeepEnabled(boolean beepEnabled) {
        // Stores only the beep flag, and returns this for chaining like the abstract setters.
        this.beepEnabled = beepEnabled;
        return this;
    }

    public CaptureBuilder setFlashEnabled(boolean flashEnabled) {
        this.flashEnabled = flashEnabled;
        return this;
    }

    public interface ScanResultListener {

        /**
         * 扫码结果
         */
        boolean onScanResultCallback(Result result);

        /**
         * 扫码取消
         */
        void onScanCancelled();

    }

}
