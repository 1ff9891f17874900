/*
 * Declares one cache-related string key, CLEAR_CACHE, and a lint-only annotation that limits
 * annotated String values to it.
 */
package app.constants;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CacheKeys {

    public static final String CLEAR_CACHE = "clear_cache";

    @StringDef(CLEAR_CACHE)
    @Retention(RetentionPolicy.SOURCE)
    public @interface ClearCacheMarker { }

}
