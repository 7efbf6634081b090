/*
 * Handles the reply to a silent verification request for a DialogAuthCallback listener. The body
 * is parsed into BaseResponse2. Result 28001 reports success at once. Any other result hands the
 * response data to the listener's helper, which shows a verification on the activity's UI thread.
 * HTTP status failures and exceptions report 10006. Parse errors and errors while showing the
 * verification report 10008.
 */
package net.melsatia;

import android.app.Activity;
import android.util.Log;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.bratanix.DialogAuthCallback;
import com.bratanix.GYResponse;
import com.g.bratanix.transport.ResponseCallback;
import com.g.bratanix.util.Logger;
import gy.runtime.GyRuntimeInfo;
import net.sydalor.BaseResponse2;

import org.json.JSONObject;

/**
 * 无感知验证回调接口
 */
public class NonsenseVerifyCallback extends ResponseCallback {

    /**
     * Receives the outcome and also supplies the helper that shows the verification.
     */
    private DialogAuthCallback listener;
    /**
     * Used both to reach the UI thread and as the host for the verification.
     */
    private Activity activity;

    public NonsenseVerifyCallback(Activity activity, DialogAuthCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onResponseCode(int responseCode) {
        AppMethodBeat.i(8089);
        Logger.error("nonsense verify failure");
        if (null != listener) {
            listener.fail(10006, "");
        }
        AppMethodBeat.o(8089);
    }

    @Override
    public void onException(Exception e) {
        AppMethodBeat.i(8090);
        Logger.error("exception:" + Log.getStackTraceString(e));
        if (null != listener) {
            listener.fail(10006, "");
        }
        AppMethodBeat.o(8090);
    }

    @Override
    public void onSuccess(String data) {
        AppMethodBeat.i(8088);
        try {
            final BaseResponse2 baseResponse = BaseResponse2.fromJson(data);
            Logger.info((Object) ("nonsense verify success ,rsp result = " + baseResponse.getResult()));
            if (baseResponse.getResult() == 28001) { //无感知直接成功
                // Reads validate from the nested data string; data that is not a JSON object
                // throws here, and the outer catch reports 10008.
                String validate = new JSONObject(baseResponse.getData()).optString("validate", "");
                if (null != listener) {
                    // Built with success true and the server's result and message, so the listener
                    // sees 28001 rather than a generic code.
                    GYResponse response = GYResponse.obtain(true, baseResponse.getResult(), baseResponse.getMsg());
                    // gyuid and validate are attached only in debug mode.
                    if (GyRuntimeInfo.isDebugEnabled()) {
                        response.setGyuid(GyRuntimeInfo.getGyUid());
                        response.setValidate(validate);
                    }
                    listener.onSuccess(response);
                }
            } else {
                // Showing the verification is posted to the UI thread, so it runs after onSuccess
                // has returned; its exceptions are caught inside the Runnable, not by the outer
                // catch.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(8018);
                        try {
                            // The same listener is passed on, so the verification result reaches
                            // it directly.
                            listener.getHelper().showVerifyWithParam(activity, baseResponse.getData(), listener); //进行验证
                        } catch (Exception e) {
                            if (null != listener) {
                                listener.fail(10008, "");
                            }
                        }
                        AppMethodBeat.o(8018);
                    }
                });
            }
        } catch (Exception e) {
            Logger.error(e.toString());
            if (null != listener) {
                listener.fail(10008, "");
            }
        }
        AppMethodBeat.o(8088);
    }
}
