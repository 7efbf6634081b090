/*
 * Static wrappers that turn each room operation into a call on the RoomService interface and
 * return a Flowable of the unwrapped payload. Each method gets the service from ApiServiceManager
 * and builds its inputs. POST endpoints get a body from RequestParam, while GET endpoints get
 * plain query values. The method then maps the ResponseResult<T> that the service returns to T
 * with ResponseFunc, and last composes the transformer from ComposeSchedulers. The class has no
 * fields, so its methods share nothing but the service lookup and need no call order among
 * themselves.
 */
package app.share.subscriber;

import com.elralix.net.ApiServiceManager;
import com.elralix.net.params.RequestParam;
import com.elralix.net.response.ResponseFunc;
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

import java.io.File;
import java.util.List;
import java.util.Map;

import app.util3.ComposeSchedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * desc   : 房间功能接口
 */

public class RoomApi {

    /**
     * 创建房间
     *
     * @param bizRoomId   业务房间 id
     * @param productCode 产品编码
     * @param password    房间密码
     * @return 房间相关信息
     */
    public static Flowable<RoomInfo> createRoom(String bizRoomId, String productCode, String password) {
        // The request body is built as soon as this method runs, before anything subscribes. The
        // three arguments become the body fields bizRoomId, productCode and password, and the
        // mapped Flowable emits the RoomInfo carried inside the ResponseResult.
        return ApiServiceManager.getInstance().obtainService(RoomService.class)
                .createRoom(RequestParam.paramBuilder()
                        .putParam("bizRoomId", bizRoomId)
                        .putParam("productCode", productCode)
                        .putParam("password", password)
                        .build().getRequestBody())
                .map(new ResponseFunc<>())
                .compose(ComposeSchedulers.getTransformer());
    }

    /**
     * 关闭房间
     *
     * @param roomId 房间 id
     * @return 是否成功
     */
    public static Flowable<Boolean> closeRoom(String roomId) {
        // The room is named by a roomId field here, not the bizRoomId key that createRoom and
        // enterRoom send. Callers must pass whichever id that field expects.
        return ApiServiceManager.getInstance().obtainService(RoomService.class)
                .closeRoom(RequestParam.paramBuilder()
                        .putParam("roomId", roomId)
                        .build().getRequestBody())
                .map(new ResponseFunc<>())
                .compose(ComposeSchedulers.getTransformer());
    }

    /**
     * 进入房间
     *
     * @param bizRoomId   业务房间 id
     * @param productCode 产品编码
     * @param password    房间密码
     * @param extMap      扩展参数
     * @return 房间相关信息
     */
    public static Flowable<RoomInfo> enterRoom(String bizRoomId, String productCode, String password, Map extMap) {
        // Unlike createRoom, this body also carries the caller's extMap as one nested field, plus
        // sdkVersion fixed at 3, which callers cannot change. Because the Map is raw, any key and
        // value types reach RequestParam with no compile-time check.
        return ApiServiceManager.getInstance().obtainService(RoomService.class)
                .enterRoom(RequestParam.paramBuilder()
                        .putParam("bizRoomId", bizRoomId)
                        .putParam("productCode", productCode)
                        .putParam("password", password)
                        .putParam("extMap", extMap)
                        .putParam("sdkVersion", 3)
                        .build().getRequestBody())
                .map(new ResponseFunc<>())
                .compose(ComposeSchedulers.getTransformer());
    }

    /**
     * 离开房间
     *
     * @param roomId 房间 id
     * @return 是否成功
     */
    public static Flowable<Boolean> leaveRoom(String roomId) {
        // Same single-field body as closeRoom, posted to the leave endpoint. The emitted Boolean
        // is the payload of the ResponseResult.
        return ApiServiceManager.getInstance().obtainService(RoomService.class)
                .leaveRoom(RequestParam.paramBuilder()
                        .putParam("roomId", roomId)
                        .build().getRequestBody())
                .map(new ResponseFunc<>())
                .compose(ComposeSchedulers.getTransformer());
    }

