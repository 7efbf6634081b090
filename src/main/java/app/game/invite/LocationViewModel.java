/*
 * Gets a device location into a LiveData that UI code observes. Callers either use locate, which
 * only checks the coarse-location permission, or requestLocationPermission, which prompts through
 * RxPermissions; both paths end in startLocating or useDefaultLocation. Both of these finish in
 * postLocation, which logs the coordinates and city and posts to the shared locationLiveData. The
 * LiveData starts empty, so observers get nothing until one of these paths completes.
 */
package app.game.invite;

import android.app.Activity;
import android.app.Application;

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.velvatra.locationservice.Location;
import com.velvatra.locationservice.LocationServiceFactory;

import base.BaseViewModel;

import app.log.Logger;

public class LocationViewModel extends BaseViewModel {
    /**
     * Single source for observers; it is written only through postLocation and read only through
     * observe.
     */
    private MutableLiveData<Location> locationLiveData;

    public LocationViewModel(Application application) {
        super(application);
        AppMethodBeat.i(15526);
        this.locationLiveData = new MutableLiveData();
        AppMethodBeat.o(15526);
    }

    /**
     * A null activity counts as no permission, which sends locate down the default-location path.
     */
    public boolean hasLocationPermission(Activity activity) {
        AppMethodBeat.i(15527);
        if (activity == null) {
            AppMethodBeat.o(15527);
            return false;
        }
        boolean z;
        // A result of 0 is PackageManager.PERMISSION_GRANTED; any other result is treated as
        // denied.
        if (ActivityCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            z = true;
        } else {
            z = false;
        }
        AppMethodBeat.o(15527);
        return z;
    }

    public void requestLocationPermission(Activity activity) {
        AppMethodBeat.i(15528);
        // The subscription is handed to addDisposable rather than kept here.
        addDisposable(new RxPermissions(activity).request("android.permission.ACCESS_COARSE_LOCATION").subscribe(granted -> onPermissionResult(granted)));
        AppMethodBeat.o(15528);
    }

    private void onPermissionResult(Boolean granted) throws Exception {
        AppMethodBeat.i(15535);
        // A denied prompt still posts a value, so observers always receive a Location once the
        // prompt is answered.
        if (granted) {
            startLocating();
        } else {
            useDefaultLocation();
        }
        AppMethodBeat.o(15535);
    }

    private void startLocating() {
        AppMethodBeat.i(15529);
        LocationServiceFactory.getService().requestLocation(location -> onLocationReceived(location));
        AppMethodBeat.o(15529);
    }

    private void onLocationReceived(Location location) {
        AppMethodBeat.i(15534);
        // The service callback may arrive off the main thread; postLocation uses postValue, which
        // accepts that.
        postLocation(location);
        AppMethodBeat.o(15534);
    }

    private void useDefaultLocation() {
        AppMethodBeat.i(15530);
        postLocation(new Location());
        AppMethodBeat.o(15530);
    }

    /**
     * No prompt is shown here; without the permission the default Location is posted at once.
     */
    public void locate(Activity activity) {
        AppMethodBeat.i(15531);
        if (hasLocationPermission(activity)) {
            startLocating();
        } else {
            useDefaultLocation();
        }
        AppMethodBeat.o(15531);
    }

    private void postLocation(Location location) {
        AppMethodBeat.i(15532);
        Logger.log("Location", "lat: " + location.getLatitude() + " -- lng: " + location.getLongitude() + " -- cityName: " + location.getCity());
        this.locationLiveData.postValue(location);
        AppMethodBeat.o(15532);
    }

    public void observe(LifecycleOwner owner, Observer<Location> observer) {
        AppMethodBeat.i(15533);
        // Delivery follows the owner's lifecycle, and a new observer receives the last posted
        // value.
        this.locationLiveData.observe(owner, observer);
        AppMethodBeat.o(15533);
    }
}
