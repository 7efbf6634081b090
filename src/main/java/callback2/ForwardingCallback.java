/*
 * Relays the three SDK callback outcomes to one subscribed ResultCallback, mapping onFailed to
 * onFailure and onException to onError. Nothing is buffered, so results that arrive before
 * subscribe, or while no observer is set, are dropped.
 */
package callback2;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.RequestCallback;
import com.velvatra.imservice.sdk.ResultCallback;
import com.velvatra.imservice.sdk.Subscribable;

/**
 * 转发回调
 */

public class ForwardingCallback<T> implements RequestCallback<T>,Subscribable<T> {
    private ResultCallback<T> target;

    public ForwardingCallback() {
    }

    @Override
    public void onSuccess(T t) {
        AppMethodBeat.i(21371);
        if(target  != null){
            target.onSuccess(t);
        }
        AppMethodBeat.o(21371);
    }

    @Override
    public void onFailed(int i) {
        AppMethodBeat.i(21372);
        if(target  != null){
            target.onFailure(i);
        }
        AppMethodBeat.o(21372);
    }

    @Override
    public void onException(Throwable throwable) {
        AppMethodBeat.i(21374);
        if(target  != null){
            target.onError(throwable);
        }
        AppMethodBeat.o(21374);
    }

    /**
     * Replaces any earlier observer instead of adding to it, so only the most recent subscriber
     * receives later results.
     */
    @Override
    public void subscribe(ResultCallback<T> observer) {
        this.target = observer;
    }
}
