/*
 * Sends a log report made of a code and a data string through LogReportApi, and returns a Flowable
 * of the Boolean result.
 */
package app.report;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.params.RequestParam;
import com.elralix.net.response.ResponseFunc;

import io.reactivex.Flowable;

public class LogReporter {
    public static Flowable<Boolean> reportLog(int code, String data) {
        AppMethodBeat.i(3652);
        // Builds a body with the keys data and code, unwraps the ResponseResult with ResponseFunc,
        // then applies ReportSchedulers so the call runs on the io scheduler and the result
        // arrives on the Android main thread. Nothing is sent until the Flowable is subscribed.
        Flowable<Boolean> result = ApiServiceManager.getInstance()
                .obtainService(LogReportApi.class)
                .report(RequestParam.paramBuilder()
                        .putParam("data", data)
                        .putParam("code", code)
                        .build().getRequestBody())
                .map(new ResponseFunc<Boolean>())
                .compose(ReportSchedulers.getTransformer());
        AppMethodBeat.o(3652);
        return result;
    }
}
