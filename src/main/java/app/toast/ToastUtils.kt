/*
 * Offers static entry points for toasts and loading dialogs that forward to InnerLuxToast. The
 * show, showType and showVariantType calls differ only in their integer arguments. Convenience
 * wrappers call the richer methods with fixed durations or default string resources. Each method
 * brackets its body with an AppMethodBeat.i/o pair carrying its own number, so nested wrappers
 * produce nested pairs.
 */
package app.toast

import android.app.Dialog
import android.content.Context
import android.widget.Toast
import com.mt.R
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.lux.utils.getString as stringFor

object ToastUtils {

    /**
     * Passes a font path with resource icon 0 and final argument 0. The empty default path is
     * forwarded unchanged.
     */
    @JvmStatic
    fun showIconToast(msg: CharSequence?, duration: Int =
            Toast.LENGTH_SHORT, iconFontPath: String = "") {
        AppMethodBeat.i(10455);
        InnerLuxToast.show(msg, duration, iconFontPath, 0, 0)
        AppMethodBeat.o(10455);
    }

    /**
     * Passes an empty font path and a resource icon id, which defaults to 0, with final argument
     * 0.
     */
    @JvmStatic
    fun showToast(msg: CharSequence?, duration: Int, icon: Int = 0) {
        AppMethodBeat.i(10459);
        InnerLuxToast.show(msg, duration, "", icon, 0)
        AppMethodBeat.o(10459);
    }

    /**
     * Differs from showIconToast only in the final argument, 1 instead of 0. showToastVariant
     * pairs with showToast the same way.
     */
    @JvmStatic
    fun showIconToastVariant(msg: CharSequence?, duration: Int =
            Toast.LENGTH_SHORT, iconFontPath: String = "") {
        AppMethodBeat.i(10461);
        InnerLuxToast.show(msg, duration, iconFontPath, 0, 1)
        AppMethodBeat.o(10461);
    }

    @JvmStatic
    fun showToastVariant(msg: CharSequence?, duration: Int, icon: Int = 0) {
        AppMethodBeat.i(10465);
        InnerLuxToast.show(msg, duration, "", icon, 1)
        AppMethodBeat.o(10465);
    }

    /**
     * The default text is looked up through stringFor on each call that omits msg. It is sent to
     * showType with type 0.
     */
    @JvmStatic
    fun showMainToast(msg: CharSequence? = stringFor(R.string.lux_first_default_Toast_msg)) {
        AppMethodBeat.i(10467);
        InnerLuxToast.showType(msg, 0)
        AppMethodBeat.o(10467);
    }

    /**
     * Same as showMainToast but with type 1.
     */
    @JvmStatic
    fun showWhiteBoardToast(msg: CharSequence?
    = stringFor(R.string.lux_first_default_Toast_msg)) {
        AppMethodBeat.i(10470);
        InnerLuxToast.showType(msg, 1)
        AppMethodBeat.o(10470);
    }

    /**
     * Uses the second default string and showVariantType with 0. showWhiteBoardChatToast uses 1.
     */
    @JvmStatic
    fun showChatRoomToast(msg: CharSequence? =
                                  stringFor(R.string.lux_second_default_Toast_msg)) {
        AppMethodBeat.i(10473);
        InnerLuxToast.showVariantType(msg, 0)
        AppMethodBeat.o(10473);
    }

    @JvmStatic
    fun showWhiteBoardChatToast(msg: CharSequence?
    = stringFor(R.string.lux_second_default_Toast_msg)) {
        AppMethodBeat.i(10476);
        InnerLuxToast.showVariantType(msg, 1)
        AppMethodBeat.o(10476);
    }

    @JvmStatic
    @JvmOverloads
    fun showLoading(context: Context, msg: CharSequence? = ""): Dialog {
        AppMethodBeat.i(10479);
        val dialog = InnerLuxToast.getLoadingToast(context, msg, true)
        AppMethodBeat.o(10479);
        return dialog;
    }

    @JvmStatic
    fun showLoadingWithAutoShow(context: Context, msg: CharSequence? = "", isAutoShow: Boolean = true)
            : Dialog {
        AppMethodBeat.i(10482);
        val dialog = InnerLuxToast.getLoadingToast(context, msg, isAutoShow)
        AppMethodBeat.o(10482);
        return dialog;
    }

    /**
     * Yields nested tracing: the 10458 pair encloses showIconToast's 10455 pair.
     */
    @JvmStatic
    fun showShortToast(msg: CharSequence?) {
        AppMethodBeat.i(10458);
        showIconToast(msg, Toast.LENGTH_SHORT)
        AppMethodBeat.o(10458);
    }

    @JvmStatic
    fun showToastWithDuration(msg: CharSequence?, duration: Int) {
        AppMethodBeat.i(10457);
        showIconToast(msg, duration)
        AppMethodBeat.o(10457);
    }

    @JvmStatic
    fun showShortVariantToast(msg: CharSequence?) {
        AppMethodBeat.i(10464);
        showIconToastVariant(msg, Toast.LENGTH_SHORT)
        AppMethodBeat.o(10464);
    }

    @JvmStatic
    fun showToastVariantWithDuration(msg: CharSequence?, duration: Int) {
        AppMethodBeat.i(10463);
        showIconToastVariant(msg, duration)
        AppMethodBeat.o(10463);
    }

    @JvmStatic
    fun showDefaultToast() {
        AppMethodBeat.i(10469);
        showMainToast()
        AppMethodBeat.o(10469);
    }

    @JvmStatic
    fun showDefaultVariantToast() {
        AppMethodBeat.i(10472);
        showWhiteBoardToast()
        AppMethodBeat.o(10472);
    }

    /**
     * Delegates to showChatRoomToast, so the second default string goes to showVariantType with 0.
     */
    @JvmStatic
    fun showEmptyMainToast() {
        AppMethodBeat.i(10475);
        showChatRoomToast()
        AppMethodBeat.o(10475);
    }

    /**
     * Delegates to showWhiteBoardChatToast, so the second default string goes to showVariantType
     * with 1.
     */
    @JvmStatic
    fun showEmptyWhiteBoardToast() {
        AppMethodBeat.i(10478);
        showWhiteBoardChatToast()
        AppMethodBeat.o(10478);
    }

    /**
     * Records only an entry/exit pair when the object is first initialized.
     */
    init {
        AppMethodBeat.i(10484);
        AppMethodBeat.o(10484);
    }
}
