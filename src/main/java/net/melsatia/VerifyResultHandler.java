/*
 * Turns the server's verification reply into calls on a ResultCallbackProxy. onSuccess parses the
 * body into an SmsResponse and passes it to handleResult, which builds a GYResponse, chooses
 * onSuccess, onCancelled, onVerified or onFailure by result code, and then updates shared runtime
 * state. Transport problems arrive through the other overrides and are reported with fail(10006).
 * Parsing or handling errors are reported with fail(10008). A null listener is allowed; the
 * callbacks are then skipped, but the state updates still run.
 */
package net.melsatia;

import android.util.Log;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.bratanix.GYResponse;
import com.bratanix.ResultCallbackProxy;
import com.g.bratanix.transport.ResponseCallback;
import com.g.bratanix.util.Logger;
import com.g.bratanix.sms.SmsCodeManager;
import gy.runtime.GyRuntimeInfo;
import gy.runtime.SessionStore;
import net.sydalor.SmsResponse;

public class VerifyResultHandler extends ResponseCallback {


    /**
     * May be null; every use below checks for null first.
     */
    private ResultCallbackProxy listener;

    public VerifyResultHandler(ResultCallbackProxy listener) {
        this.listener = listener;
    }

    private void handleResult(SmsResponse smsResponse) {
        AppMethodBeat.i(7748);
        // The session record is cleared before any listener callback runs.
        SessionStore.record("");
        int resultCode = smsResponse.getResult();
        String msg = smsResponse.getMsg();
        String reqId = smsResponse.getReqId();
        // The response starts with success set to false, and only some branches set it to true, so
        // 11000 and unlisted codes reach the listener as unsuccessful.
        GYResponse respone = GYResponse.obtain(false, resultCode, msg);
        if (GyRuntimeInfo.isDebugEnabled()) {
            respone.setGyuid(GyRuntimeInfo.getGyUid());
        }
        // Each group of result codes goes to its own listener callback
        switch (resultCode) {
            case 20002:
            case 22001:
                respone.setSuccess(true);
                if (listener != null) {
                    listener.onSuccess(respone);
                }
                break;
            case 11000:
                if (listener != null) {
                    listener.onCancelled(respone);
                }
                break;
            // These codes count as verified; reqId is attached only when debug is enabled.
            case 20001:
            case 20003:
            case 21001:
            case 22002:
                respone.setSuccess(true);
                if (GyRuntimeInfo.isDebugEnabled()) {
                    respone.setGyuid(GyRuntimeInfo.getGyUid());
                    respone.setReqId(reqId);
                }
                if (listener != null) {
                    listener.onVerified(respone);
                }
                break;
            case 90002:
            case 90003:
            case 90006:
                respone.setSuccess(false);
                if (listener != null) {
                    listener.onFailure(respone);
                }
                break;
            // Three codes are merged into one. For example, 90004 becomes code 90001 with an empty
            // message and is then passed to onFailure.
            case 90001:
            case 90004:
            case 90005:
                respone.setSuccess(false);
                respone.setCode(90001);
                respone.setMsg("");
                if (listener != null) {
                    listener.onFailure(respone);
                }
                break;
            default:
                if (listener != null) {
                    listener.onFailure(respone);
                }
                break;
        }
        // This runs after the listener callback, so the listener sees the response before the SMS
        // code state is reset.
        if (smsResponse.getResult() == 90006) {
            SmsCodeManager.reset();
        }
        // The template is stored for every result code, failures included.
        GyRuntimeInfo.setSmsTemplate(smsResponse.getTemplate());
        // 40009 falls into the default branch, so the listener gets onFailure first and the stored
        // uid is cleared afterwards.
        if (smsResponse.getResult() == 40009) {
            GyRuntimeInfo.clearGyUid();
        }
        AppMethodBeat.o(7748);
    }


    @Override
    public void onResponseCode(int code) {
        AppMethodBeat.i(7749);
        try {
            super.onResponseCode(code);
            Logger.info((Object) "verify failure, please check network");
            if (listener != null) {
                listener.fail(10006, "");
            }
        } catch (Exception e) {
            Logger.error((Object) e);
            if (listener != null) {
                listener.fail(10008, "");
            }
        }
        AppMethodBeat.o(7749);
    }

    @Override
    public void onException(Exception e) {
        AppMethodBeat.i(7750);
        Logger.error("exception:" + Log.getStackTraceString(e));
        if (listener != null) {
            listener.fail(10006, "");
        }
        AppMethodBeat.o(7750);
    }

    @Override
    public void onSuccess(String responseBody) {
        AppMethodBeat.i(7747);
        try {
            SmsResponse smsResponse = SmsResponse.parse(responseBody);
            Logger.info((Object) ("verify success ,rsp result = " + smsResponse.getResult()));
            handleResult(smsResponse);
        } catch (Exception e) {
            Logger.error((Object) e);
            if (listener != null) {
                listener.fail(10008, "");
            }
        }
        AppMethodBeat.o(7747);
    }

}
