package service;

import com.elralix.net.ApiServiceManager;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.RxSchedulers;
import com.velvatra.tg.message.net.bean.IMUserState;
import com.velvatra.tg.message.net.request.OnlineStateRequest;

import java.util.ArrayList;

import io.reactivex.Flowable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The message module's calls on the user-state service: the online and game state of IM
 * accounts, and delivered on the main thread.
 */
public class TGMessageService {

    @Host("https://api.app.example")
    public interface Api {
        @POST("/im/user/onlineState")
        Flowable<ResponseResult<ArrayList<IMUserState>>> queryOnlineStates(@Body OnlineStateRequest request);
    }

    /** The whole envelope, for a ResultSubscriber to judge its code. */
    public static Flowable<ResponseResult<ArrayList<IMUserState>>> queryOnlineStates(OnlineStateRequest request) {
        return ApiServiceManager.getInstance().obtainService(Api.class)
                .queryOnlineStates(request)
                .compose(RxSchedulers.<ResponseResult<ArrayList<IMUserState>>>ioToMain());
    }
}
