/*
 * Reports the outcome of an SMS verification request to a CallbackWrapper, except when the scene
 * is "2": then no path calls the listener. The body is parsed into SmsResponse. Results 22002 and
 * 20003 become a successful GYResponse that carries the reqId; all other results go to onFailure.
 * Transport failures report 10006 and processing errors report 10008. Result 40009 clears the
 * stored gyuid in every scene.
 */
package net.melsatia;

import android.util.Log;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.bratanix.CallbackWrapper;
import com.bratanix.GYResponse;
import com.g.bratanix.transport.ResponseCallback;
import com.g.bratanix.util.Logger;
import gy.runtime.GyRuntimeInfo;
import net.sydalor.SmsResponse;

public class SmsVerifyCallback extends ResponseCallback {

    private CallbackWrapper listener;
    /**
     * Scene value from the caller; every handler compares it with "2".
     */
    private String scene;

    public SmsVerifyCallback(String scene, CallbackWrapper listener) {
        this.scene = scene;
        this.listener = listener;
    }

    @Override
    public void onResponseCode(int responseCode) {
        AppMethodBeat.i(7765);
        try {
            // If the base handler throws, the catch reports 10008 instead of 10006.
            super.onResponseCode(responseCode);
            Logger.error("sms verify failure, please check network");
            if (!"2".equals(scene)) {
                if (null != listener) {
                    listener.fail(10006, "");
                }
            }
        } catch (Exception e) {
            Logger.error((Object) e);
            if (!"2".equals(scene)) {
                if (null != listener) {
                    listener.fail(10008, "");
                }
            }
        }
        AppMethodBeat.o(7765);
    }

    @Override
    public void onException(Exception e) {
        AppMethodBeat.i(7768);
        Logger.error("exception:" + Log.getStackTraceString(e));
        if (!"2".equals(scene)) {
            if (null != listener) {
                listener.fail(10006, "");
            }
        }
        AppMethodBeat.o(7768);
    }

    @Override
    public void onSuccess(String data) {
        AppMethodBeat.i(7764);
        try {
            SmsResponse smsResponse = SmsResponse.parse(data);
            Logger.info((Object) ("sms verify success ,rsp result = " + smsResponse.getResult()));
            if (!"2".equals(scene)) {
                if (null != listener) {
                    int verifyResult = smsResponse.getResult();
                    String msg = smsResponse.getMsg();
                    String reqId = smsResponse.getReqId();
                    // Starts with success false and is switched to true below only for the two
                    // accepted results.
                    GYResponse response = GYResponse.obtain(false, verifyResult, msg);
                    // gyuid is attached only in debug mode.
                    if (GyRuntimeInfo.isDebugEnabled()) {
                        response.setGyuid(GyRuntimeInfo.getGyUid());
                    }
                    if (verifyResult == 22002 || verifyResult == 20003) {
                        response.setSuccess(true);
                        // reqId is copied only onto successful responses.
                        response.setReqId(reqId);
                        listener.onSuccess(response);
                    } else {
                        listener.onFailure(response);
                    }
                }
            }
            // Checked outside the scene and listener guards, so the gyuid is cleared for scene "2"
            // and when there is no listener.
            if (smsResponse.getResult() == 40009) {
                GyRuntimeInfo.clearGyUid();
            }
        } catch (Exception e) {
            Logger.error((Object) e);
            if (!"2".equals(scene)) {
                if (null != listener) {
                    listener.fail(10008, "");
                }
            }
        }
        AppMethodBeat.o(7764);
    }
}
