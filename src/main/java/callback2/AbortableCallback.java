/*
 * Extends the forwarding callback with cancellation. cancel() only notifies the registered abort
 * listener, if there is one, and leaves forwarding to the subscribed observer unchanged.
 */
package callback2;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.RequestCallback;
import com.velvatra.imservice.sdk.CancellableSubscribable;

/**
 * 可终止的回调
 */

public class AbortableCallback<T> extends ForwardingCallback<T> implements RequestCallback<T>, CancellableSubscribable<T> {
    /**
     * Holds a single listener: a later setAbortListener replaces it, and a null listener makes
     * cancel do nothing.
     */
    private AbortListener abortListener;

    @Override
    public void cancel() {
        AppMethodBeat.i(21367);
        if(abortListener != null){
            abortListener.onAbort();
        }
        AppMethodBeat.o(21367);
    }

    public void setAbortListener(AbortListener abortListener){
        this.abortListener = abortListener;
    }

    public interface AbortListener{
        void onAbort();
    }
}
