/*
 * Source-only marker annotation, discarded after compilation.
 */
package app.verifycode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VerifyCodeMarker {
}
