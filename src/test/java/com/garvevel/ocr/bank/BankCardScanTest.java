/*
 * Drives the scanBankCard bridge action through MediaBridge. MediaBridge opens the home page with
 * the card-scan permissions, sends the command, returns the intent it starts so a result can be
 * fed back, and reads the page's answers. scanType 1 opens a picture chooser, and the picked image
 * goes to the recognition engine wrapper. scanType 0 starts ScanCameraActivity, whose private
 * fields are reached through ReflectionHelpers to drive the preview surface, camera frames,
 * viewfinder, flash, zoom and Back. In this environment the engine's licence check refuses, so the
 * tests follow the refusal to the fail callback and check that the camera screen keeps scanning.
 */
package com.garvevel.ocr.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kernal.bankcard.ScanCameraActivity;
import com.kernal.bankcard.controller.CameraManager;
import com.kernal.bankcard.controller.MyOrientoinListener;
import com.kernal.bankcard.view.BankCardSurfaceView;
import com.kernal.bankcard.view.ViewfinderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import testsupport.MediaBridge;

@RunWith(RobolectricTestRunner.class)
public class BankCardScanTest {

    /** A picked picture goes to the engine wrapper, whose version licence check refuses. */
    @Test
    public void pictureScanReachesPageAsLicenceRefusal() throws Exception {
        MediaBridge page = MediaBridge.open(MediaBridge.CARD_SCAN_PERMISSIONS);
        ShadowActivity.IntentForResult chooser = page.call("{\"action\":\"scanBankCard\",\"scanType\":1,\"success\":\"ok\",\"fail\":\"ko\"}");
        // scanType 1 asks for a picture through a system chooser instead of the camera screen.
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());

        // Returning RESULT_OK with a picture URI sends the image to the engine. Its refusal comes
        // back through the fail callback "ko".
        page.result(chooser, Activity.RESULT_OK, new Intent().setData(MediaBridge.picture(page.home)));

