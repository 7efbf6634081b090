/*
 * Implements PayResultCallback with empty bodies, for callers that ignore outcomes.
 */
package pay.callback;

public class NoOpPayResultCallback implements PayResultCallback {
    @Override
    public void onSuccess() {
    }
    @Override
    public void onFailure() {
    }
    @Override
    public void onCancel() {
    }
}
