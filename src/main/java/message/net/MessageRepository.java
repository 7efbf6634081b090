package message.net;

import com.elralix.net.ApiServiceManager;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.RxSchedulers;
import com.elralix.net.response.ResponseFunc;
import com.velvatra.tg.message.net.bean.MessageSecret;
import com.velvatra.tg.message.net.bean.OfficialMessageData;
import com.velvatra.tg.message.net.bean.RedDotData;
import com.velvatra.tg.message.net.request.ChangeImGameRequest;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The message module's server calls: the IM sign-in secret of the signed-in user, the report
 * of an IM sign-in failure (payloads unwrapped), official messages, badges and game-invite
 * answers (wrapped, for ResultSubscriber); all delivered on the main thread.
 */
public class MessageRepository {

    @Host("https://api.app.example")
    public interface Api {
        @POST("/im/secret")
        Flowable<ResponseResult<MessageSecret>> loadMessageSecret(@Body Map<String, Object> body);

        @POST("/im/login/fail")
        Flowable<ResponseResult<String>> closeRiseNotice(@Body Map<String, Object> body);

        @GET("/im/official/messages")
        Flowable<ResponseResult<OfficialMessageData>> queryOfficialMessages(@Query("type") int type, @Query("anchor") String anchor, @Query("pageSize") int pageSize);

        @GET("/im/badge")
        Flowable<ResponseResult<RedDotData>> fetchUserBadge(@Query("serviceResId") String serviceResId);

        @POST("/im/game/status")
        Flowable<ResponseResult<Object>> changeImGameStatus(@Body ChangeImGameRequest request);
    }

    /** A page of official messages older than anchor (empty: the latest page); wrapped for ResultSubscriber. */
    public static Flowable<ResponseResult<OfficialMessageData>> queryOfficialMessages(int type, String anchor, int pageSize) {
        return ApiServiceManager.getInstance().obtainService(Api.class)
                .queryOfficialMessages(type, anchor, pageSize)
                .compose(RxSchedulers.<ResponseResult<OfficialMessageData>>ioToMain());
    }

    /** The red dot of the badge serviceResId for the signed-in user; wrapped for ResultSubscriber. */
    public static Flowable<ResponseResult<RedDotData>> fetchUserBadge(String serviceResId) {
        return ApiServiceManager.getInstance().obtainService(Api.class)
                .fetchUserBadge(serviceResId)
                .compose(RxSchedulers.<ResponseResult<RedDotData>>ioToMain());
    }

    /** Accepts (1) or declines (2) the game invites of a chat; wrapped for ResultSubscriber. */
    public static Flowable<ResponseResult<Object>> changeImGameStatus(ChangeImGameRequest request) {
        return ApiServiceManager.getInstance().obtainService(Api.class)
                .changeImGameStatus(request)
                .compose(RxSchedulers.<ResponseResult<Object>>ioToMain());
    }

    public static Flowable<MessageSecret> loadMessageSecret() {
        return ApiServiceManager.getInstance().obtainService(Api.class)
                .loadMessageSecret(new HashMap<>())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.<MessageSecret>ioToMain());
    }

    public static Flowable<String> closeRiseNotice(String accId, String errorCode) {
        Map<String, Object> body = new HashMap<>();
        body.put("accId", accId);
        body.put("errorCode", errorCode);
        return ApiServiceManager.getInstance().obtainService(Api.class)
                .closeRiseNotice(body)
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.<String>ioToMain());
    }
}
