/*
 * Tests the scan action: MediaBridge opens a page with the camera, storage and phone-state
 * permissions, the page's scan call starts CustomCaptureActivity for a result, and the test builds
 * that screen itself from the recorded intent. DeviceCamera.setPicture sets the frame the screen
 * sees, and the main looper is idled so decoding can run. The screen's result code and intent are
 * fed back through page.result so home answers the page's callback. The @After hook clears the
 * picture so no later test sees a frame, and the last two tests start the screen directly to check
 * inverted codes and continuous mode.
 */
package com.garvevel.jbt.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.garvevel.jbt.R;
import com.garvevel.jbt.scan.CustomCaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.king.zxing.CameraScan;
import com.king.zxing.DeviceCamera;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import testsupport.MediaBridge;

/** The page's scan action: the scan screen decodes what the camera sees and home answers the page. */
@RunWith(RobolectricTestRunner.class)
public class BridgeScanTest {
    /**
     * The permissions the page is opened with, so the scan call finds all three in place.
     */
    private static final String[] MEDIA = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    @After
    public void coverTheLens() {
        DeviceCamera.setPicture(null);
    }

    @Test
    public void scanAnswersTheDecodedCode() throws Exception {
        MediaBridge page = MediaBridge.open(MEDIA);
        DeviceCamera.setPicture(qr("https://portal.example/pay?order=42", false));
        ShadowActivity.IntentForResult scan = page.call("{\"action\":\"scan\",\"success\":\"onCode\"}");
        // Robolectric only records the started intent, so the test builds the screen from it.
        ActivityController<CustomCaptureActivity> screen = Robolectric.buildActivity(CustomCaptureActivity.class, scan.intent).setup();
        // Idling lets the set picture be decoded; the screen then finishes with its result.
        ShadowLooper.idleMainLooper();

        assertTrue(screen.get().isFinishing());
        // Hands the screen's result to home as the answer to the recorded request, as the system
        // would once the screen finished.
        page.result(scan, shadowOf(screen.get()).getResultCode(), shadowOf(screen.get()).getResultIntent());
        screen.destroy();
        // The page's success callback gets a JSON object with the decoded text under code.
        assertEquals("https://portal.example/pay?order=42", new JSONObject(page.answer("onCode")).getString("code"));
    }

    @Test
    public void aClosedScanAnswersAnEmptySuccess() {
        MediaBridge page = MediaBridge.open(MEDIA);
        // No picture is set here, so nothing is decoded before the close icon is clicked.
        ShadowActivity.IntentForResult scan = page.call("{\"action\":\"scan\",\"success\":\"onCode\"}");
        ActivityController<CustomCaptureActivity> screen = Robolectric.buildActivity(CustomCaptureActivity.class, scan.intent).setup();
        // Clicking the left icon closes the screen without a code.
        screen.get().onClick(screen.get().findViewById(R.id.ivLeft));

        assertTrue(screen.get().isFinishing());
        page.result(scan, shadowOf(screen.get()).getResultCode(), shadowOf(screen.get()).getResultIntent());
        screen.destroy();
        // A closed scan still calls the success callback, with an empty string, not a failure.
        assertEquals("", page.answer("onCode"));
    }

    @Test
    public void aColourInvertedCodeIsDecoded() {
        DeviceCamera.setPicture(qr("INVERTED-7", true));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomCaptureActivity.class);
        ActivityController<CustomCaptureActivity> screen = Robolectric.buildActivity(CustomCaptureActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();

        // An inverted code, light on dark, still finishes the screen with RESULT_OK and the text
        // under CameraScan.SCAN_RESULT.
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
        assertEquals("INVERTED-7", shadowOf(screen.get()).getResultIntent().getStringExtra(CameraScan.SCAN_RESULT));
        screen.destroy();
    }

    @Test
    public void continuousScanShowsTheCodeAndStaysOpen() {
        DeviceCamera.setPicture(qr("SHELF-12", false));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomCaptureActivity.class)
                .putExtra(CustomCaptureActivity.KEY_CONTINUOUS_SCAN, true);
        ActivityController<CustomCaptureActivity> screen = Robolectric.buildActivity(CustomCaptureActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();

        assertEquals("SHELF-12", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.get().isFinishing());
        screen.destroy();
    }

    /** A 300 px picture with the code in its middle 200 px, dark on light or, inverted, light on dark. */
    private static Bitmap qr(String text, boolean inverted) {
        try {
            // QRCodeWriter scales the code, quiet zone included, into a 200 by 200 matrix.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            // For an inverted code the dark modules are drawn white and the background black.
            int dark = inverted ? Color.WHITE : Color.BLACK;
            int light = inverted ? Color.BLACK : Color.WHITE;
            Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
            // Fills the whole picture with the background colour first, so the 50 px border around
            // the code matches the background.
            picture.eraseColor(light);
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    // An offset of 50 centres the 200 px matrix in the 300 px picture: the last
                    // pixel lands at 50 + 199 = 249, inside the last index 299.
                    picture.setPixel(50 + x, 50 + y, matrix.get(x, y) ? dark : light);
                }
            }
            return picture;
        } catch (Exception e) {
            // Wraps any encoding failure unchecked so the test fails at once without a throws
            // clause.
            throw new IllegalStateException(e);
        }
    }
}
