/*
 * Cache module constants: package name, build type and debug flag off.
 */
package app.cache;

public final class CacheConfig {
    public static final String PACKAGE_NAME = "com.telmevik.cache";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
}
