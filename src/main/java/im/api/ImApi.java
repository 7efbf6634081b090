/*
 * Static entry points for the messaging server. Each method obtains the Retrofit ImApiService,
 * calls one endpoint and unwraps the ResponseResult envelope with ResponseFunc, so subscribers see
 * only the payload. Most methods get the service from ApiServiceManager and add
 * RxSchedulers.ioToMain so results arrive on the Android main thread. The incremental sessions,
 * red dots, no-disturb list and session config calls instead go through
 * AsyncApiRequester.asyncRequest, with a function that receives the service. Write calls build
 * their request body from key-value pairs with RequestParam.
 */
package im.api;

import com.elralix.imdb.im.apimodel.MessagePageResult;
import com.elralix.imdb.im.apimodel.SessionPageResult;
import com.elralix.imdb.im.apimodel.SessionRedDotVO;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.lift.RxSchedulers;
import com.elralix.net.params.RequestParam;
import com.elralix.net.response.ResponseFunc;
import com.elralix.net.util.AsyncApiRequester;
import com.velvatra.imservice.model.SessionConfig;

import io.reactivex.Flowable;

import java.util.List;

/**
 * Api入口
 */
public class ImApi {

    public final static String API_NAME = "IMApi";

    /***
     *  增量补偿消息
     * @param sessionId
     * @param anchor
     * @param timestamp
     * @return
     */
    public static Flowable<MessagePageResult> fetchIncrementMessages(String sessionId, String anchor, long timestamp) {
        // Page size is fixed at 20 and goes to the service's limit argument, which sits between
        // anchor and timestamp in that signature.
        return ApiServiceManager.getInstance().obtainService(ImApiService.class)
                .getIncrementMessages(sessionId, anchor, 20, timestamp)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.ioToMain());
    }

    /***
     *  增量补偿用户
     * @param anchor
     * @param timestamp
     * @return
     */
    public static Flowable<SessionPageResult> fetchIncrementSessions(String anchor, long timestamp) {
        // The helper returns a raw Flowable, so the typed map is unchecked and relies on the
        // endpoint returning a ResponseResult of SessionPageResult.
        return AsyncApiRequester.asyncRequest(ImApiService.class, imApiService -> requestIncrementSessions(anchor, timestamp, imApiService))
                .map(new ResponseFunc<>());
    }

    private static Flowable requestIncrementSessions(String anchor, long timestamp, ImApiService imApiService) {
        // Page size is fixed at 20 and passed last to match the getIncrementSessions signature.
        return imApiService.getIncrementSessions(anchor, timestamp, 20);
    }

    /***
     *  获取历史会话列表
     * @param anchor
     * @param timestamp
     * @param direction
     * @param sessionType
     * @return
     */
    public static Flowable<SessionPageResult> fetchRecordSessions(String anchor, long timestamp, int direction, int sessionType) {
        // No scheduler transform is applied here, so results are emitted on whatever thread the
        // service Flowable uses.
        return ApiServiceManager.getInstance().obtainService(ImApiService.class)
                .getRecordSessions(anchor, timestamp, direction, sessionType)
                .map(new ResponseFunc<>());
    }


    /***
     * 获取历史消息列表
     * @param sessionId
     * @param anchor
     * @param timestamp
     * @param direction
     * @return
     */
    public static Flowable<MessagePageResult> fetchRecordMessages(String sessionId, String anchor, long timestamp, int direction) {
        return ApiServiceManager.getInstance().obtainService(ImApiService.class)
                .getRecordMessages(sessionId, anchor, timestamp, direction)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.ioToMain());
    }

    /***
     * 全量获取置顶列表
     * @return
     */
    public static Flowable<List<String>> fetchTopMessageIds() {
        return ApiServiceManager.getInstance().obtainService(ImApiService.class)
                .getTopMessageIds()
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.ioToMain());
    }

    /***
     * 获取消息免打扰全量列表
     * @return
     */
    public static Flowable<List<String>> fetchNoDisturbList() {
        // A method reference works because getNoDisturbList takes no arguments, and the list is
        // unwrapped after asyncRequest returns.
        return AsyncApiRequester.asyncRequest(ImApiService.class, ImApiService::getNoDisturbList)
                .map(new ResponseFunc<>());
    }

    /***
     *增量获取用户/群聊会话红点
     * @return
     */
    public static Flowable<List<SessionRedDotVO>> fetchIncrementRedDots(long timestamp) {
        return AsyncApiRequester.asyncRequest(ImApiService.class, imApiService -> requestRedDots(timestamp, imApiService))
                .map(new ResponseFunc<>());
    }

    private static Flowable requestRedDots(long timestamp, ImApiService imApiService) {
        return imApiService.getIncrementRedDots(timestamp);
    }

    /***
     * 会话置顶
     * @param sessionId
     * @param isTop
     * @return
     */
    public static Flowable<Boolean> setTopSession(String sessionId, int isTop) {
        // isTop is sent to the server as the integer under the key status.
        return ApiServiceManager.getInstance().obtainService(ImApiService.class)
                .setTopSession(RequestParam.paramBuilder()
                        .putParam("sessionId", sessionId)
                        .putParam("status", isTop)
                        .build()
                        .getRequestBody()
                )
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.ioToMain());
    }

    /***
     * 设置免打扰
     * @param sessionId
     * @param operate
     * @return
     */
    public static Flowable<Boolean> setNoDisturb(String sessionId, int operate) {
        // FreeDisturbManager passes operate 1 to turn do-not-disturb on and 0 to turn it off.
        return ApiServiceManager.getInstance().obtainService(ImApiService.class)
                .setNoDisturb(RequestParam.paramBuilder()
                        .putParam("sessionId", sessionId)
                        .putParam("operate", operate)
                        .build()
                        .getRequestBody()
                )
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.ioToMain());
    }

    /***
     * 消息已读位到服务端
     * @param sessionId
     * @param timestamp
     * @return
     */
    public static Flowable<Boolean> checkSessionRead(String sessionId, long timestamp) {
        return ApiServiceManager.getInstance().obtainService(ImApiService.class)
                .checkRead(sessionId, timestamp)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.ioToMain());
    }

    private static Flowable requestSessionConfig(ImApiService imApiService) {
        // Unlike the other async calls, the ResponseFunc unwrap happens inside this helper, so
        // fetchSessionConfig returns the asyncRequest result with no further map.
        return imApiService
                .getSessionConfig()
                .map(new ResponseFunc<>());
    }

    /***
     * IM配置
     * @return
     */
    public static Flowable<SessionConfig> fetchSessionConfig() {
        return AsyncApiRequester.asyncRequest(ImApiService.class, imApiService -> requestSessionConfig(imApiService));
    }

    /***
     * 根据消息id删除
     * @param yxMsgId
     * @return
     */
    public static Flowable<Boolean> deleteMessage(String yxMsgId) {
        // The id is sent under the body key yxMessageId.
        return ApiServiceManager.getInstance().obtainService(ImApiService.class)
                .deleteMessage(RequestParam.paramBuilder().putParam("yxMessageId", yxMsgId).build().getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.ioToMain());
    }

    /***
     * 删除会话
     * @param sessionId
     * @param sessionType
     * @return
     */
    public static Flowable<Boolean> deleteSession(String sessionId, int sessionType) {
        // The session type is sent under the body key type.
        return ApiServiceManager.getInstance().obtainService(ImApiService.class)
                .deleteSession(RequestParam.paramBuilder()
                        .putParam("sessionId", sessionId)
                        .putParam("type", sessionType)
                        .build()
                        .getRequestBody()
                )
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.ioToMain());
    }


}
