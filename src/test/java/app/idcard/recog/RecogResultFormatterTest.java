package app.idcard.recog;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kernal.idcard.android.ResultMessage;

@RunWith(RobolectricTestRunner.class)
public class RecogResultFormatterTest {

    /** The message names the first stage that failed: authority, init, image load, recognition. */
    @Test
    public void errorMessageNamesFirstFailedStage() {
        assertEquals("设备授权验证失败，错误码:-100000", message(-100000, 1, 1, 0));
        assertEquals("授权失败，错误码:-1", message(-1, 1, 1, 0));
        assertEquals("识别核心初始化失败，错误码:1", message(0, 1, 1, 0));
        assertEquals("读取图像失败，错误码:3", message(0, 0, 3, 0));
        assertEquals("图像格式不支持，错误码:1", message(0, 0, 1, 0));
        assertEquals("加载图像失败，错误码:2", message(0, 0, 2, 0));
        assertEquals("未识别到证件，请重新识别", message(0, 0, 0, -6));
        assertEquals("识别失败，错误码:0", message(0, 0, 0, 0));
        assertEquals("", message(0, 0, 0, 1));
    }

    private static String message(int authority, int init, int load, int recog) {
        ResultMessage result = new ResultMessage();
        result.ReturnAuthority = authority;
        result.ReturnInitIDCard = init;
        result.ReturnLoadImageToMemory = load;
        result.ReturnRecogIDCard = recog;
        return RecogResultFormatter.getErrorMessage(RuntimeEnvironment.getApplication(), result);
    }
}
