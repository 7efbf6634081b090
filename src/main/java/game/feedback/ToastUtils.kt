package game.feedback

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import app.toast.SafeToast
import com.bx.calmelor.trace.core.AppMethodBeat
import app.res.AppResources
import io.reactivex.Flowable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.bg_2
import kotlinx.coroutines.bx_2
import kotlinx.coroutines.g_2
import uj.a_2
import java.util.concurrent.TimeUnit
import xt.e_2

object ToastUtils {
    init {
        AppMethodBeat.i(17405)
        AppMethodBeat.o(17405)
    }

    fun showToast(context: Context, message: CharSequence) {
        AppMethodBeat.i(17401)
        // The toast is built and shown inside the launched block, so the caller does not wait for
        // it.
        g_2.b(bx_2.a, bg_2.d()) {
            // A duration of 0 is Toast.LENGTH_SHORT.
            val toast = createToast(context, message, 0)
            toast.show()
        }
        AppMethodBeat.o(17401)
    }

    fun showToasts(context: Context, list: List<String>?, useFeedbackToast: Boolean = true) {
        AppMethodBeat.i(17402)
        // A null or empty list shows nothing.
        list?.takeIf { it.isNotEmpty() }?.let { items ->
            val ticks = Flowable.a(0, 2500L, TimeUnit.MILLISECONDS).y().g(items.size.toLong()).a(
                a_2.a()
            )
            // The ref holds the subscription once onSubscribe runs, so the subscriber can cancel
            // it.
            val ref = Ref.ObjectRef<e_2>()
            ref.element = null
            ticks.d(RepeatToastSubscriber(ref, useFeedbackToast, context, items))
        }
        AppMethodBeat.o(17402)
    }

    private fun createToast(context: Context, sequence: CharSequence, duration: Int): Toast {
        AppMethodBeat.i(17404)
        // The toast starts with empty text; the message goes into the custom view's TextView
        // instead.
        val currentToast = SafeToast.makeText(context, "", duration)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(AppResources.ChatViewTypes.toastLayout, null)
        val textView = view.findViewById<TextView>(
            AppResources.ChatViewIds.toastTextView
        )
        textView.text = sequence
        // Anchored at the top edge with no offset.
        currentToast.setGravity(Gravity.TOP, 0, 0)
        currentToast.setView(view)
        AppMethodBeat.o(17404)
        return currentToast
    }
}
