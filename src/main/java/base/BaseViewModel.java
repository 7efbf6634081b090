/*
 * Holds the Rx subscriptions a subclass registers through addDisposable and disposes them in
 * onCleared; getApp and getContext both return the Application, never an Activity.
 */
package base;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/** A view model whose subscriptions end when it is cleared. */
public class BaseViewModel extends AndroidViewModel {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public BaseViewModel(Application application) {
        super(application);
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public Application getApp() {
        return getApplication();
    }

    public Context getContext() {
        return getApplication();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // clear() disposes every subscription but leaves the container usable, so later
        // addDisposable calls still work.
        disposables.clear();
    }
}
