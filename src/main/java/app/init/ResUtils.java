/*
 * Static resource lookups that all go through the application context from EbaoApplication, so no
 * caller context is needed. An id of 0 is treated as absent: colours fall back to
 * R.color.color333333, dimensions give 0, strings "", arrays an empty array and drawables null.
 */
package app.init;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.ArrayRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.garvevel.jbt.EbaoApplication;
import com.garvevel.jbt.R;

/**
 * 功能描述：获取资源文件的工具类
 */
public class ResUtils {

    public static int getColor(@ColorRes int id) {
        if (id == 0) {
            id = R.color.color333333;
        }
        return getResources().getColor(id);
    }

    public static ColorStateList getColorStateList(@ColorRes int id) {
        if (id == 0) {
            id = R.color.color333333;
        }
        return getResources().getColorStateList(id);
    }

    public static int getDimensionPixelOffset(@DimenRes int id) {
        if (id == 0) return 0;
        return getResources().getDimensionPixelOffset(id);
    }

    public static int getDimensionPixelSize(@DimenRes int id) {
        if (id == 0) return 0;
        return getResources().getDimensionPixelSize(id);
    }

    public static Drawable getDrawable(@DrawableRes int id) {
        if (id == 0) return null;
        return getResources().getDrawable(id);
    }

    public static Resources getResources() {
        return EbaoApplication.getAppContext().getResources();
    }

    public static String getString(@StringRes int id) {
        if (id == 0) return "";
        return getResources().getString(id);
    }

    public static String getFormattedString(@StringRes int id, Object... obj) {
        // A null argument array also returns "", not the unformatted string.
        if (id == 0 || obj == null) return "";
        return getResources().getString(id, obj);
    }

    public static String[] getStringArray(@ArrayRes int id) {
        if (id == 0) return new String[0];
        return getResources().getStringArray(id);
    }

    /**
     * 根据String存放的名称获取String
     *
     * @param name name
     * @return 根据名称获取的String
     */
    public static String getStringByName(String name) {
        if (TextUtils.isEmpty(name)) return null;
        String packageName = EbaoApplication.getInstance().getPackageName();
        // getIdentifier returns 0 when the app package has no string with that name, and getString
        // maps 0 to "", so an unknown name yields "" while an empty name yields null.
        return getString(getResources().getIdentifier(name, "string", packageName));
    }
}
