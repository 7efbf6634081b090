/*
 * Turns the outcome of a config request into calls on a CallbackWrapper. HTTP status failures and
 * transport exceptions become fail with a code. A successful body is parsed into a ConfigResponse,
 * whose credentials are stored through AuthnHelper2 before succeed is called. Every handler checks
 * the wrapper for null, so the class can run with no listener. Each method brackets its work with
 * AppMethodBeat.i and .o using one id.
 */
package net.melsatia;

import android.util.Log;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.bratanix.CallbackWrapper;
import com.g.bratanix.transport.ResponseCallback;
import com.g.bratanix.util.Logger;
import app.callback.AuthnHelper2;
import gy.runtime.GyRuntimeInfo;
import net.sydalor.ConfigResponse;

public class ApiCallback extends ResponseCallback {

    /**
     * Receiver of results; may be null, in which case the outcome is only logged or stored.
     */
    private CallbackWrapper callback;

    public ApiCallback(CallbackWrapper callback) {
        this.callback = callback;
    }

    @Override
    public void onResponseCode(int responseCode) {
        AppMethodBeat.i(7951);
        if (null != callback) {
            // The raw status code is passed through as the failure code, with an empty message.
            callback.fail(responseCode, "");
        }
        AppMethodBeat.o(7951);
    }

    @Override
    public void onException(Exception e) {
        AppMethodBeat.i(7953);
        Logger.error("exception:" + Log.getStackTraceString(e));
        if (null != callback) {
            callback.fail(10006, "");
        }
        AppMethodBeat.o(7953);
    }

    @Override
    public void onSuccess(String data) {
        AppMethodBeat.i(7950);
        try {
            ConfigResponse configResponse = ConfigResponse.parse(data);
            // The fetch time is recorded before the result code is checked, so a rejected config
            // still counts as the last fetch.
            GyRuntimeInfo.setConfigLastTime(System.currentTimeMillis());
            // Only result 20000 saves the credentials. Any other result reaches fail with the
            // server's own code and message, including -1 when the body had no result field.
            if (configResponse.getResult() == 20000) {
                AuthnHelper2.getInstance().saveConfig(
                        configResponse.getCtAppId(),
                        configResponse.getCtAppKey(),
                        configResponse.getCmAppId(),
                        configResponse.getCmAppKey(),
                        configResponse.getUniAppId(),
                        configResponse.getUniAppKey(),
                        configResponse.getExtraG(),
                        configResponse.getExtraH(),
                        configResponse.getExtraI(),
                        configResponse.getExtraJ()
                );
                if (null != callback) {
                    callback.succeed(configResponse.getResult(), configResponse.getData());
                }
            } else {
                if (null != callback) {
                    callback.fail(configResponse.getResult(), configResponse.getMsg());
                }
            }
        } catch (Throwable throwable) {
            // Any throwable from parsing, saving or the callback itself is mapped to 10008, so a
            // succeed call that throws is followed by fail.
            Logger.error(throwable);
            if (null != callback) {
                callback.fail(10008, "");
            }
        }
        AppMethodBeat.o(7950);
    }
}
