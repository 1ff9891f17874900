/*
 * Holds fixed build constants: a release build type, debugging off, and the package name.
 */
package idcard.recog;

public final class BuildInfo {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.kernal.passportreader.sdk";
}
