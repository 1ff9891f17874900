package app.idcard.recog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
            Bitmap decoded = IdCardRecognizer.getBitmap(recognizer);

            assertEquals("授权失败，错误码:-1", MainLooperWait.awaitValue(error::get));
            assertTrue(decoded.isRecycled());
        } finally {
            System.clearProperty("robolectric.bindRealServices");
        }
    }
}
