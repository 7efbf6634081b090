/*
 * Connects the AMap location client to the app's location service. Callers register listeners, a
 * client is built lazily and started, and each fix is turned into a Location. That Location's
 * address is then resolved through LocationApi before it is sent out. Persistent listeners stay
 * until removed, while one-shot requesters are dropped after one delivery. Fixes with error code 0
 * are saved to LocationCache and memory, and the client is destroyed once both listener sets are
 * empty.
 */
package com.velvatra.amap;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.amap.network.model.AddressInfo;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.locationservice.ILocationService;
import com.velvatra.locationservice.Location;
import com.velvatra.locationservice.LocationListener;

import config2.LocationApi;
import app.log.Logger;

import java.util.HashSet;
import java.util.Iterator;

public class AmapLocationServiceImp implements AMapLocationListener, ILocationService {
    /**
     * Holds the last good fix. It is filled from LocationCache on the first getLocation call and
     * replaced by each fix whose error code is 0.
     */
    private Location cachedLocation;

    /**
     * These listeners receive every dispatched fix until they are removed.
     */
    private HashSet<LocationListener> listeners;

    /**
     * One-shot listeners: each gets the next dispatched fix and is then removed.
     */
    private HashSet<LocationListener> pendingListeners;

    /**
     * Null until first needed, and null again after release.
     */
    private AMapLocationClient locationClient;

    private LocationCache locationCache;

    public AmapLocationServiceImp() {
        AppMethodBeat.i(11922);
        listeners = new HashSet<LocationListener>();
        pendingListeners = new HashSet<LocationListener>();
        locationCache = new LocationCache();
        AppMethodBeat.o(11922);
    }

    /**
     * Does nothing, because the client is built lazily from EnvironmentService's context instead.
     */
    @Override
    public void init(Context context) {

    }

    /**
     * Reads the cache only while cachedLocation is null. With nothing stored, load returns a new
     * Location, which starts locating if isEmpty reports it as empty. That Location is still kept
     * and returned, so later calls skip the cache until a successful fix replaces it.
     */
    @Override
    public Location getLocation() {
        AppMethodBeat.i(11925);
        if (cachedLocation == null) {
            cachedLocation = locationCache.load();
            if (cachedLocation == null || cachedLocation.isEmpty()) {
                startLocating();
            }
        }
        Location location = cachedLocation;
        AppMethodBeat.o(11925);
        return location;
    }

    /**
     * Because listeners is a set, adding the same listener twice has no further effect. Locating
     * starts unless the client is already started.
     */
    @Override
    public void addLocationListener(LocationListener listener) {
        AppMethodBeat.i(11927);
        if (listener == null) {
            AppMethodBeat.o(11927);
            return;
        }
        listeners.add(listener);
        if (locationClient == null) {
            initLocationClient();
        }
        startLocating();
        AppMethodBeat.o(11927);
    }

    /**
     * Removes the listener from both sets. If both sets are then empty, the client is destroyed.
     */
    @Override
    public void removeLocationListener(LocationListener listener) {
        AppMethodBeat.i(11930);
        if (listener == null) {
            AppMethodBeat.o(11930);
            return;
        }
        listeners.remove(listener);
        pendingListeners.remove(listener);
        releaseIfUnused();
        AppMethodBeat.o(11930);
    }

    /**
     * The listener receives only the next dispatched result and is then dropped.
     */
    @Override
    public void requestLocation(LocationListener listener) {
        AppMethodBeat.i(11932);
        if (listener == null) {
            AppMethodBeat.o(11932);
            return;
        }
        pendingListeners.add(listener);
        startLocating();
        AppMethodBeat.o(11932);
    }

    @Override
    public boolean isLocating() {
        AppMethodBeat.i(11935);
        boolean isLocating = (locationClient != null && locationClient.isStarted());
        AppMethodBeat.o(11935);
        return isLocating;
    }

    @Override
    public void onLocation(Location location) {
        AppMethodBeat.i(11938);
        // Uploads the given location and hands the result to a plain ResultSubscriber.
        LocationApi.uploadLocation(location).subscribe(new ResultSubscriber());
        AppMethodBeat.o(11938);
    }

    private void initLocationClient() {
        AppMethodBeat.i(11941);
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        // 设置是否返回地址信息
        locationOption.setNeedAddress(true);
        locationOption.setGpsFirst(false);
        locationOption
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setLocationCacheEnable(true);
        // The client uses the context from EnvironmentService and reports back through this
        // object's onLocationChanged.
        locationClient = new AMapLocationClient(EnvironmentService.getInstance().getContext());
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(this);
        AppMethodBeat.o(11941);
    }

