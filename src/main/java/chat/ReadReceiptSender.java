package chat;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.lift.RxSchedulers;
import com.elralix.net.params.RequestParam;
import com.elralix.net.response.ResponseFunc;
import com.velvatra.accountservice.AccountService;

import io.reactivex.j_2;
import app.log.Logger;

public class ReadReceiptSender {

    public static j_2<Boolean> sendReadReceipt(String sessionId, int needSend) {
        AppMethodBeat.i(21137);
        // When logged out no request is made; the caller gets a stream that emits false, so false
        // can mean either not logged in or a server answer of false.
        if(!AccountService.getInstance().isLogin()){
            Logger.e("sendReadReceipt 账号未登录对方sessionId=" + sessionId);
            j_2<Boolean> notLoggedIn = j_2.a(false);
            AppMethodBeat.o(21137);
            return notLoggedIn;
        }
        j_2<Boolean> result = ApiServiceManager.getInstance().obtainService(ReadReceiptApi.class)
                .postReadReceipt(RequestParam.paramBuilder()
                        .putParam("sessionId", sessionId)
                        .putParam("needSend", needSend)
                        .build().getRequestBody())
                .v(new ResponseFunc<Boolean>())
                .a(RxSchedulers.ioToMain());
        AppMethodBeat.o(21137);
        return result;
    }
}
