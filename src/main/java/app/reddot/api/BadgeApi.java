/*
 * Retrofit description of the badge backend. It has a GET that returns the badge list and a POST
 * that sends a string map as the JSON body. Each call is answered as a Flowable wrapping a
 * ResponseResult.
 */
package app.reddot.api;

import android.util.ArrayMap;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.lib.reddot.repo.Badge;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

@Host("https://api.badgeservice.example")
public interface BadgeApi {

    @GET("/config/v2/badge/list")
    Flowable<ResponseResult<List<Badge>>> getBadges();

    @POST("/config/v2/badge/click")
    Flowable<ResponseResult<Object>> postClick(@Body ArrayMap<String,String> map);

}
