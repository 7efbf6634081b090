/*
 * Keeps one shared FlowableTransformer that runs upstream work on the RxJava io scheduler and
 * delivers results on the Android main thread; network helpers apply it through compose.
 */
package app.util3;

import com.bx.calmelor.trace.core.AppMethodBeat;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.reactivestreams.Publisher;

/**
 * @描述 统一处理接口线程调度
 */
public class ComposeSchedulers {

    @SuppressWarnings({"ConstantConditions", "rawtype", "unchecked"})
    private static final FlowableTransformer<?, ?> TRANSFORMER;

    static {
        AppMethodBeat.i(13699);
        // Created once at class initialization and reused for every call, since it holds no
        // per-stream state.
        TRANSFORMER = upstream -> applySchedulers(upstream);
        AppMethodBeat.o(13699);
    }

    @SuppressWarnings("rawtype")
    private static Publisher applySchedulers(Flowable upstream) {
        AppMethodBeat.i(13698);
        Flowable result;

        // observeOn switches threads for everything downstream, so operators added after this
        // compose call also run on the main thread.
        result = upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        AppMethodBeat.o(13698);
        return result;
    }

    @SuppressWarnings("unchecked")
    public static <T> FlowableTransformer<T, T> getTransformer() {
        return (FlowableTransformer<T, T>) TRANSFORMER;
    }

}
