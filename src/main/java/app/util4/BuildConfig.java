package app.util4;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE = "com.velvatra.util.base";
  public static final String BUILD_TYPE = "release";
}
