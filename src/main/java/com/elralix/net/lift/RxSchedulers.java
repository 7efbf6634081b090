/*
 * Provides one shared FlowableTransformer that runs subscription work on the io scheduler and
 * delivers items on the Android main thread. ioToMain casts that single instance to the caller's
 * element type. The cast holds because the transformer only changes threads and never changes the
 * items.
 */
package com.elralix.net.lift;

import com.bx.calmelor.trace.core.AppMethodBeat;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

public class RxSchedulers {

    private static final FlowableTransformer<?, ?> ioToMainTransformer;

    static {
        AppMethodBeat.i(19490);
        ioToMainTransformer = upstream -> switchToMain(upstream);
        AppMethodBeat.o(19490);
    }

    // subscribes on the io scheduler and delivers results on the main thread
    private static Publisher switchToMain(Flowable upstream) {
        AppMethodBeat.i(19489);
        Flowable result = upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        AppMethodBeat.o(19489);
        return result;
    }

    public static <T> FlowableTransformer<T, T> ioToMain() {
        return (FlowableTransformer<T, T>)ioToMainTransformer;
    }
}
