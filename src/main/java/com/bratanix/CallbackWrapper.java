/*
 * Forwards SDK results to an optional client callback and adds the device gyuid in debug mode.
 * succeed and fail build a GYResponse and pass it through onSuccess and onFailure, so a subclass
 * that overrides those two methods also catches the shorthand calls. With no client callback,
 * results go to the CloudCallbacks singleton instead.
 */
package com.bratanix;

import com.bx.calmelor.trace.core.AppMethodBeat;

import gy.runtime.CloudCallbacks;
import gy.runtime.GyRuntimeInfo;

public class CallbackWrapper implements BaseCallback {

    /**
     * Client callback, which may be null; when it is null, onSuccess and onFailure send their
     * response through CloudCallbacks.
     */
    protected BaseCallback callback;

    public CallbackWrapper(BaseCallback callback) {
        this.callback = callback;
    }

    /**
     * Shorthand for a success result, e.g. succeed(0, "ok") yields success true, code 0 and msg
     * "ok", with gyuid, reqId and validate still null until onSuccess may stamp the gyuid.
     */
    public void succeed(int resultCode, String message) {
        AppMethodBeat.i(11022);
        onSuccess(GYResponse.obtain(true, resultCode, message));
        AppMethodBeat.o(11022);
    }

    public void fail(int resultCode, String message) {
        AppMethodBeat.i(11027);
        onFailure(GYResponse.obtain(false, resultCode, message));
        AppMethodBeat.o(11027);
    }

    /**
     * Any Throwable from the client callback is printed and swallowed, so it does not propagate
     * back into the SDK code that reported the result.
     */
    @Override
    public void onSuccess(GYResponse response) {
        AppMethodBeat.i(11019);
        if (null != callback) {
            // The gyuid is stamped only in debug mode and only on a non-null response; a null
            // response still reaches the client unchanged.
            if (null != response && GyRuntimeInfo.isDebugEnabled()) {
                response.setGyuid(GyRuntimeInfo.getGyUid());
            }
            try {
                callback.onSuccess(response);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            // No client callback: the response, possibly null, is handed to the global
            // CloudCallbacks dispatcher.
            CloudCallbacks.getInstance().dispatch(response);
        }
        AppMethodBeat.o(11019);
    }

    /**
     * Mirrors onSuccess for failures, with the same debug stamping, exception handling and
     * CloudCallbacks fallback.
     */
    @Override
    public void onFailure(GYResponse response) {
        AppMethodBeat.i(11025);
        if (null != callback) {
            if (null != response && GyRuntimeInfo.isDebugEnabled()) {
                response.setGyuid(GyRuntimeInfo.getGyUid());
            }
            try {
                callback.onFailure(response);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            CloudCallbacks.getInstance().dispatch(response);
        }
        AppMethodBeat.o(11025);
    }

}
