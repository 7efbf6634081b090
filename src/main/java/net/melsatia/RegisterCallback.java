/*
 * Processes the register reply. Results 29001 and 29002 store the returned gyuid and user id in
 * GyRuntimeInfo and stamp the register time. While the runtime is not yet marked initialized, they
 * also dispatch 29003 through CloudCallbacks and set that flag. Other results report failure, and
 * 40009 also clears the stored gyuid. Failures reach the optional BaseCallback as GYResponse
 * objects with success false. onResponseCode and onSuccess route their own exceptions through
 * onException, which reports 10006.
 */
package net.melsatia;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.bratanix.BaseCallback;
import com.bratanix.GYResponse;
import com.g.bratanix.transport.ResponseCallback;
import com.g.bratanix.util.Logger;
import net.sydalor.RegisterResponse;
import gy.runtime.CloudCallbacks;
import gy.runtime.GyRuntimeInfo;
import gy.runtime.SessionStore;

public class RegisterCallback extends ResponseCallback {
    /**
     * Optional listener; the no-argument constructor leaves it null, so registration can run with
     * no one waiting.
     */
    private BaseCallback callback;

    public RegisterCallback() {
        this(null);
    }

    public RegisterCallback(BaseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponseCode(int responseCode) {
        AppMethodBeat.i(7825);
        try {
            // The base class handles the code first. If it or the listener throws, onException
            // runs, and the listener can receive a second failure with 10006.
            super.onResponseCode(responseCode);
            if (null != callback) {
                GYResponse response = GYResponse.obtain(false, responseCode, "");
                callback.onFailure(response);
            }
        } catch (Exception e) {
            onException(e);
        }
        AppMethodBeat.o(7825);
    }

    @Override
    public void onException(Exception e) {
        AppMethodBeat.i(7827);
        Logger.error(e);
        if (null != callback) {
            GYResponse response = GYResponse.obtain(false, 10006, "");
            callback.onFailure(response);
        }
        AppMethodBeat.o(7827);
    }

    @Override
    public void onSuccess(String data) {
        AppMethodBeat.i(7823);
        try {
            RegisterResponse registerResponse = RegisterResponse.parse(data);
            if (registerResponse.getResult() == 29002 ||
                    registerResponse.getResult() == 29001) {
                SessionStore.record("");
                GyRuntimeInfo.storeGyUid(registerResponse.getGyuid());
                GyRuntimeInfo.setLastRegisterTime(System.currentTimeMillis());
                GyRuntimeInfo.saveCid(registerResponse.getUserId());
                Logger.info((Object) ("register api success ,rsp result = " + registerResponse.getResult()));
                Logger.info("register info success");
                // The 29003 dispatch happens only while the flag is unset; setting the flag right
                // afterwards stops later successful registrations from repeating it.
                if (!GyRuntimeInfo.isInitialized()) {
                    CloudCallbacks.getInstance().dispatch(29003, "");
                    GyRuntimeInfo.setInitialized(true);
                }
                if (callback != null) {
                    // Success passes null instead of a GYResponse, so listeners must not read
                    // fields from it.
                    callback.onSuccess(null);
                }
            } else {
                if (registerResponse.getResult() == 40009) {
                    GyRuntimeInfo.clearGyUid();
                }
                if (null != callback) {
                    GYResponse response = GYResponse.obtain(false, registerResponse.getResult(), registerResponse.getMsg());
                    callback.onFailure(response);
                }
                Logger.info("result = " + registerResponse.getResult() + " msg = " + registerResponse.getMsg());
            }

        } catch (Exception e) {
            // Parse and storage errors become a 10006 failure through onException, the same code a
            // transport exception gets.
            onException(e);
        }
        AppMethodBeat.o(7823);
    }
}
