/*
 * Runs the ID card scan from a web page bridge through to the page's failure callback under
 * Robolectric, with the scan engine's service bound. Each bridge test opens a MediaBridge page and
 * calls scanIDCard with scanType 1 (picture chooser) or 0 (vendor camera screen). It then hands
 * the resulting activity result back to the page and reads the JSON answered to the "ko" callback.
 * scanOneFrame drives the camera screen: it waits for the engine binder, fires the surface
 * callbacks, pushes one blank preview frame and waits for the screen to finish. The bind property
 * is set before each test and cleared after, so it holds only while this class runs.
 */
package com.garvevel.ocr.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooperWait.awaitValue;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kernal.passportreader.sdk.CardsCameraActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import kernal.idcard.camera.CardOcrRecogConfigure;
import testsupport.MainLooperWait;
import testsupport.MediaBridge;

@RunWith(RobolectricTestRunner.class)
public class IDCardScanTest {
    /** The engine's service is declared in the manifest: the host binds it for real. */
    private static final String BIND_REAL_SERVICES = "robolectric.bindRealServices";

    @Before
    public void bindRealServices() {
        System.setProperty(BIND_REAL_SERVICES, "true");
    }

    @After
    public void restore() {
        System.clearProperty(BIND_REAL_SERVICES);
    }

    /**
     * Parses what the page received on its "ko" callback as a JSON object and checks the shared
     * error code, so both scan paths share one check and the caller only compares detailMessage.
     */
    private static JsonObject failure(MediaBridge page) {
        JsonObject error = JsonParser.parseString(page.answer("ko")).getAsJsonObject();
        assertEquals("OCR-00001", error.get("code").getAsString());
        return error;
    }

    /** A picked picture goes to the bound engine service, whose authority check refuses. */
    @Test
    public void pictureScanReachesPageAsAuthorityRefusal() throws Exception {
        MediaBridge page = MediaBridge.open(MediaBridge.CARD_SCAN_PERMISSIONS);
        // scanType 1 answers with a chooser for a picture instead of the camera screen.
        ShadowActivity.IntentForResult chooser = page.call("{\"action\":\"scanIDCard\",\"scanType\":1,\"success\":\"ok\",\"fail\":\"ko\"}");
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());

        // Feeding a picked picture back as RESULT_OK is what starts recognition on the bound
        // engine.
        page.result(chooser, Activity.RESULT_OK, new Intent().setData(MediaBridge.picture(page.home)));

        assertEquals("授权失败，错误码:-1", failure(page).get("detailMessage").getAsString());
    }

    /**
     * The vendor camera screen runs a camera frame through RecogTask on TaskExecutor; the engine
     * refuses, and the screen's error reaches the page.
     */
    @Test
    public void cameraScanReachesPageAsAuthorityRefusal() {
        MediaBridge page = MediaBridge.open(MediaBridge.CARD_SCAN_PERMISSIONS);
        // scanType 0 starts the vendor camera screen for result.
        ShadowActivity.IntentForResult scan = page.call("{\"action\":\"scanIDCard\",\"scanType\":0,\"success\":\"ok\",\"fail\":\"ko\"}");
        assertEquals(CardsCameraActivity.class.getName(), scan.intent.getComponent().getClassName());
        CardsCameraActivity screen = scanOneFrame(scan.intent);

        // The screen's own result code and intent go back to the page as if the system had
        // delivered them.
        page.result(scan, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("授权失败，错误码:-1", failure(page).get("detailMessage").getAsString());
    }

    /** With pictures saved, the failure of a camera frame names a full picture that exists. */
    @Test
    public void cameraScanFailureNamesASavedFullPicture() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The null callback means only the screen's result intent is checked here, not a page
        // answer.
        IDCardScan.getInstance().previewScan(host, new IDCardConfig.Builder().setSaveCut(true).build(), null);
        try {
            CardsCameraActivity screen = scanOneFrame(shadowOf(host).getNextStartedActivityForResult().intent);

            assertTrue(new File(shadowOf(screen).getResultIntent().getStringExtra("strpicpath")).isFile());
        } finally {
            // The save flags live on the CardOcrRecogConfigure singleton, so they are switched off
            // in finally or later tests would keep saving pictures.
            CardOcrRecogConfigure.getInstance().setSaveCut(false).setSaveFullPic(false).setSaveHeadPic(false);
        }
    }

    /** The vendor camera screen, its engine bound, runs one camera frame and closes with its result. */
    private static CardsCameraActivity scanOneFrame(Intent intent) {
        CardsCameraActivity screen = Robolectric.buildActivity(CardsCameraActivity.class, intent).setup().get();
        // Waits until params.recogBinder is set, so the frame is pushed only after the service
        // connection has arrived.
        awaitValue(() -> ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "params"), "recogBinder"));

        SurfaceView surface = (SurfaceView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // The fake surface holder only records callbacks, so each one is told the surface exists,
        // letting the screen set up its camera as on a device.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        Camera camera = ReflectionHelpers.getField(screen, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // width*height*3/2 bytes is one NV21 preview frame: a full Y plane plus half-size
        // interleaved chroma, e.g. 640x480 gives 460800 bytes.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        // The screen sets its result before finishing, so waiting for isFinishing makes the result
        // readable.
        MainLooperWait.await(screen::isFinishing);
        return screen;
    }

    /** The supported card list is read from the shipped asset. */
    @Test
    public void supportedCardsComeFromAsset() {
        AtomicReference<Map<String, List<IDCardEntity>>> cards = new AtomicReference<>();
        IDCardScan.getInstance().getSupportIDCard(RuntimeEnvironment.getApplication(), cards::set);
        // Waits for the asynchronous callback, then takes the first entry of the ID card group.
        IDCardEntity card = awaitValue(cards::get).get("身份证").get(0);
        assertEquals("2", card.mainID);
        assertEquals("中国居民身份证", card.name);
    }
}
