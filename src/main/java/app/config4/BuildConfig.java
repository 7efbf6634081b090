package app.config4;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.velvatra.tg.basemessage";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
}
