/*
 * Observer with no-op onNext and onComplete that prints any error's stack trace, for subscriptions
 * whose items are not needed.
 */
package rx;

import com.bx.calmelor.trace.core.AppMethodBeat;

import observer.BaseObserver;

public class SimpleSubscriber<T> extends BaseObserver<T> {
  private static final String TAG = "SimpleSubscriber";

  @Override
  public void onComplete() {}

  @Override
  public void onError(Throwable th) {
    AppMethodBeat.i(18127);
    th.printStackTrace();
    AppMethodBeat.o(18127);
  }

  @Override
  public void onNext(T t) {}
}