    /**
     * Only the coordinates and error code are copied at first; the address fields are filled in if
     * resolution succeeds. Each of the three callbacks ends in dispatchLocation, so listeners hear
     * back even when resolution fails, just without address fields.
     */
    @Override
    public void onLocationChanged(final AMapLocation aMapLocation) {
        AppMethodBeat.i(11944);
        final Location location = new Location();
        location.setLatitude(aMapLocation.getLatitude());
        location.setLongitude(aMapLocation.getLongitude());
        location.setErroCode(aMapLocation.getErrorCode());
        // 解析地址后再分发定位结果
        LocationApi.resolveAddress(location).subscribe(new ResultSubscriber() {
            @Override
            protected void onSuccess(Object o) {
                AppMethodBeat.i(11876);
                onAddressResolved((AddressInfo) o);
                AppMethodBeat.o(11876);
            }

            protected void onAddressResolved(AddressInfo info) {
                AppMethodBeat.i(11868);
                super.onSuccess(info);
                location.setCountry(info.getCountry());
                location.setProvince(info.getProvince());
                // Uses the simple city name when the full city name is empty.
                location.setCity(TextUtils.isEmpty(info.getCity()) ? info.getSimpleCity() : info.getCity());
                location.setDistrict(info.getDistrict());
                dispatchLocation(location, aMapLocation);
                AppMethodBeat.o(11868);
            }

            @Override
            protected void onFailure(ResponseResult fail) {
                AppMethodBeat.i(11871);
                super.onFailure(fail);
                dispatchLocation(location, aMapLocation);
                AppMethodBeat.o(11871);
            }

            @Override
            public void onError(Throwable throwable) {
                AppMethodBeat.i(11873);
                super.onError(throwable);
                dispatchLocation(location, aMapLocation);
                AppMethodBeat.o(11873);
            }
        });
        AppMethodBeat.o(11944);
    }

    /**
     * Notifies persistent listeners first, then pending ones.
     */
    private void dispatchLocation(Location location, AMapLocation aMapLocation) {
        AppMethodBeat.i(11946);
        for (LocationListener listener : listeners) {
            listener.onLocationChanged(location);
        }
        Iterator<LocationListener> iterator = pendingListeners.iterator();
        while (iterator.hasNext()) {
            LocationListener listener = iterator.next();
            listener.onLocationChanged(location);
            // Removing through the iterator lets each one-shot listener be dropped while the set
            // is being looped over.
            iterator.remove();
        }
        // Only error code 0 counts as success and gets cached. Failed fixes are still delivered
        // but never saved, so cachedLocation keeps the last good one.
        if (aMapLocation.getErrorCode() == 0) {
            locationCache.save(location);
            cachedLocation = location;
        } else {
            logLocationError(aMapLocation);
        }
        // When no persistent listeners remain, this destroys the client right after a one-shot
        // request is served.
        releaseIfUnused();
        AppMethodBeat.o(11946);
    }

    private void logLocationError(AMapLocation aMapLocation) {
        AppMethodBeat.i(11948);
        if (aMapLocation == null) {
            AppMethodBeat.o(11948);
            return;
        }
        // The try covers failures while building the report, such as a null quality report. Any
        // exception is only printed.
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("定位失败" + "\n");
            sb.append("错误码:" + aMapLocation.getErrorCode() + "\n");
            sb.append("错误信息:" + aMapLocation.getErrorInfo() + "\n");
            sb.append("错误描述:" + aMapLocation.getLocationDetail() + "\n");
            sb.append("* GPS状态："
                    + describeGpsStatus(aMapLocation.getLocationQualityReport()
                    .getGPSStatus()) + "\n");
            sb.append("****************" + "\n");
            Logger.error(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(11948);
    }

    private void releaseIfUnused() {
        AppMethodBeat.i(11950);
        // This runs after each removal and after each dispatch.
        if (listeners.isEmpty() && pendingListeners.isEmpty()) {
            release();
        }
        AppMethodBeat.o(11950);
    }

    /**
     * Destroys and forgets the client so the next startLocating builds a fresh one. It also
     * empties both listener sets.
     */
    private void release() {
        AppMethodBeat.i(11953);
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
        listeners.clear();
        pendingListeners.clear();
        AppMethodBeat.o(11953);
    }

    /**
     * Does nothing while the client is already started. Otherwise it builds the client if there is
     * none and starts it.
     */
    private void startLocating() {
        AppMethodBeat.i(11956);
        if (isLocating()) {
            AppMethodBeat.o(11956);
            return;
        }
        if (locationClient == null) {
            initLocationClient();
        }
        locationClient.startLocation();
        AppMethodBeat.o(11956);
    }

    /**
     * Maps GPS status codes 0 to 4 from the quality report to descriptions. Any other code gets a
     * generic locating-error text.
     */
    private String describeGpsStatus(int status) {
        switch (status) {
            case 0:
                return "GPS状态正常";
            case 1:
                return "手机中没有GPS Provider，无法进行GPS定位";
            case 2:
                return "GPS关闭，建议开启GPS，提高定位质量";
            case 3:
                return "选择的定位模式中不包含GPS定位，建议选择包含GPS定位的模式，提高定位质量";
            case 4:
                return "没有GPS定位权限，建议开启gps定位权限";
        }
        return "定位错误";
    }
}
