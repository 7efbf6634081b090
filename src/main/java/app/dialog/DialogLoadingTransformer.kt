/*
 * Wraps a Flowable so that a LoadingDialog is on screen until the first signal arrives. apply
 * shows the dialog at once if the context is a live AppCompatActivity, then returns a Flowable
 * that subscribes to upstream and forwards every signal, calling release first. release dismisses
 * the dialog and clears context. Dismissing the dialog cancels the stored upstream subscription.
 * Because context is cleared on the first release, one instance serves one stream: a later apply
 * finds no activity and shows nothing.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AppCompatActivity

import com.bx.calmelor.trace.core.AppMethodBeat

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.FlowableSubscriber
import io.reactivex.FlowableTransformer

import org.reactivestreams.Publisher
import org.reactivestreams.Subscription
import io.reactivex.schedulers.Schedulers

/**
 * 加载转换器
 *
 */
class DialogLoadingTransformer<T : Any>(
    private var context: Context?,
    showText: String
) : FlowableTransformer<T, T> {
    private val enabled: Boolean
    /**
     * Set in onSubscribe and null until upstream is subscribed, so a dismiss before that point
     * cancels nothing.
     */
    private var subscription: Subscription? = null
    private var text: String
    private var loadingDialog: LoadingDialog? = null

    override fun apply(upstream: Flowable<T>): Publisher<T> {
        AppMethodBeat.i(2965)
        if (isActivityAlive && enabled) {
            loadingDialog = LoadingDialog(text)
            val ctx: Context? = context
            // isActivityAlive is true only for an AppCompatActivity, so the cast matches. The
            // dialog appears when apply runs, before anyone subscribes.
            loadingDialog!!.showLoading((ctx as AppCompatActivity).getSupportFragmentManager())
        }
        loadingDialog?.setOnDismissListener(object :android.content.DialogInterface.OnDismissListener{
            override fun onDismiss(dialogInterface: android.content.DialogInterface) {
                AppMethodBeat.i(2947)
                upstream.unsubscribeOn(Schedulers.io())
                subscription?.cancel()
                AppMethodBeat.o(2947)
            }
        })
        return Flowable.create(object : FlowableOnSubscribe<T> {
            override fun subscribe(flowableEmitter: FlowableEmitter<T>) {
                AppMethodBeat.i(2959)
                upstream.subscribe(object :FlowableSubscriber<T>{
                    override fun onSubscribe(s: Subscription) {
                        AppMethodBeat.i(2950)
                        subscription = s
                        // Requests up to Integer.MAX_VALUE items at once. With BUFFER, the emitter
                        // keeps any items the downstream has not yet requested.
                        s.request(Integer.MAX_VALUE.toLong())
                        AppMethodBeat.o(2950)
                    }

                    override fun onNext(t: T) {
                        AppMethodBeat.i(2952)
                        // release runs before each forward, so the dialog closes on the first
                        // item. Later calls find context null and skip the dismiss.
                        release()
                        flowableEmitter.onNext(t)
                        AppMethodBeat.o(2952)
                    }

                    override fun onError(throwable: Throwable) {
                        AppMethodBeat.i(2953)
                        release()
                        flowableEmitter.onError(throwable)
                        AppMethodBeat.o(2953)
                    }

                    override fun onComplete() {
                        AppMethodBeat.i(2954)
                        release()
                        flowableEmitter.onComplete()
                        AppMethodBeat.o(2954)
                    }
                })
                AppMethodBeat.o(2959)
            }
        }, BackpressureStrategy.BUFFER)
    }

    private fun release() {
        AppMethodBeat.i(2967)
        if (enabled && loadingDialog != null && isActivityAlive) {
            loadingDialog?.dismissLoading()
        }
        context = null
        AppMethodBeat.o(2967)
    }

    /**
     * Returns false for a null context, a context that is not an AppCompatActivity, or an activity
     * that is finishing or destroyed. For example, a finishing activity that is not yet destroyed
     * gives false. Every return path closes the AppMethodBeat.i call with a matching o.
     */
    private val isActivityAlive: Boolean
        private get() {
            AppMethodBeat.i(2969)
            var methodReturn = false

            context?.let {
                if (it is AppCompatActivity) {
                    if (it.isFinishing) {
                        methodReturn = false
                        AppMethodBeat.o(2969)
                        return methodReturn
                    }
                    methodReturn = !it.isDestroyed
                    AppMethodBeat.o(2969)
                    return methodReturn
                }
                methodReturn = false
                AppMethodBeat.o(2969)
                return methodReturn
            }

            AppMethodBeat.o(2969)
            return methodReturn
        }

    init {
        AppMethodBeat.i(2971)
        enabled = true
        text = showText
        AppMethodBeat.o(2971)
    }
}
