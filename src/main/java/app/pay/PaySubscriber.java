package app.pay;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/** Subscriber of the pay flowables: requests everything, the callbacks do nothing unless overridden. */
public class PaySubscriber<T> implements Subscriber<T> {
    @Override
    public void onSubscribe(Subscription s) {
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable t) {
    }

    @Override
    public void onComplete() {
    }
}
