/*
 * Turns the reply to a phone-number check into GYResponse objects for a BaseCallback. Result 20000
 * goes to onSuccess, with the response data in the message slot. Other results go to onFailure, as
 * do status failures ("check error") and exceptions (10006). In debug mode each response carries
 * the current gyuid. Every listener call is wrapped, so an exception from the listener is printed
 * and does not escape.
 */
package net.melsatia;

import android.util.Log;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.bratanix.BaseCallback;
import com.bratanix.GYResponse;
import com.g.bratanix.transport.ResponseCallback;
import com.g.bratanix.util.Logger;
import net.sydalor.RiskResponse;
import gy.runtime.GyRuntimeInfo;

/**
 * 本机号码校验接口的返回结果的处理
 */
public class VerifyCallback extends ResponseCallback {

    /**
     * Listener; when it is null, onSuccess returns before parsing and the failure handlers build
     * nothing.
     */
    private BaseCallback callback;

    public VerifyCallback(BaseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponseCode(int responseCode) {
        AppMethodBeat.i(7723);
        // Base handling runs first, even with no listener.
        super.onResponseCode(responseCode);
        if (null != callback) {
            GYResponse response = GYResponse.obtain(false, responseCode, "check error");
            if (GyRuntimeInfo.isDebugEnabled()) {
                response.setGyuid(GyRuntimeInfo.getGyUid());
            }
            try {
                callback.onFailure(response);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        AppMethodBeat.o(7723);
    }

    @Override
    public void onException(Exception e) {
        AppMethodBeat.i(7724);
        Logger.error("exception:" + Log.getStackTraceString(e));
        if (null != callback) {
            GYResponse response = GYResponse.obtain(false, 10006, "");
            if (GyRuntimeInfo.isDebugEnabled()) {
                response.setGyuid(GyRuntimeInfo.getGyUid());
            }
            try {
                callback.onFailure(response);
            } catch (Throwable t2) {
                t2.printStackTrace();
            }
        }
        AppMethodBeat.o(7724);
    }

    @Override
    public void onSuccess(String data) {
        AppMethodBeat.i(7722);
        // Returns early, still closing the AppMethodBeat bracket, because nothing would use the
        // parsed result.
        if (null == callback) {
            AppMethodBeat.o(7722);
            return;
        }
        // No try is needed because the parsers catch their own errors. An empty or unparseable
        // body leaves result 0, and a body without a result field gives -1; both are reported
        // through onFailure.
        RiskResponse verifyResponse = RiskResponse.parse(data);
        if (20000 == verifyResponse.getResult()) {
            // The data string goes into the message slot of the response.
            GYResponse response = GYResponse.obtain(true, verifyResponse.getResult(), verifyResponse.getData());
            if (GyRuntimeInfo.isDebugEnabled()) {
                response.setGyuid(GyRuntimeInfo.getGyUid());
            }
            try {
                callback.onSuccess(response);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } else {
            GYResponse response = GYResponse.obtain(false, verifyResponse.getResult(), verifyResponse.getMsg());
            if (GyRuntimeInfo.isDebugEnabled()) {
                response.setGyuid(GyRuntimeInfo.getGyUid());
            }
            try {
                callback.onFailure(response);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        AppMethodBeat.o(7722);
    }

}
