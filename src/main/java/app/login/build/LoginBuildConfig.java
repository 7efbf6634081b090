/*
 * Compile-time constants describing the login module's release, non-debug build.
 */
package app.login.build;

public final class LoginBuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.tg.baselogin";
    public static final String BUILD_TYPE = "release";
}
