/*
 * Supplies one shared FlowableTransformer that makes a Flowable subscribe on the RxJava io
 * scheduler and deliver its items on the Android main thread.
 */
package app.report;

import com.bx.calmelor.trace.core.AppMethodBeat;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.reactivestreams.Publisher;

public class ReportSchedulers {

    @SuppressWarnings({"ConstantConditions", "rawtype", "unchecked"})
    private static final FlowableTransformer<?, ?> TRANSFORMER;

    static {
        AppMethodBeat.i(3662);
        // Built once in the static initializer; the lambda delegates to applySchedulers, so every
        // caller shares this one instance.
        TRANSFORMER = upstream -> applySchedulers(upstream);
        AppMethodBeat.o(3662);
    }

    @SuppressWarnings("rawtype")
    private static Publisher applySchedulers(Flowable upstream) {
        AppMethodBeat.i(3659);
        Flowable result;

        // subscribeOn moves the upstream work off the caller's thread, and observeOn hands each
        // emission to the main thread.
        result = upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        AppMethodBeat.o(3659);
        return result;
    }

    @SuppressWarnings("unchecked")
    public static <T> FlowableTransformer<T, T> getTransformer() {
        // The cast to any T holds because the transformer changes only threads, never the element
        // type.
        return (FlowableTransformer<T, T>) TRANSFORMER;
    }
}
