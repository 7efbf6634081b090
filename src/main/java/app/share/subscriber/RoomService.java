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

import io.reactivex.j_2;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Every path below is resolved against this host. Each method returns the server's ResponseResult
 * wrapper, which RoomApi passes to ResponseFunc.
 */
@Host("https://api.chatroom.example")
public interface RoomService {

    @POST("/sona/create")
    j_2<ResponseResult<RoomInfo>> createRoom(@Body RequestBody data);

    @POST("/sona/close")
    j_2<ResponseResult<Boolean>> closeRoom(@Body RequestBody data);

    @POST("/sona/enter")
    j_2<ResponseResult<RoomInfo>> enterRoom(@Body RequestBody data);

    @POST("/sona/leave")
    j_2<ResponseResult<Boolean>> leaveRoom(@Body RequestBody data);

    @POST("/sona/manage/password/update")
    j_2<ResponseResult<Boolean>> updateRoomPassword(@Body RequestBody data);

    @POST("/sona/msg/send")
    j_2<ResponseResult<Boolean>> sendMessage(@Body RequestBody data);

    /**
     * The first part is named "key" and holds the parameters built in RoomApi. The second part
     * carries its own field name and file name from MultipartBody.Part, so no name is given here.
     */
    @Multipart
    @POST("/sona/msg/send/attach")
    j_2<ResponseResult<Boolean>> sendAttachment(@Part("key") RequestBody params, @Part MultipartBody.Part file);

    @POST("/sona/stream/generate")
    j_2<ResponseResult<String>> generateStream(@Body RequestBody data);

    @POST("/sona/manage/admin/set")
    j_2<ResponseResult<Boolean>> setRoomAdmin(@Body RequestBody data);

    @POST("/sona/manage/admin/cancel")
    j_2<ResponseResult<Boolean>> cancelRoomAdmin(@Body RequestBody data);

    @POST("/sona/manage/block")
    j_2<ResponseResult<Boolean>> blockUser(@Body RequestBody data);

    @POST("/sona/manage/block/cancel")
    j_2<ResponseResult<Boolean>> unblockUser(@Body RequestBody data);

    @POST("/sona/manage/mute")
    j_2<ResponseResult<Boolean>> muteUser(@Body RequestBody data);

    @POST("/sona/manage/mute/cancel")
    j_2<ResponseResult<Boolean>> unmuteUser(@Body RequestBody data);

    @POST("/sona/stream/mute")
    j_2<ResponseResult<Boolean>> muteStreams(@Body RequestBody data);

    @POST("/sona/stream/mute/cancel")
    j_2<ResponseResult<Boolean>> unmuteStreams(@Body RequestBody data);

    @POST("/sona/stream/pull/specific")
    j_2<ResponseResult<Boolean>> pullSpecificStreams(@Body RequestBody data);

    @POST("/sona/stream/pull/specific/not")
    j_2<ResponseResult<Boolean>> excludeSpecificStreamPull(@Body RequestBody data);

    @POST("/sona/manage/kick")
    j_2<ResponseResult<Boolean>> kickUser(@Body RequestBody data);

    @GET("/sona/room/member/list")
    j_2<ResponseResult<OnlineUserData>> getOnlineMembers(@Query("roomId") String roomId, @Query("anchor") String anchor, @Query("limit") int limit);

    @GET("/sona/room/member/count")
    j_2<ResponseResult<Integer>> getMemberCount(@Query("roomId") String roomId);

    /**
     * The path names a user signature, but the payload type is AppInfo.
     */
    @GET("/sona/room/stream/gen/userSig")
    j_2<ResponseResult<AppInfo>> getUserSig(@Query("roomId") String roomId);

    /**
     * This is the only path written without a leading slash. Keep its exact form, because the
     * slash changes how it joins the host.
     */
    @POST("content/v1/unify/getToken")
    j_2<ResponseResult<CloudStoreToken>> getCloudStoreToken(@Body RequestBody data);

    @POST("/sona/log/report")
    j_2<ResponseResult<Boolean>> reportLog(@Body RequestBody data);

    @POST("/sona/gift/reward")
    j_2<ResponseResult<RewardResponse>> sendGiftReward(@Body RequestBody data);

    @GET("/sona/game/info/list")
    j_2<ResponseResult<List<GameInfo>>> getGameInfoList(@Query("roomId") String roomId);

    @POST("/sona/play/voicelink")
    j_2<ResponseResult<VoiceLinkStream>> getVoiceLinkStream(@Body RequestBody data);

    @POST("/sona/stream/error/report")
    j_2<ResponseResult<Boolean>> reportStreamError(@Body RequestBody data);

    @POST("/sona/rtc/report")
    j_2<ResponseResult<Boolean>> reportRtc(@Body RequestBody data);

    @GET("/sona/stream/config/get")
    j_2<ResponseResult<VideolinkData>> getStreamConfig(@Query("roomId") String roomId);

    /**
     * The payload type is Object, so the response body is not mapped to any entity.
     */
    @POST("/sona/stream/push/report")
    j_2<ResponseResult<Object>> reportStreamPush(@Body RequestBody data);

    /**
     * This is a POST that returns data, VideolinkSwitchData, not just a flag.
     */
    @POST("/sona/stream/switch")
    j_2<ResponseResult<VideolinkSwitchData>> getVideolinkSwitch(@Body RequestBody data);
}