    /**
     * 更新房间密码
     *
     * @param roomId      房间 id
     * @param oldPassword 原密码
     * @param newPassword 新密码
     * @return 是否更新成功
     */
    public static Flowable<Boolean> updateRoomPassword(String roomId, String oldPassword, String newPassword) {
        // The old and new passwords travel in the same body. Nothing in this method rejects
        // identical or empty values; they go out exactly as given.
        return ApiServiceManager.getInstance().obtainService(RoomService.class)
                .updateRoomPassword(RequestParam.paramBuilder()
                        .putParam("roomId", roomId)
                        .putParam("oldPassword", oldPassword)
                        .putParam("newPassword", newPassword)
                        .build().getRequestBody())
                .map(new ResponseFunc<>())
                .compose(ComposeSchedulers.getTransformer());
    }

    /**
     * 文本正式发送消息
     *
     * @param messageType 消息类型
     * @param message     消息内容
     * @param attach      扩展属性
     * @param mediaInfo   附加信息
     * @param roomId      房间 id
     */
    public static Flowable<Boolean> sendMessage(int messageType, String message, String attach, String mediaInfo, String roomId) {
        // The body is built field by field from the five arguments. messageType is an int, while
        // attach and mediaInfo are plain strings, so any structured extras must be serialized by
        // the caller first.
        return ApiServiceManager.getInstance().obtainService(RoomService.class)
                .sendMessage(RequestParam.paramBuilder()
                        .putParam("message", message)
                        .putParam("messageType", messageType)
                        .putParam("attach", attach)
                        .putParam("mediaInfo", mediaInfo)
                        .putParam("roomId", roomId)
                        .build().getRequestBody())
                .map(new ResponseFunc<>())
                .compose(ComposeSchedulers.getTransformer());
    }

