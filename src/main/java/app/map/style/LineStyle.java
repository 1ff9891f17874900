/*
 * Integer constants for solid and dotted lines, with a source-only StyleType annotation.
 */
package app.map.style;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LineStyle {

    public static final int SOLID = 0;
    public static final int DOTTED = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface StyleType {
    }
}
