/*
 * Holds the string keys for two checks plus a lint annotation accepting only those two values.
 */
package app.constants;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CheckKeys {

    /**
     * 修改密码结果回调
     */
    public static final String MODIFY_PASSWORD_CHECK = "modify-password-check";

    public static final String SELFUW_SUC_CHECK = "selfuw-suc-check";

    /**
     * Lint only checks listed values, so a new key must be added here too.
     */
    @StringDef({MODIFY_PASSWORD_CHECK,SELFUW_SUC_CHECK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CheckMarker {}
}
