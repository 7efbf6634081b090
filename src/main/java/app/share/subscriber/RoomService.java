/*
 * Retrofit interface declaring every endpoint that RoomApi calls. Each method's annotation gives
 * the HTTP verb and path, and its return type fixes the payload as a Flowable of
 * ResponseResult<T>, which RoomApi then unwraps. POST methods take a prebuilt RequestBody as the
 * whole body, GET methods take their values as query parameters, and one multipart method sends a
 * body part plus a file part.
 */
package app.share.subscriber;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.sona.component.video.VoiceLinkStream;
import com.velvatra.sona.data.entity.AppInfo;
import com.velvatra.sona.data.entity.CloudStoreToken;
import com.velvatra.sona.data.entity.RoomInfo;
import com.velvatra.sona.data.entity.VideolinkData;
import com.velvatra.sona.data.entity.VideolinkSwitchData;
import com.velvatra.sona.plugin.entity.GameInfo;
import com.velvatra.sona.plugin.entity.OnlineUserData;
import com.velvatra.sona.plugin.entity.RewardResponse;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

@Host("https://api.chatroom.example")
public interface RoomService {

    @POST("/sona/create")
    Flowable<ResponseResult<RoomInfo>> createRoom(@Body RequestBody data);

    @POST("/sona/close")
    Flowable<ResponseResult<Boolean>> closeRoom(@Body RequestBody data);

    @POST("/sona/enter")
    Flowable<ResponseResult<RoomInfo>> enterRoom(@Body RequestBody data);

    @POST("/sona/leave")
    Flowable<ResponseResult<Boolean>> leaveRoom(@Body RequestBody data);

    @POST("/sona/manage/password/update")
    Flowable<ResponseResult<Boolean>> updateRoomPassword(@Body RequestBody data);

    /**
     * Shared by sendMessage and sendMessageJson in RoomApi, which differ only in how the
     * RequestBody is built.
     */
    @POST("/sona/msg/send")
    Flowable<ResponseResult<Boolean>> sendMessage(@Body RequestBody data);

    @Multipart
    @POST("/sona/msg/send/attach")
    Flowable<ResponseResult<Boolean>> sendAttachment(@Part("key") RequestBody params, @Part MultipartBody.Part file);

    @POST("/sona/stream/generate")
    Flowable<ResponseResult<String>> generateStream(@Body RequestBody data);

    @POST("/sona/manage/admin/set")
    Flowable<ResponseResult<Boolean>> setRoomAdmin(@Body RequestBody data);

    @POST("/sona/manage/admin/cancel")
    Flowable<ResponseResult<Boolean>> cancelRoomAdmin(@Body RequestBody data);

    @POST("/sona/manage/block")
    Flowable<ResponseResult<Boolean>> blockUser(@Body RequestBody data);

    @POST("/sona/manage/block/cancel")
    Flowable<ResponseResult<Boolean>> unblockUser(@Body RequestBody data);

    @POST("/sona/manage/mute")
    Flowable<ResponseResult<Boolean>> muteUser(@Body RequestBody data);

    @POST("/sona/manage/mute/cancel")
    Flowable<ResponseResult<Boolean>> unmuteUser(@Body RequestBody data);

    @POST("/sona/stream/mute")
    Flowable<ResponseResult<Boolean>> muteStreams(@Body RequestBody data);

    @POST("/sona/stream/mute/cancel")
    Flowable<ResponseResult<Boolean>> unmuteStreams(@Body RequestBody data);

    @POST("/sona/stream/pull/specific")
    Flowable<ResponseResult<Boolean>> pullSpecificStreams(@Body RequestBody data);

    @POST("/sona/stream/pull/specific/not")
    Flowable<ResponseResult<Boolean>> excludeSpecificStreamPull(@Body RequestBody data);

    @POST("/sona/manage/kick")
    Flowable<ResponseResult<Boolean>> kickUser(@Body RequestBody data);

    /**
     * limit is a primitive int, so it is always present in the query. Retrofit leaves out roomId
     * or anchor when either is null.
     */
    @GET("/sona/room/member/list")
    Flowable<ResponseResult<OnlineUserData>> getOnlineMembers(@Query("roomId") String roomId, @Query("anchor") String anchor, @Query("limit") int limit);

    @GET("/sona/room/member/count")
    Flowable<ResponseResult<Integer>> getMemberCount(@Query("roomId") String roomId);

    /**
     * Returns AppInfo even though the method and path refer to userSig; RoomApi exposes it as
     * getAppInfo.
     */
    @GET("/sona/room/stream/gen/userSig")
    Flowable<ResponseResult<AppInfo>> getUserSig(@Query("roomId") String roomId);

    /**
     * This path has no leading slash, so Retrofit resolves it relative to the base URL's path. The
     * slash-prefixed paths resolve from the host root.
     */
    @POST("content/v1/unify/getToken")
    Flowable<ResponseResult<CloudStoreToken>> getCloudStoreToken(@Body RequestBody data);

    @POST("/sona/log/report")
    Flowable<ResponseResult<Boolean>> reportLog(@Body RequestBody data);

    @POST("/sona/gift/reward")
    Flowable<ResponseResult<RewardResponse>> sendGiftReward(@Body RequestBody data);

    @GET("/sona/game/info/list")
    Flowable<ResponseResult<List<GameInfo>>> getGameInfoList(@Query("roomId") String roomId);

    @POST("/sona/play/voicelink")
    Flowable<ResponseResult<VoiceLinkStream>> getVoiceLinkStream(@Body RequestBody data);

    @POST("/sona/stream/error/report")
    Flowable<ResponseResult<Boolean>> reportStreamError(@Body RequestBody data);

    @POST("/sona/rtc/report")
    Flowable<ResponseResult<Boolean>> reportRtc(@Body RequestBody data);

    /**
     * GET keyed by roomId; RoomApi exposes it as getVideolinkConfig.
     */
    @GET("/sona/stream/config/get")
    Flowable<ResponseResult<VideolinkData>> getStreamConfig(@Query("roomId") String roomId);

    /**
     * Typed Object, so this interface fixes no shape for the payload.
     */
    @POST("/sona/stream/push/report")
    Flowable<ResponseResult<Object>> reportStreamPush(@Body RequestBody data);

    @POST("/sona/stream/switch")
    Flowable<ResponseResult<VideolinkSwitchData>> getVideolinkSwitch(@Body RequestBody data);
}
