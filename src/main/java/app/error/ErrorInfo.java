/*
 * Carries an error as a code string and a message. The code comes from the fixed APP-prefixed
 * constants below, and the annotation on the constructor parameter lets lint flag any other string
 * passed there. Both fields can be replaced later through setters.
 */
package app.error;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 错误信息
 */
public class ErrorInfo {
    /**
     * The StringDef annotation limits annotated String parameters to these constants at lint time
     * only, and SOURCE retention drops it after compilation, so nothing is checked at runtime.
     */
    @StringDef({
        ERROR_CODE_00001,
            ERROR_CODE_00002,
            ERROR_CODE_00003,
            ERROR_CODE_00004,
            ERROR_CODE_00005,
            ERROR_CODE_00006,
            ERROR_CODE_00007,
            ERROR_CODE_00008,
            ERROR_CODE_00009,
            ERROR_CODE_00099
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrorCodeMarker{
    }

    public static final String ERROR_CODE_00001 = "APP-00001";

    public static final String ERROR_CODE_00002 = "APP-00002";
    public static final String ERROR_CODE_00003 = "APP-00003";
    public static final String ERROR_CODE_00004 = "APP-00004";
    public static final String ERROR_CODE_00005 = "APP-00005";
    public static final String ERROR_CODE_00006 = "APP-00006";
    public static final String ERROR_CODE_00007 = "APP-00007";
    public static final String ERROR_CODE_00008 = "APP-00008";
    public static final String ERROR_CODE_00009 = "APP-00009";
    public static final String ERROR_CODE_00099 = "APP-00099";

    private String code;
    private String message;

    public ErrorInfo(@ErrorInfo.ErrorCodeMarker String code, String message) {
        this.code = code;
        this.message = message;

    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * This parameter has no ErrorCodeMarker annotation, so lint does not check the values passed
     * here.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
