package app.config;

/**
 * 此类的作用是帮助程序员在编码时通过此类附带的变量来获取构建配置信息。
 */
public final class BuildConfig {
	/**
	 * 应用程序包名全路径。
	 */
	public static final String APP_ID = "com.example.baselibrary";
	/**
	 * 构建类型。
	 */
	public static final String BUILD_TYPE = "release";
	/**
	 * 判别调试模式。
	 */
	public static final boolean DEBUG = false;
}
