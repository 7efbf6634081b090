package observer;

import io.reactivex.subscribers.DisposableSubscriber;

/** Base of the app's Flowable subscribers: onError and onComplete do nothing unless overridden. */
public abstract class BaseObserver<T> extends DisposableSubscriber<T> {

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
