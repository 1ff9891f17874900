/*
 * Holds compile-time constants for the library name, build type and debug flag.
 */
package p.config;

public final class LibraryConfig
{
	
	public static final boolean DEBUG = false;
	public static final String LIBRARY_NAME = "wintone.ocr_bankcard_library";

	public static final String BUILD_TYPE = "release";
}
