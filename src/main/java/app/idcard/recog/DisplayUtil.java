/*
 * Reads the current configuration's orientation; every value other than landscape, including
 * undefined, maps to 0.
 */
package app.idcard.recog;

import android.content.Context;
import android.content.res.Configuration;

public class DisplayUtil {

    /**
     * 0 竖屏，1 横屏
     */
    public static int getScreenOrientation(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
    }
}
