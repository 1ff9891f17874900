/*
 * Runs a camera barcode-scanning screen whose toolbar title comes from the launching intent. It
 * either hands each decoded result to the base CaptureActivity or, in continuous mode, shows the
 * result in a toast without passing it on. onCreate reads the intent extras after the superclass
 * has run. initCameraScan configures the decoder and camera settings on the object that
 * getCameraScan returns.
 */
package com.garvevel.jbt.scan;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.garvevel.jbt.R;
import com.google.zxing.Result;
import com.king.zxing.CaptureActivity;

import app.common.base.util.StatusBarHelper;
import app.scanner.DecodeConfig;
import app.scanner.DecodeHints;
import app.scan.core.analyze.DecodeStrategy;
import app.scan.core.config.ResolutionCameraConfig;

public class CustomCaptureActivity extends CaptureActivity {

    public static final String KEY_CODE = "key_code";
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_CONTINUOUS_SCAN = "key_continuous_scan";

    private boolean continuousScan;
    private Toast toast;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        StatusBarHelper.setupToolbar(this, toolbar, 0.2f);
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getIntent().getStringExtra(KEY_TITLE));

        // Defaults to single-scan mode when the extra is missing.
        continuousScan = getIntent().getBooleanExtra(KEY_CONTINUOUS_SCAN, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_capture;
    }

    @Override
    public void initCameraScan() {
        // The settings below are applied after the superclass setup, to the object that
        // getCameraScan returns.
        super.initCameraScan();

        // Decoding is limited to a 0.8 ratio area of the preview rather than the full frame, and
        // it also accepts vertical and colour-inverted codes.
        DecodeConfig decodeConfig = new DecodeConfig();
        decodeConfig.setHints(DecodeHints.DEFAULT_HINTS)
                .setSupportVerticalCode(true)//是否支持垂直条码识别
                .setSupportLuminanceInvert(true)//是否支持识别反色码(黑白反色的码)
                .setAreaRectRatio(0.8f)//识别区域比例
                .setFullAreaScan(false);//是否全区域识别

        getCameraScan()
                .setPlayBeep(true)
                .setVibrate(true)
                .setCameraConfig(new ResolutionCameraConfig(this))
                .setNeedAutoZoom(false)
                .setNeedTouchZoom(true)
                .setDarkLightLux(45f)
                .setBrightLightLux(100f)
                .setOnScanResultCallback(this)
                .setAnalyzer(new DecodeStrategy(decodeConfig))
                .setAnalyzeImage(true)
        ;
    }

    @Override
    public boolean onScanResultCallback(Result result) {
        // Consumes the result here by returning true, so the superclass handling is skipped.
        if (continuousScan) {
            showToast(result.getText());
            return true;
        }
        return super.onScanResultCallback(result);
    }

    /**
     * Reuses one Toast, so a fast run of results updates the same message instead of creating a
     * new toast for each scan.
     */
    private void showToast(String msg) {
        if (toast == null)
            toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        else {
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setText(msg);
        }
        toast.show();
    }

    /**
     * Only the ivLeft view closes the screen; clicks from any other id are ignored.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.ivLeft) {
            finish();
        }
    }
}
