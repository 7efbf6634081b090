/*
 * Declares the single GET endpoint that reports the debug permission, with its host set by the
 * @Host annotation.
 */
package app.authority;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import retrofit2.http.GET;

@Host("https://api.service.example")
public interface DebugAuthorityApi {
    @GET("/resource/v1/debug/authority")
    Flowable<ResponseResult<Boolean>> getAuthority();
}
