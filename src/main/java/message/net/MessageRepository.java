package message.net;

import com.elralix.net.ApiServiceManager;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.RxSchedulers;
import com.elralix.net.response.ResponseFunc;
import com.velvatra.tg.message.net.bean.MessageSecret;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The message module's server calls: the IM sign-in secret of the signed-in user, and the report
 * of an IM sign-in failure; payloads unwrapped and delivered on the main thread.
 */
public class MessageRepository {

    @Host("https://api.app.example")
    public interface Api {
        @POST("/im/secret")
        Flowable<ResponseResult<MessageSecret>> loadMessageSecret(@Body Map<String, Object> body);

        @POST("/im/login/fail")
        Flowable<ResponseResult<String>> closeRiseNotice(@Body Map<String, Object> body);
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
