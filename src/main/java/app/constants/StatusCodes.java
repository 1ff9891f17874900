/*
 * Holds the status value "0" and a source-retained annotation limiting annotated strings to that
 * value.
 */
package app.constants;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class StatusCodes {

    public static final String VALUE_ZERO = "0";

    /**
     * Private, so the class is never instantiated.
     */
    private StatusCodes() {
    }

    @StringDef({VALUE_ZERO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface StatusMarker {}
   
}
