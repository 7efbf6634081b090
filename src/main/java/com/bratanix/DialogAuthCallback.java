/*
 * Ties a client AuthCallback to the VerifyDialogHelper that shows the verification UI.
 * onAuthorized only hides the loading dialog before forwarding, which leaves the helper alive
 * while verification goes on. onSuccess and onFailure hide loading, release the helper and then
 * forward through CallbackWrapper. Because CallbackWrapper.succeed and fail route through these
 * overrides, failures raised by the helper's timeout, cancel and back-key paths also tear the UI
 * down.
 */
package com.bratanix;

import com.bx.calmelor.trace.core.AppMethodBeat;

import gy.runtime.CloudCallbacks;
import gy.runtime.GyRuntimeInfo;

public class DialogAuthCallback extends CallbackWrapper implements AuthCallback {

    /**
     * Same object as the inherited callback, kept with its AuthCallback type so onAuthorized can
     * be forwarded to the client.
     */
    private AuthCallback callback3;
    private VerifyDialogHelper helper;
    /**
     * When true, the helper's loading dialog is hidden at each outcome, and VerifyDialogHelper
     * refuses to start unless that loading dialog is already showing.
     */
    private boolean hideLoading;

    public DialogAuthCallback(AuthCallback callback, boolean hideLoading, VerifyDialogHelper helper) {
        super(callback);
        this.callback3 = callback;
        this.hideLoading = hideLoading;
        this.helper = helper;
    }

    /**
     * Any exception from hiding the loading dialog is swallowed, including one from a helper
     * already released to null, so result delivery still goes ahead.
     */
    private void dismissLoading() {
        AppMethodBeat.i(6891);
        try {
            if (hideLoading) {
                helper.hideLoading();
            }
        } catch (Throwable e) {
            // do nothing
        }
        AppMethodBeat.o(6891);
    }

    /**
     * Nulling the helper after release turns later calls into no-ops, so a second outcome does not
     * dismiss dialogs or cancel the timer again.
     */
    private void releaseHelper() {
        AppMethodBeat.i(6895);
        if (null != helper) {
            helper.release();
            helper = null;
        }
        AppMethodBeat.o(6895);
    }

    /**
     * Called on the page's ready signal: wraps the code and message in a success response and
     * reports it as an authorization, not as a final success.
     */
    public void finishSuccess(int resultCode, String message) {
        AppMethodBeat.i(6888);
        onAuthorized(GYResponse.obtain(true, resultCode, message));
        AppMethodBeat.o(6888);
    }

    /**
     * Unlike onSuccess, this does not release the helper, because the verification dialog is about
     * to be shown. Debug stamping, exception swallowing and the CloudCallbacks fallback match
     * CallbackWrapper.
     */
    @Override
    public void onAuthorized(GYResponse response) {
        AppMethodBeat.i(6886);
        dismissLoading();
        if (null != callback3) {
            if (null != response && GyRuntimeInfo.isDebugEnabled()) {
                response.setGyuid(GyRuntimeInfo.getGyUid());
            }
            try {
                callback3.onAuthorized(response);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            CloudCallbacks.getInstance().dispatch(response);
        }
        AppMethodBeat.o(6886);
    }

    public boolean isHideLoading() {
        return hideLoading;
    }

    public VerifyDialogHelper getHelper() {
        return helper;
    }

    /**
     * The UI is torn down before the result is forwarded, so the dialogs and timer are already
     * gone when the client callback runs.
     */
    @Override
    public void onSuccess(GYResponse response) {
        AppMethodBeat.i(6881);
        dismissLoading();
        releaseHelper();
        super.onSuccess(response);
        AppMethodBeat.o(6881);
    }

    /**
     * Same teardown as onSuccess. It is reached through fail(), e.g. from the 15-second timeout,
     * the page's cancel handler or the back key.
     */
    @Override
    public void onFailure(GYResponse response) {
        AppMethodBeat.i(6883);
        dismissLoading();
        releaseHelper();
        super.onFailure(response);
        AppMethodBeat.o(6883);
    }

}
