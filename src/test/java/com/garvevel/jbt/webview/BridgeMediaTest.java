/*
 * Drives the bridge's photo, video and picture-selection actions through MediaBridge, which opens
 * home with the given permissions granted. MediaBridge sends a call, returns the camera, gallery
 * or selector intent started for a result, and delivers a fake result for it. Each test plays the
 * outside app itself: write fills an intent's EXTRA_OUTPUT Uri as a camera or crop app would,
 * writeFile creates files, and jpeg makes a picture of known size. Answers are read back by
 * function name. Many are base64 pictures whose bytes or dimensions show which image was sent.
 */
package com.garvevel.jbt.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooperWait.awaitValue;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Base64;

import com.garvevel.jbt.webview.model.PhotoOptions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import app.picker.ImageLoaderEngine;
import testsupport.MediaBridge;
import testsupport.WebBridgePage;

/** The page's photo, video and picture-selection actions, as home runs them. */
@RunWith(RobolectricTestRunner.class)
public class BridgeMediaTest {
    /**
     * The permissions the media tests open home with; the denied-permission test opens MediaBridge
     * without them.
     */
    private static final String[] MEDIA = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    private final Context context = RuntimeEnvironment.getApplication();

    /** The selector ignores an open within 600 ms of the last on its clock, which each test starts anew. */
    @Before
    public void selectorNotJustOpened() throws ReflectiveOperationException {
        Field lastOpen = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastOpen.setAccessible(true);
        // The static field is set with a null target; moving the last open 1000 ms back clears
        // that window, whatever earlier tests did.
        lastOpen.setLong(null, SystemClock.elapsedRealtime() - 1000);
    }

    @Test
    public void takePhotoAnswersTheCompressedPictureInBase64() throws Exception {
        MediaBridge page = MediaBridge.open(MEDIA);
        ShadowActivity.IntentForResult camera = page.call(
                "{\"action\":\"takePhoto\",\"success\":\"onPhoto\",\"fail\":\"onFail\",\"compressQuality\":30}");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Written at quality 100, so recompressing at 30 gives bytes that differ from what the
        // camera wrote.
        byte[] taken = jpeg(120, 90, 100);
        write(camera.intent, taken);
        // A camera that writes to EXTRA_OUTPUT returns no data intent, hence null.
        page.result(camera, Activity.RESULT_OK, null);

        // the picture taken, as the page's quality makes it
        ByteArrayOutputStream atQuality30 = new ByteArrayOutputStream();
        BitmapFactory.decodeByteArray(taken, 0, taken.length).compress(Bitmap.CompressFormat.JPEG, 30, atQuality30);
        // The expected answer is the written picture decoded and recompressed at quality 30, so
        // the bytes match only if the bridge decodes the picture and compresses it at the page's
        // compressQuality.
        assertArrayEquals(atQuality30.toByteArray(), Base64.decode(page.answer("onPhoto"), Base64.DEFAULT));
    }

    @Test
    public void takePhotoInTheInAppBrowserAnswersThePicture() throws Exception {
        MediaBridge.clearFileProviderRoots();
        // This test skips MediaBridge.open, so it grants the permissions itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MEDIA);
        WebBridgePage page = WebBridgePage.open("/acmeco/mobile/home");
        page.bridge().callNative("{\"action\":\"takePhoto\",\"success\":\"onPhoto\"}");
        // The camera is started asynchronously from the page's own activity, so the test polls for
        // the started intent.
        ShadowActivity.IntentForResult camera = awaitValue(() -> shadowOf(page.activity).getNextStartedActivityForResult());
        write(camera.intent, jpeg(40, 30, 90));
        shadowOf(page.activity).receiveResult(camera.intent, Activity.RESULT_OK, null);

        byte[] answered = Base64.decode(awaitValue(() -> WebBridgePage.answer(page.webView, "onPhoto")), Base64.DEFAULT);
        // The width of 40 identifies the picture this test wrote; no compressQuality is given.
        assertEquals(40, BitmapFactory.decodeByteArray(answered, 0, answered.length).getWidth());
    }

