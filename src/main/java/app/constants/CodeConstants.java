/*
 * Defines the string "0" as ZERO_VALUE, plus a source-only annotation that limits annotated
 * strings to it.
 */
package app.constants;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CodeConstants {

    public static final String ZERO_VALUE = "0";

    @StringDef({ZERO_VALUE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CodeMarker {}

}
