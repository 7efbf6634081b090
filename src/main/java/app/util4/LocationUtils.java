package app.util4;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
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

    public static void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        EnvironmentService.getInstance().getContext().startActivity(intent);
    }
}
