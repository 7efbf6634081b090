/*
 * A Retrofit endpoint that POSTs a prepared body to /sona/log/report on API_HOST and yields a
 * Flowable of ResponseResult holding a Boolean.
 */
package app.report;

import static app.util3.SonaConstants.API_HOST;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

@Host(API_HOST)
public interface LogReportApi {
    @POST("/sona/log/report")
    Flowable<ResponseResult<Boolean>> report(@Body RequestBody body);
}