    /**
     * 文本正式发送消息
     *
     * @param params 消息结构体
     */
    public static Flowable<Boolean> sendMessageJson(String params) {
        // Posts the caller's string unchanged to the same endpoint as sendMessage, labelled as
        // UTF-8 JSON. It bypasses RequestParam, so the string must already hold every field that
        // sendMessage would add, such as message, messageType and roomId.
        return ApiServiceManager.getInstance().obtainService(RoomService.class)
                .sendMessage(okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params))
                .map(new ResponseFunc<>())
                .compose(ComposeSchedulers.getTransformer());
    }

    /**
     * 发送附件消息
     *
     * @param messageType 消息类型
     * @param filePath    文件路径（未使用）
     * @param roomId      房间 id
     * @param file        附件文件
     * @param mediaType   附件的媒体类型
     */
    public static Flowable<Boolean> sendAttachment(int messageType, String filePath, String roomId, File file, String mediaType) {
        // The plain fields go into their own body, which RoomService.sendAttachment sends as the
        // multipart part named key, next to the file part.
        final RequestBody bodyRequestBody = RequestParam.paramBuilder()
                .putParam("messageType", messageType)
                .putParam("roomId", roomId)
                .build().getRequestBody();

        // OkHttp's MediaType.parse returns null for a string it cannot parse; the file part then
        // goes out without a content type. The file's bytes are read when the body is written, not
        // at this line.
        RequestBody fileRequestBody = RequestBody.create(MediaType.parse(mediaType), file);
        // The form name is fixed as file, and the filename comes from file.getName(), so only the
        // last path segment is sent. For example, a file at /tmp/a/clip.mp4 goes out as clip.mp4.
        MultipartBody.Part multipartChannelNativeInput = MultipartBody.Part.createFormData("file", file.getName(), fileRequestBody);
        // Calls the multipart endpoint with both parts, then unwraps the Boolean result the same
        // way as the JSON endpoints.
        return ApiServiceManager.getInstance().obtainService(RoomService.class)
                .sendAttachment(bodyRequestBody, multipartChannelNativeInput)
                .map(new ResponseFunc<>())
                .compose(ComposeSchedulers.getTransformer());
    }

    /**
     * 生成流id
     *
     * @param roomId      房间 id
     * @param productCode 产品编码
     */
    public static Flowable<String> generateStream(String roomId, String productCode) {
        // roomId and productCode both go into the body, and the Flowable emits the String payload
        // of the response.
        return ApiServiceManager.getInstance().obtainService(RoomService.class)
                .generateStream(RequestParam.paramBuilder()
                        .putParam("roomId", roomId)
                        .putParam("productCode", productCode)
                        .build().getRequestBody())
                .map(new ResponseFunc<>())
                .compose(ComposeSchedulers.getTransformer());
    }

    /**
     * 设置管理员
     *
     * @param roomId    房间 id
     * @param targetUid 用户 uid
     */
    public static Flowable<Boolean> setRoomAdmin(String roomId, String targetUid) {
        // setRoomAdmin and cancelRoomAdmin send identical two-field bodies and differ only in the
        // endpoint they post to.
        return ApiServiceManager.getInstance().obtainService(RoomService.class)
                .setRoomAdmin(RequestParam.paramBuilder()
                        .putParam("roomId", roomId)
                        .putParam("targetUid", targetUid)
                        .build().getRequestBody())
                .map(new ResponseFunc<>())
                .compose(ComposeSchedulers.getTransformer());
    }

    /**
     * 取消管理员
     *
     * @param roomId    房间 id
     * @param targetUid 用户 uid
     */
    public static Flowable<Boolean> cancelRoomAdmin(String roomId, String targetUid) {
        // Mirror of setRoomAdmin: the same roomId and targetUid fields, sent to the cancel path.
        return ApiServiceManager.getInstance().obtainService(RoomService.class)
                .cancelRoomAdmin(RequestParam.paramBuilder()
                        .putParam("roomId", roomId)
                        .putParam("targetUid", targetUid)
                        .build().getRequestBody())
                .map(new ResponseFunc<>())
                .compose(ComposeSchedulers.getTransformer());
    }

    /**
     * 加入黑名单
     *
     * @param roomId    房间 id
     * @param targetUid 用户 uid
     * @param reason    加入理由
     */
    public static Flowable<Boolean> blockUser(String roomId, String targetUid, String reason) {
        // The reason string is sent along with the block request. unblockUser sends the same three
        // fields to the cancel path.
        return ApiServiceManager.getInstance().obtainService(RoomService.class)
                .blockUser(RequestParam.paramBuilder()
                        .putParam("roomId", roomId)
                        .putParam("targetUid", targetUid)
                        .putParam("reason", reason)
                        .build().getRequestBody())
                .map(new ResponseFunc<>())
                .compose(ComposeSchedulers.getTransformer());
    }

    /**
     * 取消加入黑名单
     *
     * @param roomId    房间 id
     * @param targetUid 用户 uid
     * @param reason    理由
     */
    public static Flowable<Boolean> unblockUser(String roomId, String targetUid, String reason) {
        // Same three-field body as blockUser, so a reason goes with the unblock too.
        return ApiServiceManager.getInstance().obtainService(RoomService.class)
                .unblockUser(RequestParam.paramBuilder()
                        .putParam("roomId", roomId)
                        .putParam("targetUid", targetUid)
                        .putParam("reason", reason)
                        .build().getRequestBody())
                .map(new ResponseFunc<>())
                .compose(ComposeSchedulers.getTransformer());
    }

    /**
     * 禁言
     *
     * @param roomId    房间 id
     * @param targetUid 用户 uid
     * @param minute    禁言分钟数
     */
    public static Flowable<Boolean> muteUser(String roomId, String targetUid, int minute) {
        // minute is sent as an int with no range check here, so zero or negative values reach the
        // request unchanged.
        return ApiServiceManager.getInstance().obtainService(RoomService.class)
                .muteUser(RequestParam.paramBuilder()
                        .putParam("roomId", roomId)
                        .putParam("targetUid", targetUid)
                        .putParam("minute", minute)
                        .build().getRequestBody())
                .map(new ResponseFunc<>())
                .compose(ComposeSchedulers.getTransformer());
    }

    /**
     * 取消禁言
     *
     * @param roomId    房间 id
     * @param targetUid 用户 uid
     */
    public static Flowable<Boolean> unmuteUser(String roomId, String targetUid) {
        // Unlike muteUser, this body carries no duration field, only the room and the target user.
        return ApiServiceManager.getInstance().obtainService(RoomService.class)
                .unmuteUser(RequestParam.paramBuilder()
                        .putParam("roomId", roomId)
                        .putParam("targetUid", targetUid)
                        .build().getRequestBody())
                .map(new ResponseFunc<>())
                .compose(ComposeSchedulers.getTransformer());
    }

    /**
     * 静音流
     *
     * @param roomId     房间 id
     * @param targetUids 用户 uid
     */
    public static Flowable<Boolean> muteStreams(String roomId, List<String> targetUids) {
        // The whole targetUids list goes in as one body field, so one call covers several users.
        // An empty list still produces a request.
        return ApiServiceManager.getInstance().obtainService(RoomService.class)
                .muteStreams(RequestParam.paramBuilder()
                        .putParam("roomId", roomId)
                        .putParam("targetUids", targetUids)
                        .build().getRequestBody())
                .map(new ResponseFunc<>())
                .compose(ComposeSchedulers.getTransformer());
    }

    /**
     * 取消静音流
     *
     * @param roomId     房间 id
     * @param targetUids 用户 uid
     */
    public static Flowable<Boolean> unmuteStreams(String roomId, List<String> targetUids) {
        // Same list-valued body as muteStreams, posted to the cancel path.
        return ApiServiceManager.getInstance().obtainService(RoomService.class)
                .unmuteStreams(RequestParam.paramBuilder()
                        .putParam("roomId", roomId)
                        .putParam("targetUids", targetUids)
                        .build().getRequestBody())
                .map(new ResponseFunc<>())
                .compose(ComposeSchedulers.getTransformer());
    }

    /**
     * 指定拉流
     *
     * @param roomId     房间 id
     * @param targetUids 用户 uid
     * @param sourceUids 用户 uid
     */
    public static Flowable<Boolean> pullSpecificStreams(String roomId, List<String> targetUids, List<String> sourceUids) {
        // targetUids and sourceUids are sent as two separate list fields. This method does not
        // pair or compare them, so how they relate is decided only by the endpoint.
        return ApiServiceManager.getInstance().obtainService(RoomService.class)
                .pullSpecificStreams(RequestParam.paramBuilder()
                        .putParam("roomId", roomId)
                        .putParam("targetUids", targetUids)
                        .putParam("sourceUids", sourceUids)
                        .build().getRequestBody())
                .map(new ResponseFunc<>())
                .compose(ComposeSchedulers.getTransformer());
    }

    /**
     * 取消指定拉流
     *
     * @param roomId     房间 id
     * @param targetUids 用户 uid
     * @param sourceUids 用户 uid
     */
    public static Flowable<Boolean> excludeSpecificStreamPull(String roomId, List<String> targetUids, List<String> sourceUids) {
        // Same two-list body as pullSpecificStreams, posted to the path ending in not.
        return ApiServiceManager.getInstance().obtainService(RoomService.class)
                .excludeSpecificStreamPull(RequestParam.paramBuilder()
                        .putParam("roomId", roomId)
                        .putParam("targetUids", targetUids)
                        .putParam("sourceUids", sourceUids)
                        .build().getRequestBody())
                .map(new ResponseFunc<>())
                .compose(ComposeSchedulers.getTransformer());
    }

    /**
     * 踢出某成员
     *
     * @param roomId    房间 id
     * @param targetUid 用户 uid
     */
    public static Flowable<Boolean> kickUser(String roomId, String targetUid) {
        // Two-field body of roomId and targetUid, posted to the kick path.
        return ApiServiceManager.getInstance().obtainService(RoomService.class)
                .kickUser(RequestParam.paramBuilder()
                        .putParam("roomId", roomId)
                        .putParam("targetUid", targetUid)
                        .build().getRequestBody())
                .map(new ResponseFunc<>())
                .compose(ComposeSchedulers.getTransformer());
    }

    /**
     * 获取在线用户列表
     *
     * @param roomId 房间 id
     * @param anchor 锚点
     * @param limit  限制
     */
    public static Flowable<OnlineUserData> getOnlineUsers(String roomId, String anchor, int limit) {
        // A GET call, so the arguments go in the query string rather than a body. Retrofit leaves
        // out a query parameter whose value is null, so a null anchor sends only roomId and limit.
        // anchor and limit let callers page through the list.
        return ApiServiceManager.getInstance().obtainService(RoomService.class)
                .getOnlineMembers(roomId, anchor, limit)
                .map(new ResponseFunc<>())
                .compose(ComposeSchedulers.getTransformer());
    }

    /**
     * 获取房间在线人数
     *
     * @param roomId 房间 id
     */
    public static Flowable<Integer> getMemberCount(String roomId) {
        // Also a GET with roomId as its only query value. The payload is typed Integer, so the
        // Flowable emits a boxed count.
        return ApiServiceManager.getInstance().obtainService(RoomService.class)
                .getMemberCount(roomId)
                .map(new ResponseFunc<>())
                .compose(ComposeSchedulers.getTransformer());
    }

    /**
     * 获取 App 信息
     *
     * @param roomId 房间 id
     */
    public static Flowable<AppInfo> getAppInfo(String roomId) {
        // Delegates to the service method getUserSig, which targets the userSig generation path,
        // and emits the AppInfo payload from its response.
        return ApiServiceManager.getInstance().obtainService(RoomService.class)
                .getUserSig(roomId)
                .map(new ResponseFunc<>())
                .compose(ComposeSchedulers.getTransformer());
    }

    /**
     * 获取文件上传 token
     *
     * @param fileType 文件类型
     */
    public static Flowable<CloudStoreToken> getCloudStoreToken(int fileType) {
        // businessType is always the literal bxIm, so only fileType varies between calls.
        return ApiServiceManager.getInstance().obtainService(RoomService.class)
                .getCloudStoreToken(RequestParam.paramBuilder()
                        .putParam("businessType", "bxIm")
                        .putParam("fileType", fileType)
                        .build().getRequestBody())
                .map(new ResponseFunc<>())
                .compose(ComposeSchedulers.getTransformer());
    }

    /**
     * 日志打点上报
     *
     * @param code 日志事件码
     * @param data 埋点上报参数
     */
    public static Flowable<Boolean> reportLog(int code, String data) {
        // code and data become two body fields. data is a string, so any structured tracking
        // details must be serialized before calling.
        return ApiServiceManager.getInstance().obtainService(RoomService.class)
                .reportLog(RequestParam.paramBuilder()
                        .putParam("data", data)
                        .putParam("code", code)
                        .build().getRequestBody())
                .map(new ResponseFunc<>())
                .compose(ComposeSchedulers.getTransformer());
    }

    /**
     * 发送礼物
     *
     * @param roomId               房间 id
     * @param giftId               礼物 Id
     * @param giftType             礼物类型
     * @param amount               数量
     * @param toUids               礼物接受者uid list
     * @param rewardAll            是否打赏全麦
     * @param doubleHitBehaviorKey 连击标识
     * @return 打赏结果
     */
    public static Flowable<RewardResponse> sendGiftReward(String roomId, String giftId, int giftType, int amount, List<String> toUids, boolean rewardAll, String doubleHitBehaviorKey) {
        // All seven arguments go into one body. The boolean rewardAll is sent next to the explicit
        // toUids list, and this method sends both as given without reconciling them. The result is
        // the RewardResponse payload, not a Boolean.
        return ApiServiceManager.getInstance().obtainService(RoomService.class)
                .sendGiftReward(RequestParam.paramBuilder()
                        .putParam("roomId", roomId)
                        .putParam("giftId", giftId)
                        .putParam("giftType", giftType)
                        .putParam("amount", amount)
                        .putParam("toUids", toUids)
                        .putParam("rewardAll", rewardAll)
                        .putParam("doubleHitBehaviorKey", doubleHitBehaviorKey)
                        .build().getRequestBody())
                .map(new ResponseFunc<>())
                .compose(ComposeSchedulers.getTransformer());
    }

    /**
     * 获取游戏信息
     *
     * @param roomId 房间 id
     */
    public static Flowable<List<GameInfo>> getGameInfoList(String roomId) {
        // GET with roomId as a query value. The whole List<GameInfo> is emitted as a single item.
        return ApiServiceManager.getInstance().obtainService(RoomService.class)
                .getGameInfoList(roomId)
                .map(new ResponseFunc<>())
                .compose(ComposeSchedulers.getTransformer());
    }

    /**
     * 获取语音连线流
     *
     * @param roomId 房间 id
     */
    public static Flowable<VoiceLinkStream> getVoiceLinkStream(String roomId) {
        // Unlike the GET lookups keyed by roomId, this one posts roomId in a body.
        return ApiServiceManager.getInstance().obtainService(RoomService.class)
                .getVoiceLinkStream(RequestParam.paramBuilder()
                        .putParam("roomId", roomId)
                        .build().getRequestBody())
                .map(new ResponseFunc<>())
                .compose(ComposeSchedulers.getTransformer());
    }

    /**
     * 流异常反馈
     *
     * @param roomId         房间 id
     * @param type           异常类型
     * @param extraStreamIds 多余流id列表
     * @param missStreamIds  缺失流id列表
     * @return 是否上报成功
     */
    public static Flowable<Boolean> reportStreamError(String roomId, int type, List<String> extraStreamIds, List<String> missStreamIds) {
        // type is sent as an int, and the extra and missing stream id lists go as two separate
        // fields. Either list may be empty, and the report is still sent.
        return ApiServiceManager.getInstance().obtainService(RoomService.class)
                .reportStreamError(RequestParam.paramBuilder()
                        .putParam("roomId", roomId)
                        .putParam("type", type)
                        .putParam("extraStreamIds", extraStreamIds)
                        .putParam("missStreamIds", missStreamIds)
                        .build().getRequestBody())
                .map(new ResponseFunc<>())
                .compose(ComposeSchedulers.getTransformer());
    }

    /**
     * 上报RTC状态
     *
     * @param productCode 产品编码
     * @param bizId       业务 id
     * @param state       音视频状态
     * @param reason      原因
     * @return 是否上报成功
     */
    public static Flowable<Boolean> reportRtc(String productCode, String bizId, int state, String reason) {
        // Keyed by productCode and bizId rather than a roomId. state is sent as an int and reason
        // as a free string.
        return ApiServiceManager.getInstance().obtainService(RoomService.class)
                .reportRtc(RequestParam.paramBuilder()
                        .putParam("productCode", productCode)
                        .putParam("bizId", bizId)
                        .putParam("state", state)
                        .putParam("reason", reason)
                        .build().getRequestBody())
                .map(new ResponseFunc<>())
                .compose(ComposeSchedulers.getTransformer());
    }

    /**
     * 获取流配置
     *
     * @param roomId 房间 id
     */
    public static Flowable<VideolinkData> getVideolinkConfig(String roomId) {
        // Delegates to the service method getStreamConfig, a GET with roomId as a query value, and
        // emits its VideolinkData payload.
        return ApiServiceManager.getInstance().obtainService(RoomService.class)
                .getStreamConfig(roomId)
                .map(new ResponseFunc<>())
                .compose(ComposeSchedulers.getTransformer());
    }

    /**
     * 上报推流结果
     *
     * @param streamId 流 id
     * @param success  是否成功
     * @param msg      失败原因
     */
    public static Flowable<Object> reportStreamPush(String streamId, String success, String msg) {
        // success is sent as a String, not a boolean. The response is typed Object, so subscribers
        // get whatever payload ResponseFunc extracts, with no fixed shape.
        return ApiServiceManager.getInstance().obtainService(RoomService.class)
                .reportStreamPush(RequestParam.paramBuilder()
                        .putParam("streamId", streamId)
                        .putParam("success", success)
                        .putParam("msg", msg)
                        .build().getRequestBody())
                .map(new ResponseFunc<>())
                .compose(ComposeSchedulers.getTransformer());
    }

    /**
     * 获取流切换信息
     *
     * @param streamId 流 id
     */
    public static Flowable<VideolinkSwitchData> getVideolinkSwitch(String streamId) {
        // Posts streamId in a body and emits the VideolinkSwitchData payload.
        return ApiServiceManager.getInstance().obtainService(RoomService.class)
                .getVideolinkSwitch(RequestParam.paramBuilder()
                        .putParam("streamId", streamId)
                        .build().getRequestBody())
                .map(new ResponseFunc<>())
                .compose(ComposeSchedulers.getTransformer());
    }

}
