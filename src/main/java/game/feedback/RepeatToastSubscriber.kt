/*
 * Consumes a stream of Long ticks and shows the list entry at each tick's index as a toast. A flag
 * picks the feedback toast or the icon toast. The subscription is stored in a shared reference so
 * completion can cancel it.
 */
package game.feedback

import android.content.Context
import app.toast.ToastUtils.showIconToast
import com.bx.calmelor.trace.core.AppMethodBeat
import kotlin.jvm.internal.Ref
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

class RepeatToastSubscriber(private val ref: Ref.ObjectRef<Subscription>, private val useFeedbackToast: Boolean, private val context: Context, private val list: List<String>) : Subscriber<Long> {
    override fun onNext(t: Long?) {
        AppMethodBeat.i(17394)
        onTick(t)
        AppMethodBeat.o(17394)
    }

    override fun onComplete() {
        AppMethodBeat.i(17391)
        val subscription = ref.element
        subscription?.cancel()
        AppMethodBeat.o(17391)
    }

    override fun onError(t: Throwable?) {
    }

    override fun onSubscribe(element: Subscription?) {
        AppMethodBeat.i(17392)
        ref.element = element
        // Demand is unbounded, so the upstream operators alone set how fast ticks arrive.
        element?.request(Long.MAX_VALUE)
        AppMethodBeat.o(17392)
    }

    fun onTick(l: Long?) {
        AppMethodBeat.i(17393)
        // Each tick value is used directly as a list index, so upstream must emit no value at or
        // past the list size.
        l?.let {
            if (useFeedbackToast) {
                ToastUtils.showToast(context, list[it.toInt()])
            } else {
                showIconToast(list[it.toInt()])
            }
        }
        AppMethodBeat.o(17393)
    }
}
