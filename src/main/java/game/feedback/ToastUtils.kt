/*
 * Shows top-aligned toasts built from a custom layout, either as a single message or as a timed
 * sequence. A single message is posted to the main thread by a coroutine. A list becomes a
 * Flowable of indices, observed on the main thread and passed to RepeatToastSubscriber, which
 * shows the entry at each index. A shared reference lets that subscriber cancel its own
 * subscription.
 */
package game.feedback

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.bx.calmelor.trace.core.AppMethodBeat
import app.res.AppResources
import io.reactivex.Flowable
import kotlin.jvm.internal.Ref
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.reactivestreams.Subscription
import java.util.concurrent.TimeUnit

object ToastUtils {
    init {
        AppMethodBeat.i(17405)
        AppMethodBeat.o(17405)
    }

    fun showToast(context: Context, message: CharSequence) {
        AppMethodBeat.i(17401)
        GlobalScope.launch(Dispatchers.Main) {
            // A duration of 0 equals Toast.LENGTH_SHORT.
            val toast = createToast(context, message, 0)
            toast.show()
        }
        AppMethodBeat.o(17401)
    }

    fun showToasts(context: Context, list: List<String>?, useFeedbackToast: Boolean = true) {
        AppMethodBeat.i(17402)
        // A null or empty list shows nothing and creates no stream.
        list?.takeIf { it.isNotEmpty() }?.let { items ->
            val ticks = Flowable.interval(0, 2500L, TimeUnit.MILLISECONDS).onBackpressureDrop().take(items.size.toLong()).observeOn(
                AndroidSchedulers.mainThread()
            )
            val ref = Ref.ObjectRef<Subscription>()
            // The reference starts empty and is filled in by the subscriber's onSubscribe.
            ref.element = null
            ticks.subscribe(RepeatToastSubscriber(ref, useFeedbackToast, context, items))
        }
        AppMethodBeat.o(17402)
    }

    private fun createToast(context: Context, sequence: CharSequence, duration: Int): Toast {
        AppMethodBeat.i(17404)
        // The text is left empty because the inflated view set below supplies the visible content.
        val currentToast = Toast.makeText(context, "", duration)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(AppResources.ChatViewTypes.toastLayout, null)
        val textView = view.findViewById<TextView>(
            AppResources.ChatViewIds.toastTextView
        )
        textView.text = sequence
        currentToast.setGravity(Gravity.TOP, 0, 0)
        currentToast.setView(view)
        AppMethodBeat.o(17404)
        return currentToast
    }
}
