/*
 * Adapts a callback of one result type to a ForwardingCallback of another. Successes pass through
 * convert before being forwarded, while failure codes and exceptions pass through unchanged.
 */
package callback2;

import com.netease.nimlib.sdk.RequestCallback;

public abstract class MappingCallback<IMPL,SELF> implements RequestCallback<IMPL> {
    private ForwardingCallback<SELF> delegate;

    public MappingCallback(ForwardingCallback<SELF> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(IMPL param) {
        if(delegate != null){
            delegate.onSuccess(convert(param));
        }
    }

    /**
     * Runs only when a delegate is set, and its return value, null included, goes straight to the
     * delegate's onSuccess.
     */
    public abstract SELF convert(IMPL param);

    @Override
    public void onFailed(int code) {
        if(delegate != null){
            delegate.onFailed(code);
        }
    }

    @Override
    public void onException(Throwable exception) {
        if(delegate != null){
            delegate.onException(exception);
        }
    }
}
