/*
 * Returns the network provider's last known position as a two-element float array, longitude first
 * and latitude second.
 */
package app.applist;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class LocationUtils {
    public static float[] getLastLocation(Context context) {
        AppMethodBeat.i(2600);
        float[] result = new float[2];
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                result[0] = (float) location.getLongitude();
                result[1] = (float) location.getLatitude();
            } else {
                result[0] = 0f;
                result[1] = 0f;
            }
        }catch (Throwable e){}

        AppMethodBeat.o(2600);
        return result;
    }
}
