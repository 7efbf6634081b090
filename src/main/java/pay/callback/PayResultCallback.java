package pay.callback;

/**
 * Callback interface for payment results.
 * Used by PayFlow to communicate payment outcomes back to the caller.
 */
public interface PayResultCallback {
    /**
     * Called when payment is successful.
     */
    void onSuccess();

    /**
     * Called when polling times out.
     */
    void onFailure();

    /**
     * Unlike onSuccess and onFailure, PayFlow never calls this. Only other callers do.
     */
    void onCancel();
}
