package app.util4;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;

import com.velvatra.environment.EnvironmentService;

/** Whether the device's location provider is on, and the system screen that turns it on. */
public final class LocationUtils {
    private LocationUtils() {
    }

    public static boolean isGpsEnabled() {
        LocationManager manager = (LocationManager) EnvironmentService.getInstance().getContext().getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** This app's page in the system settings (where a denied permission is granted). */
    public static void openAppSettings() {
        Context context = EnvironmentService.getInstance().getContext();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        EnvironmentService.getInstance().getContext().startActivity(intent);
    }
}