    @Test
    public void takePhotoWithCropAnswersTheCroppedPicture() throws Exception {
        MediaBridge page = MediaBridge.open(MEDIA);
        ShadowActivity.IntentForResult camera = page.call(
                "{\"action\":\"takePhoto\",\"success\":\"onPhoto\",\"requireCroppedImage\":true}");
        write(camera.intent, jpeg(120, 90, 90));
        page.result(camera, Activity.RESULT_OK, null);

        // Once the camera result arrives, home starts a crop intent, which the test waits for.
        ShadowActivity.IntentForResult crop = awaitValue(() -> shadowOf(page.home).getNextStartedActivityForResult());
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        write(crop.intent, jpeg(60, 60, 90));
        page.result(crop, Activity.RESULT_OK, null);

        byte[] answered = Base64.decode(page.answer("onPhoto"), Base64.DEFAULT);
        // A height of 60 shows that the cropped picture was answered, not the 120x90 photo.
        assertEquals(60, BitmapFactory.decodeByteArray(answered, 0, answered.length).getHeight());
    }

    @Test
    public void takePhotoFailsWithApp00002WhenThePictureCannotBeRead() throws Exception {
        MediaBridge page = MediaBridge.open(MEDIA);
        PhotoOptions options = new PhotoOptions();
        options.success = "onPhoto";
        options.fail = "onFail";
        // The callback is called directly with a path where no file exists, skipping the camera,
        // so reading the picture fails and the fail function gets APP-00002.
        new TakePhotoCallback(new TakePhotoAction(page.bridge, options)).onPathSelected("/no/such/picture.jpg");

        assertEquals("APP-00002", new JSONObject(page.answer("onFail")).getString("code"));
    }

    @Test
    public void pickPhotoAnswersThePathOfAPictureThatIsThere() throws Exception {
        MediaBridge page = MediaBridge.open(MEDIA);
        ShadowActivity.IntentForResult gallery = page.call("{\"action\":\"pickPhoto\",\"success\":\"onPick\"}");
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/12");
        // The registered stream is what the resolver returns for the picked Uri.
        shadowOf(context.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg(80, 50, 90)));
        page.result(gallery, Activity.RESULT_OK, new Intent().setData(picked));

