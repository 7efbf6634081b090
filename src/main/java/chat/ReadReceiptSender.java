/*
 * Sends a read receipt for a chat session through ReadReceiptApi, and returns a false result at
 * once when no account is logged in.
 */
package chat;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.lift.RxSchedulers;
import com.elralix.net.params.RequestParam;
import com.elralix.net.response.ResponseFunc;
import com.velvatra.accountservice.AccountService;

import io.reactivex.Flowable;
import app.log.Logger;

public class ReadReceiptSender {

    public static Flowable<Boolean> sendReadReceipt(String sessionId, int needSend) {
        AppMethodBeat.i(21137);
        // Without a login no request is made, and the caller still gets a Flowable, which emits a
        // single false.
        if(!AccountService.getInstance().isLogin()){
            Logger.e("sendReadReceipt 账号未登录对方sessionId=" + sessionId);
            Flowable<Boolean> notLoggedIn = Flowable.just(false);
            AppMethodBeat.o(21137);
            return notLoggedIn;
        }
        // The body carries sessionId and needSend exactly as passed in; the response is mapped
        // through ResponseFunc and composed with RxSchedulers.ioToMain before it is returned.
        Flowable<Boolean> result = ApiServiceManager.getInstance().obtainService(ReadReceiptApi.class)
                .postReadReceipt(RequestParam.paramBuilder()
                        .putParam("sessionId", sessionId)
                        .putParam("needSend", needSend)
                        .build().getRequestBody())
                .map(new ResponseFunc<Boolean>())
                .compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(21137);
        return result;
    }
}
