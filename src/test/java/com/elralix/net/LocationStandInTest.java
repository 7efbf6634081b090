package com.elralix.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.mt.application.init.RouterInit;
import com.velvatra.locationservice.ILocationService;
import com.velvatra.locationservice.Location;
import com.velvatra.locationservice.LocationServiceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

/** The location service found through ARouter answers its callers from the device's last known fix. */
@RunWith(RobolectricTestRunner.class)
public class LocationStandInTest {

    private static Location request(ILocationService service) throws InterruptedException {
        // A one-element array lets the callback lambda store the answer.
        Location[] got = new Location[1];
        service.requestLocation(l -> got[0] = l);
        // The loop runs up to 200 rounds of a main-looper idle and a 50 ms sleep, about 10
        // seconds, and returns null if no answer came.
        for (int i = 0; i < 200 && got[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return got[0];
    }

    @Test
    public void aFixReachesTheCallerAndAFailedOneKeepsTheLastGood() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new RouterInit().prepare(app);
        ApiServer server = ApiStandInTest.startMocked();
        try {
            // The fine location permission is granted before the service reads the fix.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(30.25);
            fix.setLongitude(120.5);
            fix.setTime(System.currentTimeMillis());
            shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
            ILocationService service = LocationServiceFactory.getService();

            Location good = request(service);
            assertEquals(0, good.getErroCode());
            assertEquals(120.5, good.getLongitude(), 1e-9);

            shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
            // With no last known fix, the answer carries error code 13, yet the service keeps the
            // latitude 30.25 from the good fix.
            assertEquals(13, request(service).getErroCode());
            assertEquals(30.25, service.getLocation().getLatitude(), 1e-9);
        } finally {
            ApiStandInTest.stopMocked(server);
        }
    }
}
