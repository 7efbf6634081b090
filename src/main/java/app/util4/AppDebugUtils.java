package app.util4;

import com.velvatra.environment.EnvironmentService;

/**
 * Whether the app is a debuggable build, as the environment service reads it from the manifest.
 */
public final class AppDebugUtils {

    private AppDebugUtils() {
    }

    public static boolean isDebuggable() {
        return EnvironmentService.getInstance().isDebuggable();
    }

    public static boolean isNotDebuggable() {
        return !isDebuggable();
    }
}
