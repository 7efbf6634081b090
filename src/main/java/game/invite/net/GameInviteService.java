/*
 * Retrofit interface for the game-invite endpoints, with the base host supplied by the @Host
 * annotation instead of a Retrofit base URL. Each call returns a Flowable of a ResponseResult that
 * callers unwrap.
 */
package game.invite.net;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.game.invite.model.GameInviteRequest;
import com.velvatra.game.invite.model.GameInviteResponse;
import com.velvatra.game.invite.model.GamePlayerInfo;
import com.velvatra.game.widget.PageResult;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

@Host("https://api.app.example")
public interface GameInviteService {

    /**
     * Every argument becomes a query parameter; Retrofit drops a String parameter whose value is
     * null, but the int ones are always sent. Coordinates travel as strings, exactly as the caller
     * formatted them.
     */
    @GET(value = "game/player/list")
    Flowable<ResponseResult<PageResult<GamePlayerInfo>>> queryPlayers(@Query("playerType") int playerType,
                                                                 @Query("gameId") String gameId,
                                                                 @Query("size") int size,
                                                                 @Query("anchor") String anchor,
                                                                 @Query("gender") int gender,
                                                                 @Query("lng") String lng,
                                                                 @Query("lat") String lat,
                                                                 @Query("locateCity") String locateCity,
                                                                 @Query("teamId") String teamId);

    /**
     * The request object is written as the POST body by whatever converter the Retrofit instance
     * is configured with.
     */
    @POST(value = "game/invite/create")
    Flowable<ResponseResult<GameInviteResponse>> createInvite(@Body GameInviteRequest request);


}
