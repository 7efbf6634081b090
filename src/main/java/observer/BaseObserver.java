package observer;

import androidx.annotation.Nullable;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Base of the app's subscribers, for Flowables and (as an Observer) for Observables such as view
 * clicks: onNext, onError and onComplete do nothing unless overridden.
 */
public abstract class BaseObserver<T> extends DisposableSubscriber<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(@Nullable T t) {
    }

    @Override
    public void onError(@Nullable Throwable e) {
    }

    @Override
    public void onComplete() {
    }

}