        JsonObject error = JsonParser.parseString(page.answer("ko")).getAsJsonObject();
        // The error carries the code OCR-00001 and a detail message that embeds the engine's
        // returned error number.
        assertEquals("OCR-00001", error.get("code").getAsString());
        assertEquals("识别核心授权失败，错误码:-10204", error.get("detailMessage").getAsString());
    }

    /** A picked file that is no picture reaches the page as unusable. */
    @Test
    public void pickedFileThatIsNoPictureIsRefused() throws Exception {
        MediaBridge page = MediaBridge.open(MediaBridge.CARD_SCAN_PERMISSIONS);
        ShadowActivity.IntentForResult chooser = page.call("{\"action\":\"scanBankCard\",\"scanType\":1,\"success\":\"ok\",\"fail\":\"ko\"}");
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as a device's decoder, not the host's stand-in
        File notes = new File(page.home.getCacheDir(), "notes.txt");
        Files.write(notes.toPath(), "no picture".getBytes(StandardCharsets.UTF_8));

        // With invalid image data disallowed, the text file decodes to no bitmap, so the fail
        // callback gets the unusable-picture message.
        page.result(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));

        JsonObject error = JsonParser.parseString(page.answer("ko")).getAsJsonObject();
        assertEquals("选择的图片不可用", error.get("detailMessage").getAsString());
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
        // Replays the started intent into a fully set-up activity so the camera screen runs its
        // own creation steps.
        ScanCameraActivity screen = Robolectric.buildActivity(ScanCameraActivity.class, scan.intent).setup().get();

        // Private fields are looked up by name, so renaming them in ScanCameraActivity breaks
        // these lookups.
        BankCardSurfaceView surface = ReflectionHelpers.getField(screen, "mSurfaceView");
        ViewfinderView viewfinder = ReflectionHelpers.getField(screen, "viewBox");
        ImageView flash = ReflectionHelpers.getField(screen, "flashBtn");
        ImageView back = ReflectionHelpers.getField(screen, "backBtn");
        // Each control must be attached and visible once setup completes.
        for (View shown : new View[]{surface, viewfinder, flash, back}) {
            assertTrue(shown.isAttachedToWindow() && shown.getVisibility() == View.VISIBLE);
        }
        // The host creates the preview surface, and its camera delivers frames.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // The camera is taken from the manager's public field after the surface callbacks have
        // run.
        Camera camera = ((CameraManager) ReflectionHelpers.getField(screen, "cameraManager")).camera;
        ShadowCamera shadowCamera = shadowOf(camera);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A YUV 4:2:0 preview frame, such as the default NV21 format, takes width*height*3/2
        // bytes; 640x480 gives 460800.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        String[] edges = {"leftLine", "topLine", "rightLine", "bottomLine"};
        for (String edge : edges) { // as a frame that found every edge leaves them
            ReflectionHelpers.setField(viewfinder, edge, 1);
        }
        shadowCamera.invokePreviewCallback(frame);
        assertEquals(1, (int) ReflectionHelpers.getField(viewfinder, "leftLine")); // the first frame is skipped
        // Three more frames make four in all, so frames 2 and 4 reach the engine. The refusal
        // resets the edge lines, which shows after the looper runs.
        for (int i = 0; i < 3; i++) {
            shadowCamera.invokePreviewCallback(frame);
        }
        ShadowLooper.idleMainLooper();
        for (String edge : edges) {
            assertEquals(edge, 0, (int) ReflectionHelpers.getField(viewfinder, edge));
        }
        // With no card found there is no vibration and no finish, and the preview keeps running.
        assertFalse(shadowOf((Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertFalse(screen.isFinishing());
        assertTrue(shadowCamera.isPreviewing());

        flash.performClick();
        // The flash button switches the camera to torch mode.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        // A camera that zooms (0..30) reports the zoom it was set to.
        CameraManager cameraManager = ReflectionHelpers.getField(screen, "cameraManager");
        camera.getParameters().set("zoom-supported", "true");
        camera.getParameters().set("max-zoom", 30);
        // With max-zoom 30, a setting of 12 is in range, and getFocus reads back 12.
        cameraManager.setFocusLength(12);
        assertEquals(12, cameraManager.getFocus(), 0);

        // Back finishes the screen, releases the camera and sets no result intent.
        back.performClick();
        assertTrue(screen.isFinishing());
        assertTrue(shadowCamera.isReleased());
        assertNull(shadowOf(screen).getResultIntent());
    }

    /**
     * In auto-rotate mode each resume leaves one orientation listener on the sensor, and turns of the
     * device while the permission prompt is up, or after the preview started but before its first
     * frame, keep the screen scanning.
     */
    @Test
    public void autoRotationFollowsTurnsFromPromptToFirstFrame() {
        Application app = RuntimeEnvironment.getApplication();
        // Turns on auto-rotation in system settings and adds an accelerometer, so the screen has a
        // sensor for its orientation listener.
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<ScanCameraActivity> controller = Robolectric.buildActivity(ScanCameraActivity.class).setup();
        ScanCameraActivity screen = controller.get();
        // landscape, while permissions are asked
        ((MyOrientoinListener) ReflectionHelpers.getField(screen, "orientationListener")).onOrientationChanged(270);
        ShadowLooper.idleMainLooper();
        shadowOf(app).grantPermissions(ScanCameraActivity.PERMISSION);
        // Grants all three permissions: request code 1, and each 0 is
        // PackageManager.PERMISSION_GRANTED.
        screen.onRequestPermissionsResult(1, ScanCameraActivity.PERMISSION, new int[]{0, 0, 0});
        controller.pause().resume(); // the prompt closes
        // After the pause and second resume, exactly one listener is registered on the sensor
        // manager.
        assertEquals(1, shadowOf(sensors).getListeners().size());

        BankCardSurfaceView surface = ReflectionHelpers.getField(screen, "mSurfaceView");
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // portrait, before the first frame
        ((MyOrientoinListener) ReflectionHelpers.getField(screen, "orientationListener")).onOrientationChanged(0);
        ShadowLooper.idleMainLooper();

        Camera camera = ((CameraManager) ReflectionHelpers.getField(screen, "cameraManager")).camera;
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Two frames, so one reaches the engine. After both turns the screen is still scanning.
        for (int i = 0; i < 2; i++) {
            shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        }
        assertFalse(screen.isFinishing());
        assertTrue(shadowOf(camera).isPreviewing());
    }
}
