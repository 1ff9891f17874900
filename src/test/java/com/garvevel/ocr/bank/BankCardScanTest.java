package com.garvevel.ocr.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kernal.bankcard.ScanCameraActivity;
import com.kernal.bankcard.controller.CameraManager;
import com.kernal.bankcard.view.BankCardSurfaceView;
import com.kernal.bankcard.view.ViewfinderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import testsupport.MediaBridge;

@RunWith(RobolectricTestRunner.class)
public class BankCardScanTest {

    /** A picked picture goes to the engine wrapper, whose version licence check refuses. */
    @Test
    public void pictureScanReachesPageAsLicenceRefusal() throws Exception {
        MediaBridge page = MediaBridge.open(MediaBridge.CARD_SCAN_PERMISSIONS);
        ShadowActivity.IntentForResult chooser = page.call("{\"action\":\"scanBankCard\",\"scanType\":1,\"success\":\"ok\",\"fail\":\"ko\"}");
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());

        page.result(chooser, Activity.RESULT_OK, new Intent().setData(MediaBridge.picture(page.home)));

        JsonObject error = JsonParser.parseString(page.answer("ko")).getAsJsonObject();
        assertEquals("OCR-00001", error.get("code").getAsString());
        assertEquals("识别核心授权失败，错误码:-10204", error.get("detailMessage").getAsString());
    }

    /**
     * The scan screen shows the camera's preview frames; every second one goes to the engine
     * wrapper, whose licence refusal finds no card edge: the viewfinder's edge lines are reset, no
     * result is taken and the scan goes on until Back closes it.
     */
    @Test
    public void cameraScanKeepsScanningUnderRefusalUntilBack() {
        MediaBridge page = MediaBridge.open(MediaBridge.CARD_SCAN_PERMISSIONS);
        ShadowActivity.IntentForResult scan = page.call("{\"action\":\"scanBankCard\",\"scanType\":0,\"success\":\"ok\",\"fail\":\"ko\"}");
        assertEquals(ScanCameraActivity.class.getName(), scan.intent.getComponent().getClassName());
        ScanCameraActivity screen = Robolectric.buildActivity(ScanCameraActivity.class, scan.intent).setup().get();

        BankCardSurfaceView surface = ReflectionHelpers.getField(screen, "mSurfaceView");
        ViewfinderView viewfinder = ReflectionHelpers.getField(screen, "viewBox");
        ImageView flash = ReflectionHelpers.getField(screen, "flashBtn");
        ImageView back = ReflectionHelpers.getField(screen, "backBtn");
        for (View shown : new View[]{surface, viewfinder, flash, back}) {
            assertTrue(shown.isAttachedToWindow() && shown.getVisibility() == View.VISIBLE);
        }
        // The host creates the preview surface, and its camera delivers frames.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        Camera camera = ((CameraManager) ReflectionHelpers.getField(screen, "cameraManager")).camera;
        ShadowCamera shadowCamera = shadowOf(camera);
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        String[] edges = {"leftLine", "topLine", "rightLine", "bottomLine"};
        for (String edge : edges) { // as a frame that found every edge leaves them
            ReflectionHelpers.setField(viewfinder, edge, 1);
        }
        shadowCamera.invokePreviewCallback(frame);
        assertEquals(1, (int) ReflectionHelpers.getField(viewfinder, "leftLine")); // the first frame is skipped
        for (int i = 0; i < 3; i++) {
            shadowCamera.invokePreviewCallback(frame);
        }
        ShadowLooper.idleMainLooper();
        for (String edge : edges) {
            assertEquals(edge, 0, (int) ReflectionHelpers.getField(viewfinder, edge));
        }
        assertFalse(shadowOf((Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertFalse(screen.isFinishing());
        assertTrue(shadowCamera.isPreviewing());

        flash.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());

        back.performClick();
        assertTrue(screen.isFinishing());
        assertTrue(shadowCamera.isReleased());
        assertNull(shadowOf(screen).getResultIntent());
    }
}
