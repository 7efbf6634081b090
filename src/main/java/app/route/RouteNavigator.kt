/*
 * Wraps ARouter navigation by path string and skips navigation when the path is null or blank; it
 * also holds small string and date helpers. The one-argument navigation functions delegate to the
 * two-argument forms with a null callback or configurator. Each function pairs AppMethodBeat.i and
 * o with the same id on every exit path, which is why each early return calls o.
 */
package app.route

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.calmelor.trace.core.AppMethodBeat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun navigate(path: String?) {
    AppMethodBeat.i(18470)
    navigateWithCallback(path, null)
    AppMethodBeat.o(18470)
}

fun navigateWithCallback(
    path: String?,
    callback: ((Boolean) -> Unit)? = null
) {
    AppMethodBeat.i(18468)
    if (path.isNullOrBlank()) {
        // A null or blank path reports false without navigating; otherwise true is reported after
        // navigation() is called, whatever that call returns.
        callback?.invoke(false)
        AppMethodBeat.o(18468)
        return
    }
    ARouter.getInstance().build(path).navigation()
    callback?.invoke(true)
    AppMethodBeat.o(18468)
}

fun navigateWithPostcardOnly(path: String?) {
    AppMethodBeat.i(18473)
    navigateWithPostcard(path, null)
    AppMethodBeat.o(18473)
}

fun navigateWithPostcard(
    path: String?,
    configurator: ((Postcard) -> Unit)? = null
) {
    AppMethodBeat.i(18471)
    if (path.isNullOrBlank()) {
        AppMethodBeat.o(18471)
        return
    }
    val postcard = ARouter.getInstance().build(path)
    // The configurator runs on the built postcard before navigation, so any extras or flags it
    // sets apply to this navigation.
    configurator?.invoke(postcard)
    postcard.navigation()
    AppMethodBeat.o(18471)
}

fun isNullOrEmpty(s: CharSequence?): Boolean {
    AppMethodBeat.i(18474)
    return (s == null || s.isEmpty()).also { AppMethodBeat.o(18474) }
}

fun isNullOrBlank(s: CharSequence?): Boolean {
    AppMethodBeat.i(18475)
    return (s == null || s.isBlank()).also { AppMethodBeat.o(18475) }
}

fun navigateForResult(path: String?): Any? {
    AppMethodBeat.i(18476)
    // Hands back navigation()'s return value, or null for a null or blank path.
    val result = if (path.isNullOrBlank()) {
        null
    } else {
        ARouter.getInstance().build(path).navigation()
    }
    AppMethodBeat.o(18476)
    return result
}

fun parseDate(raw: String?, format: String?): Date? {
    AppMethodBeat.i(18477)
    // Any exception, including one from a null format or a null or unparseable raw string, yields
    // null instead of propagating.
    val result = try {
        SimpleDateFormat(format, Locale.getDefault()).parse(raw)
    } catch (e: Exception) {
        null
    }
    AppMethodBeat.o(18477)
    return result
}
