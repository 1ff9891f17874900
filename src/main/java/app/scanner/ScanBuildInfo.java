/*
 * Build constants for the scanner module; all are static final primitives or strings, so the
 * compiler inlines them into code that reads them.
 */
package app.scanner;

/**
 * Build configuration data。
 */
public final class ScanBuildInfo {

	public static final String PACKAGE_NAME = "com.king.zxing";
	@Deprecated
	public static final String DEPRECATED_PACKAGE_NAME = "com.king.zxing";
	public static final String BUILD_TYPE = "release";
	public static final String FLAVOR = "";
	public static final boolean DEBUG = false;
	public static final int VERSION_CODE = 32;
	public static final String VERSION_NAME = "2.1.1";

}
