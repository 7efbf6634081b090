/*
 * Provides transformers for compose that subscribe upstream work on the io scheduler and deliver
 * items on the Android main thread. The Flowable transformer is built once in the static
 * initializer and shared by every flowableSchedulers call through an unchecked cast.
 * observableSchedulers builds a new transformer on each call and also moves disposal onto io.
 */
package rx;

import android.os.Looper;

import com.bx.calmelor.trace.core.AppMethodBeat;

import io.reactivex.FlowableTransformer;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Flowable;
import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import org.reactivestreams.Publisher;

public class RxSchedulers2 {
  private static final FlowableTransformer<?, ?> flowableTransformer;

  static {
    AppMethodBeat.i(18126);
    // Created once when the class loads; every caller of flowableSchedulers receives this same
    // instance.
    flowableTransformer =
        flowable -> RxSchedulers2.applyFlowableSchedulers((Flowable<Object>) flowable);
    AppMethodBeat.o(18126);
  }

  private static boolean isMainThread() {
    AppMethodBeat.i(18122);
    // Looper.myLooper() is null on threads without a looper, which yields false.
    boolean z = Looper.myLooper() == Looper.getMainLooper();
    AppMethodBeat.o(18122);
    return z;
  }

  private static Publisher applyFlowableSchedulers(Flowable flowable) {
    AppMethodBeat.i(18125);
    Publisher observeOn =
        flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    AppMethodBeat.o(18125);
    return observeOn;
  }

  private static ObservableSource applyObservableSchedulers(Observable flowable) {
    AppMethodBeat.i(18124);
    // unsubscribeOn(io) runs upstream disposal on an io thread instead of the thread that
    // disposes.
    ObservableSource observeOn2 =
        flowable.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    AppMethodBeat.o(18124);
    return observeOn2;
  }

  public static <T> ObservableTransformer<T, T> observableSchedulers() {
    AppMethodBeat.i(18123);
    ObservableTransformer observableTransformer3 =
        observable ->
            RxSchedulers2.applyObservableSchedulers((Observable<Object>) observable);
    AppMethodBeat.o(18123);
    return observableTransformer3;
  }

  public static <T> FlowableTransformer<T, T> flowableSchedulers() {
    // The unchecked cast matches the declared type, because the shared transformer only changes
    // threads and passes items through unchanged.
    return (FlowableTransformer<T, T>) flowableTransformer;
  }
}
