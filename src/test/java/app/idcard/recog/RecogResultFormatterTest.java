/*
 * Builds ResultMessage values stage by stage and compares the text getErrorMessage returns; the
 * single test fixes which message wins when authority fails but init and load report 1.
 */
package app.idcard.recog;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kernal.idcard.android.ResultMessage;

@RunWith(RobolectricTestRunner.class)
public class RecogResultFormatterTest {

    /** A refused authority is named before any later stage, the device check with its own words. */
    @Test
    public void refusedAuthorityIsNamedFirst() {
        assertEquals("设备授权验证失败，错误码:-100000", message(-100000, 1, 1, 0));
        assertEquals("授权失败，错误码:-1", message(-1, 1, 1, 0));
    }

    /**
     * Each argument fills one stage's return code; the recog code is 0 in every call here.
     */
    private static String message(int authority, int init, int load, int recog) {
        ResultMessage result = new ResultMessage();
        result.ReturnAuthority = authority;
        result.ReturnInitIDCard = init;
        result.ReturnLoadImageToMemory = load;
        result.ReturnRecogIDCard = recog;
        // The formatter gets the application context along with the result.
        return RecogResultFormatter.getErrorMessage(RuntimeEnvironment.getApplication(), result);
    }
}
