/*
 * Routes observer callbacks to two overridable hooks: each item goes to onItem, an error goes to
 * onFailure with anything that hook throws swallowed, and completion is ignored.
 */
package app.share.subscriber;

import com.bx.calmelor.trace.core.AppMethodBeat;

import observer.BaseObserver;

public class SafeSubscriber<T> extends BaseObserver<T> {

    @Override
    public void onNext (T t) {
        AppMethodBeat.i(13132);
        onItem(t);
        AppMethodBeat.o(13132);
    }

    @Override
    public void onError (Throwable throwable) {
        AppMethodBeat.i(13133);
        try {
            onFailure(throwable);
        } catch (Throwable ignore) {
        }
        AppMethodBeat.o(13133);
    }

    @Override
    public void onComplete () {
    }

    protected void onItem (T t) {
    }

    protected void onFailure (Throwable err) {
    }
}