        String path = page.answer("onPick");
        // The answer is a file path, and that file decodes to the 80-wide picture, so the content
        // was copied into a file.
        assertTrue(new File(path).isFile());
        assertEquals(80, BitmapFactory.decodeFile(path).getWidth());
    }

    @Test
    public void takeVideoAnswersTheRecordedVideosPath() throws Exception {
        MediaBridge page = MediaBridge.open(MEDIA);
        ShadowActivity.IntentForResult camera = page.call("{\"action\":\"takeVideo\",\"success\":\"onVideo\"}");
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.getAction());
        File recorded = new File(context.getExternalFilesDir(null), "VID_1.mp4");
        writeFile(recorded, new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        page.result(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(recorded)));

        // The path of the recorded file comes back unchanged.
        assertEquals(recorded.getPath(), page.answer("onVideo"));
    }

    @Test
    public void pickVideoAnswersThePathOfACopyOfThePickedVideo() throws Exception {
        MediaBridge page = MediaBridge.open(MEDIA);
        ShadowActivity.IntentForResult gallery = page.call("{\"action\":\"pickVideo\",\"success\":\"onVideo\"}");
        assertEquals("video/*", gallery.intent.getType());
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/video%3A8");
        // Three bytes stand behind the document Uri, and the answered file must be a copy of the
        // same length.
        shadowOf(context.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        page.result(gallery, Activity.RESULT_OK, new Intent().setData(picked));

        assertEquals(3, new File(page.answer("onVideo")).length());
    }

    @Test
    public void imagesSelectOpensTheSelectorAndAnswersTheCompressedPaths() throws Exception {
        MediaBridge page = MediaBridge.open(MEDIA);
        ShadowActivity.IntentForResult selector = page.call(
                "{\"action\":\"imagesSelect\",\"success\":\"onImages\",\"info\":{\"limit\":0,\"type\":0}}");
        SelectorConfig config = SelectorProviders.getInstance().getSelectorConfig();
        // With limit 0 and type 0 in info, the selector is set to at most 9 pictures and image
        // mode.
        assertEquals(9, config.maxSelectNum);
        assertEquals(SelectMimeType.ofImage(), config.chooseMode);
        assertTrue(config.imageEngine instanceof ImageLoaderEngine);
        // Building the selector activity from the intent shows that the intent really opens the
        // selector.
        assertTrue(Robolectric.buildActivity(PictureSelectorSupporterActivity.class, selector.intent).setup().get()
                .getWindow().getDecorView().isShown());

        // The user picks one large picture; the selector compresses it with the page's engine.
        File chosen = new File(context.getExternalFilesDir(null), "IMG_1.jpg");
        writeFile(chosen, jpeg(1600, 1200, 100));
        ArrayList<Uri> source = new ArrayList<>();
        source.add(Uri.fromFile(chosen));
        AtomicReference<String> compressed = new AtomicReference<>();
        // The config's compress engine is called directly with one source; it hands the output
        // path to the callback, possibly on another turn of the looper.
        config.compressFileEngine.onStartCompress(context, source, (src, out) -> compressed.set(out));
        String out = awaitValue(compressed::get);
        // The 1600x1200 picture at quality 100 is large enough that compressing it must shrink the
        // file.
        assertTrue(new File(out).length() < chosen.length());

        LocalMedia media = LocalMedia.generateLocalMedia(context, chosen.getPath());
        media.setCompressed(true);
        media.setCompressPath(out);
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(media);
        // The result intent is built as the selector library builds it, with the compressed path
        // set on the media.
        page.result(selector, Activity.RESULT_OK, PictureSelector.putIntentResult(list));

        // One selected picture gives its compressed path inside brackets.
        assertEquals("[" + out + "]", page.answer("onImages"));
    }

    @Test
    public void aVideoResultIsNotTakenForAPictureSelection() throws Exception {
        MediaBridge page = MediaBridge.open(MEDIA);
        page.call("{\"action\":\"imagesSelect\",\"success\":\"onImages\",\"info\":{\"type\":1}}");
        // type 1 puts the selector into video mode.
        assertEquals(SelectMimeType.ofVideo(), SelectorProviders.getInstance().getSelectorConfig().chooseMode);
        ShadowActivity.IntentForResult camera = page.call("{\"action\":\"takeVideo\",\"success\":\"onVideo\"}");
        File recorded = new File(context.getExternalFilesDir(null), "VID_2.mp4");
        writeFile(recorded, new byte[]{1});
        // This result belongs to the takeVideo call; it must answer onVideo and must not be read
        // as the pending imagesSelect.
        page.result(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(recorded)));

        assertNull(page.lastAnswer("onImages"));
        assertEquals(recorded.getPath(), page.answer("onVideo"));
    }

    @Test
    public void aDeniedPermissionOnlyShowsAToast() {
        // No permissions are granted, so pickPhoto goes through AndPermission's BridgeActivity.
        MediaBridge page = MediaBridge.open();
        page.bridge.callNative("{\"action\":\"pickPhoto\",\"success\":\"onPick\"}");
        Intent ask = awaitValue(() -> shadowOf(page.home).getNextStartedActivity());
        BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(bridge).getLastRequestedPermission();
        // Every requested permission is denied, however many were asked for.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        bridge.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);

        assertEquals("请开启权限后重试", awaitValue(ShadowToast::getTextOfLatestToast));
        // Drains every intent started for a result; none may be the gallery, so a denial never
        // reaches the picker.
        for (ShadowActivity.IntentForResult s; (s = shadowOf(page.home).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(Intent.ACTION_GET_CONTENT, s.intent.getAction());
        }
        assertNull(page.lastAnswer("onPick"));
    }

    private static byte[] jpeg(int width, int height, int quality) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Colours depend on x and y, so the picture has detail and its JPEG size changes
                // with quality.
                bitmap.setPixel(x, y, Color.rgb(x * 7 % 256, y * 13 % 256, (x * y) % 256));
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        return bytes.toByteArray();
    }

    /** What a camera or crop app does: writes the picture into the intent's output Uri. */
    private void write(Intent intent, byte[] picture) throws IOException {
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Fails the test if the action started the intent without an output Uri.
        assertNotNull(output);
        try (OutputStream out = context.getContentResolver().openOutputStream(output)) {
            out.write(picture);
        }
    }

    private static void writeFile(File file, byte[] bytes) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            // try-with-resources closes the file even if the write throws.
            out.write(bytes);
        }
    }
}
