package observer;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer of the app's Observable streams (view clicks, one-shot loads): each callback does
 * nothing unless overridden, and errors are only printed.
 */
public class SimpleObserver<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
    }
}
