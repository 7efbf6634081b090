/*
 * Both methods return Flowables, so no request is made until something subscribes. resolveAddress
 * goes through the Service that ApiServiceManager provides and applies RxSchedulers2's flowable
 * schedulers. uploadLocation hands the work to MainService and applies no schedulers here.
 */
package config2;

import app.net.service.MainService;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.amap.network.model.AddressInfo;
import com.velvatra.locationservice.Location;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.RxSchedulers2;

/** Location calls of AmapLocationServiceImp: the address of a fix, and the report of it (MainService). */
public class LocationApi {
    @Host(ApiConfig.BASE_URL)
    interface Service {
        /**
         * The coordinates go in as query parameters, for example ?lat=31.2&lng=121.5.
         */
        @GET("/mt/user/v1/location/address")
        Flowable<ResponseResult<AddressInfo>> address(@Query("lat") double lat, @Query("lng") double lng);
    }

    public static Flowable<ResponseResult<AddressInfo>> resolveAddress(Location location) {
        return ApiServiceManager.getInstance().obtainService(Service.class)
                .address(location.getLatitude(), location.getLongitude())
                .compose(RxSchedulers2.<ResponseResult<AddressInfo>>flowableSchedulers());
    }

    public static Flowable<ResponseResult<Boolean>> uploadLocation(Location location) {
        // Longitude comes before latitude here. Both are narrowed to float, which keeps only about
        // seven significant digits, so 121.4737019 becomes about 121.47370.
        return new MainService().reportLocation((float) location.getLongitude(),
                (float) location.getLatitude(), location.isEmpty());
    }
}
