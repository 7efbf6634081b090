package subscriber;

import io.reactivex.subscribers.DisposableSubscriber;

/** Disposable subscriber whose callbacks do nothing unless overridden. */
public class CacheBase extends DisposableSubscriber<Object> {
    @Override
    public void onNext(Object o) {
    }

    @Override
    public void onError(Throwable t) {
    }

    @Override
    public void onComplete() {
    }
}
