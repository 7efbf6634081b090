/*
 * Wraps a service call in an RxJava Flowable. The service instance is fetched from
 * ApiServiceManager on an IO thread and handed to the caller's lambda. The Flowable that the
 * lambda returns is then observed on the main thread or on an IO thread.
 */
package com.elralix.net.util

import com.bx.calmelor.CalmelorMonitor
import com.elralix.net.ApiServiceManager
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable

object AsyncApiRequester {

    @JvmStatic
    fun <T, E> asyncRequest(serviceClass: Class<T>, isOnMainThread: Boolean = true, requestName: (T) -> Flowable<E>): Flowable<E> {
        // Nothing is fetched until subscription, and the lookup then runs on the io scheduler
        // chosen below.
        return Flowable.fromCallable(object : Callable<T> {
            override fun call(): T {
                return ApiServiceManager.getInstance().obtainService(serviceClass)
            }
        })
                .subscribeOn(Schedulers.io())
                .map(object : Function<T?, T?> {
                    override fun apply(t: T & Any): T? {
                        var service: T? = t
                        // A null service is logged and fetched once more, and it is logged again
                        // if it is still null.
                        if (service == null) {
                            CalmelorMonitor.instance.logError("AsyncApiRequester", "ObtainService", "couldn't obtain service, get null point")
                            service = ApiServiceManager.getInstance().obtainService(serviceClass)
                            if (service == null) {
                                CalmelorMonitor.instance.logError("AsyncApiRequester", "DoubleCheckError", "couldn't obtain service by double check, get null point")
                            }
                        }
                        return service
                    }
                })
                .flatMap(object : Function<T?, Flowable<E>> {
                    override fun apply(t: T & Any): Flowable<E> {
                        // The caller's lambda picks which request to run on the service, and its
                        // Flowable is flattened into this chain.
                        return requestName.invoke(t as T)
                    }
                })
                .observeOn(if (isOnMainThread) AndroidSchedulers.mainThread() else Schedulers.io())
    }

    @JvmStatic
    fun <T, E> asyncRequest(serviceClass: Class<T>, requestName: (T) -> Flowable<E>): Flowable<E> {
        // This overload serves callers, such as Java code, that omit the thread flag; results
        // arrive on the main thread.
        return asyncRequest(serviceClass, true, requestName)
    }


}
