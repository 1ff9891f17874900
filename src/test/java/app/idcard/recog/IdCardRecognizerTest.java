/*
 * Robolectric tests of how IdCardRecognizer treats pictures; both set robolectric.bindRealServices
 * before making the recognizer and clear it in finally so other tests keep the default. The
 * licence is refused here, so every recognition ends in scanOCRIdCardError; the tests record what
 * that callback receives and wait for it on the main looper with MainLooperWait.awaitValue.
 */
package app.idcard.recog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import kernal.idcard.android.ResultMessage;
import kernal.idcard.camera.IBaseReturnMessage;
import testsupport.MainLooperWait;
import testsupport.MediaBridge;

@RunWith(RobolectricTestRunner.class)
public class IdCardRecognizerTest {

    /** The picture decoded for one recognition is recycled once the engine has answered. */
    @Test
    public void pictureIsRecycledAfterRecognition() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            Context context = RuntimeEnvironment.getApplication();
            AtomicReference<String> error = new AtomicReference<>();
            // Only the error callback records anything, since in this setup recognition never gets
            // past the licence.
            IdCardRecognizer recognizer = new IdCardRecognizer(context, new IBaseReturnMessage() {
                public void authOCRIdCardSuccess(String message) {
                }

                public void authOCRIdCardError(String message) {
                }

                public void scanOCRIdCardSuccess(ResultMessage result, String[] picPaths) {
                }

                public void scanOCRIdCardError(String message, String[] picPaths) {
                    error.set(message);
                }
            });
            recognizer.recognizeFromUri(MediaBridge.picture(context), context);
            // Taken right after recognition starts, so the test holds the same Bitmap the
            // recognizer decoded.
            Bitmap decoded = IdCardRecognizer.getBitmap(recognizer);

            // Waiting for the error first ensures the engine has answered before the bitmap is
            // checked.
            assertEquals("授权失败，错误码:-1", MainLooperWait.awaitValue(error::get));
            assertTrue(decoded.isRecycled());
        } finally {
            System.clearProperty("robolectric.bindRealServices");
        }
    }

    /** A picture from a uri after a file on the same recognizer is recognised itself, not that file. */
    @Test
    public void uriAfterPathRecognisesTheNewPicture() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            Context context = RuntimeEnvironment.getApplication();
            AtomicReference<String[]> reported = new AtomicReference<>();
            IdCardRecognizer recognizer = new IdCardRecognizer(context, new IBaseReturnMessage() {
                public void authOCRIdCardSuccess(String message) {
                }

                public void authOCRIdCardError(String message) {
                }

                public void scanOCRIdCardSuccess(ResultMessage result, String[] picPaths) {
                }

                public void scanOCRIdCardError(String message, String[] picPaths) {
                    reported.set(picPaths);
                }
            });
            // A path in the cache directory that nothing writes; the test only needs the
            // recognizer to report it back.
            String earlier = new File(context.getCacheDir(), "earlier.jpg").getPath();
            recognizer.recognizeFromPath(earlier);
            assertEquals(earlier, MainLooperWait.awaitValue(reported::get)[0]);
            // Cleared so the next wait stops at the report for the uri, not at the old one.
            reported.set(null);

            recognizer.recognizeFromUri(MediaBridge.picture(context), context);
            // The uri run must report the recognizer's own full-picture path, not the earlier
            // file's path.
            assertEquals(IdCardRecognizer.getFullPicPath(recognizer), MainLooperWait.awaitValue(reported::get)[0]);
        } finally {
            System.clearProperty("robolectric.bindRealServices");
        }
    }
}
