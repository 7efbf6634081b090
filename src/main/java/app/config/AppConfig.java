/*
 * Compile-time constants describing the build: debug and trace switches, application id, build
 * type, flavor and channel, version name and code, and build-time and source-control fields.
 * Because they are static final primitives or strings, Java inlines them into any code that reads
 * them, so changing one needs those callers recompiled too.
 */
package app.config;

/**
 * Build constants.
 */
public final class AppConfig {

    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.example.app";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final String CHANNEL = "issue";
    public static final String VERSION_NAME = "";
    public static final int VERSION_CODE = 3;

    public static final String BUILD_TIME = "";
    public static final String GIT_COMMIT = "";
    public static final String GIT_BRANCH = "";

    public static final boolean ENABLE_TRACE = false;
}
