package app.config.map;

public final class BuildConfig {
  public static final boolean debug = false;
  public static final String applicationId = "com.example.map";
  public static final String buildType = "release";
}
