/*
 * Retrofit declaration of the messaging endpoints, with the base address given by the Host
 * annotation. Every call returns a Flowable of ResponseResult, which ImApi unwraps. Reads are GET
 * requests with query parameters, and changes are POST requests carrying a RequestBody that ImApi
 * builds.
 */
package im.api;

import com.elralix.imdb.im.apimodel.MessagePageResult;
import com.elralix.imdb.im.apimodel.SessionPageResult;
import com.elralix.imdb.im.apimodel.SessionRedDotVO;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.imservice.model.SessionConfig;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

@Host("https://api.chatapp.example")
public interface ImApiService {

    @GET("msg/user/message/top/list")
    Flowable<ResponseResult<List<String>>> getTopMessageIds();


    @GET("msg/increment/session/redDot")
    Flowable<ResponseResult<List<SessionRedDotVO>>> getIncrementRedDots(@Query("timestamp") long timestamp);

    @GET("msg/check/read")
    Flowable<ResponseResult<Boolean>> checkRead(@Query("sessionId") String sessionId, @Query("timestamp") long timestamp);

    @GET("msg/increment/session")
    Flowable<ResponseResult<SessionPageResult>> getIncrementSessions(@Query("anchor") String anchor, @Query("timestamp") long timestamp, @Query("limit") int limit);

    /**
     * Arguments are positional: limit comes before sessionType here, and callers must pass values
     * in that order.
     */
    @GET("msg/record/session")
    Flowable<ResponseResult<SessionPageResult>> getRecordSessions(@Query("anchor") String anchor, @Query("timestamp") long timestamp, @Query("limit") int limit, @Query("sessionType") int sessionType);

    /**
     * Here limit comes before timestamp, while getRecordMessages puts timestamp first, so similar
     * arguments are ordered differently between the two.
     */
    @GET("msg/increment/message")
    Flowable<ResponseResult<MessagePageResult>> getIncrementMessages(@Query("sessionId") String sessionId, @Query("anchor") String anchor, @Query("limit") int limit, @Query("timestamp") long timestamp);

    @GET("msg/record/message")
    Flowable<ResponseResult<MessagePageResult>> getRecordMessages(@Query("sessionId") String sessionId, @Query("anchor") String anchor, @Query("timestamp") long timestamp, @Query("limit") int limit);

    /**
     * The body carries sessionId and status, as assembled in ImApi.setTopSession.
     */
    @POST("msg/user/message/top/set")
    Flowable<ResponseResult<Boolean>> setTopSession(@Body RequestBody requestBody);

    @GET("msg/get/noDisturb")
    Flowable<ResponseResult<List<String>>> getNoDisturbList();

    /**
     * The body carries sessionId and operate, as assembled in ImApi.setNoDisturb.
     */
    @POST("msg/set/noDisturb")
    Flowable<ResponseResult<Boolean>> setNoDisturb(@Body RequestBody requestBody);

    @GET("msg/session/config")
    Flowable<ResponseResult<SessionConfig>> getSessionConfig();

    /**
     * The body carries sessionId and type, as assembled in ImApi.deleteSession.
     */
    @POST("msg/delete/session")
    Flowable<ResponseResult<Boolean>> deleteSession(@Body RequestBody requestBody);

    @POST("msg/delete/message")
    Flowable<ResponseResult<Boolean>> deleteMessage(@Body RequestBody requestBody);


}
