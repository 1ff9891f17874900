/*
 * Fixed build constants: package name, build type and a disabled debug flag.
 */
package app.browser.util;

public final class AppConfig {
    public static final String PACKAGE_NAME = "com.telmevik.browser";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
}
