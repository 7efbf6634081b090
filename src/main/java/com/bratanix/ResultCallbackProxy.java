/*
 * Extends CallbackWrapper's forwarding to the two extra ResultCallback events. onVerified and
 * onCancelled repeat the same steps: stamp the gyuid on a non-null response in debug mode, then
 * call the client while printing and swallowing its exceptions. When no client was given, they
 * dispatch to CloudCallbacks instead.
 */
package com.bratanix;

import com.bx.calmelor.trace.core.AppMethodBeat;

import gy.runtime.CloudCallbacks;
import gy.runtime.GyRuntimeInfo;

public class ResultCallbackProxy extends CallbackWrapper implements ResultCallback {

    /**
     * Same object as the inherited callback, held with its ResultCallback type so the two extra
     * methods can be called.
     */
    private ResultCallback callback2;

    public ResultCallbackProxy(ResultCallback callback) {
        super(callback);
        this.callback2 = callback;
    }

    @Override
    public void onVerified(GYResponse response) {
        AppMethodBeat.i(3992);
        if (null != callback2) {
            if (null != response && GyRuntimeInfo.isDebugEnabled()) {
                response.setGyuid(GyRuntimeInfo.getGyUid());
            }
            try {
                callback2.onVerified(response);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            CloudCallbacks.getInstance().dispatch(response);
        }
        AppMethodBeat.o(3992);
    }

    /**
     * Unlike DialogAuthCallback's overrides, these methods touch no UI; they only forward.
     */
    @Override
    public void onCancelled(GYResponse response) {
        AppMethodBeat.i(3994);
        if (null != callback2) {
            if (null != response && GyRuntimeInfo.isDebugEnabled()) {
                response.setGyuid(GyRuntimeInfo.getGyUid());
            }
            try {
                callback2.onCancelled(response);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            CloudCallbacks.getInstance().dispatch(response);
        }
        AppMethodBeat.o(3994);
    }

}
