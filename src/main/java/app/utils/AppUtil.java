package app.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.velvatra.environment.EnvironmentService;

/**
 * The installed app's version, read from the package manager through the environment's context.
 */
public class AppUtil {

    public static String getVersionName() {
        return device.AppUtil.getAppVersionName(EnvironmentService.getInstance().getContext());
    }

    /** The manifest's versionCode, or 0 when it can't be read. */
    public static long getVersionCode() {
        Context context = EnvironmentService.getInstance().getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
