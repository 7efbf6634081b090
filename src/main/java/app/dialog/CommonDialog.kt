/*
 * A reusable two-button dialog. Callers store a title, content, button captions, a content color
 * and a ButtonListener through setters, and onViewCreated copies whatever was set onto the
 * dialog_base layout. Values are applied only there, so setters called after the view exists do
 * not change it. Both buttons route to the fragment's own onClick, which calls onSure or onCancel
 * and then closes the dialog.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.lux.widget.button.LuxButton
import common.R

class CommonDialog : BaseDialogFragment() {

    private var title: String? = null
    private var content: String? = null
    private var cancelText: String? = null
    private var sureText: String? = null
    /**
     * Holds a color resource id, not a color value; onViewCreated resolves it with
     * ContextCompat.getColor.
     */
    private var contentColor: Int? = null
    /**
     * Both callbacks default to no-ops, so a caller overrides only the one it needs.
     */
    open class ButtonListener {
        open fun onSure() {}
        open fun onCancel() {}
    }

    private var listener: ButtonListener? = null

    fun setListener(listener: ButtonListener?) {
        this.listener = listener
    }

    fun setTitle(title: String?) {
        this.title = title
    }

    fun setContent(content: String?) {
        this.content = content
    }

    fun setCancelText(cancelText: String?) {
        this.cancelText = cancelText
    }

    fun setSureText(sureText: String?) {
        this.sureText = sureText
    }

    fun setContentColor(color: Int?) {
        this.contentColor = color
    }

    override fun onCreateView(inflater:LayoutInflater, container:ViewGroup?, savedInstanceState:Bundle?):View? {
        AppMethodBeat.i(3263);
        val inflate = inflater.inflate(R.layout.dialog_base, container, false);
        AppMethodBeat.o(3263);
        return inflate;
    }

    override fun onViewCreated(view:View, savedInstanceState:Bundle?){
        AppMethodBeat.i(3264);
        super.onViewCreated(view, savedInstanceState);
        // Passing this sends both taps to onClick below, which tells them apart by view id.
        requireView().findViewById<LuxButton>(R.id.dialog_base_cancel).setOnClickListener(this);
        requireView().findViewById<LuxButton>(R.id.dialog_base_sure).setOnClickListener(this);
        // Any non-null title, even an empty one, is set and made visible. A null title leaves the
        // view as the layout defines it.
        title?.let {
            requireView().findViewById<TextView>(R.id.dialog_base_title).text = it;
            requireView().findViewById<TextView>(R.id.dialog_base_title).visibility = View.VISIBLE;
        }
        content?.let {
            requireView().findViewById<TextView>(R.id.dialog_base_content).text = it;
        }
        // A button is made visible only when its caption is non-empty. A null or empty caption
        // leaves the button as the layout defines it.
        if (!cancelText.isNullOrEmpty()) {
            requireView().findViewById<LuxButton>(R.id.dialog_base_cancel).visibility = View.VISIBLE;
            requireView().findViewById<LuxButton>(R.id.dialog_base_cancel).text = cancelText;
        }
        if (!sureText.isNullOrEmpty()) {
            requireView().findViewById<LuxButton>(R.id.dialog_base_sure).visibility = View.VISIBLE;
            requireView().findViewById<LuxButton>(R.id.dialog_base_sure).text = sureText;
        }
        contentColor?.let {
            requireView().findViewById<TextView>(R.id.dialog_base_content).setTextColor(
                ContextCompat.getColor(
                    requireView().findViewById<TextView>(R.id.dialog_base_content).context, it
                )
            );
        }
        AppMethodBeat.o(3264);
    }

    override fun onClick(v:View?){
        AppMethodBeat.i(3265);
        super.onClick(v);
        val id = v?.id;
        if (id == R.id.dialog_base_sure) {
            listener?.onSure();
            // The sure button closes the dialog only when isAutoDismiss allows it, while cancel
            // always closes it.
            if (isAutoDismiss()) {
                dismissDialog();
            }
        } else if (id == R.id.dialog_base_cancel) {
            listener?.onCancel();
            dismissDialog();
        }
        AppMethodBeat.o(3265);
    }

    override fun onDestroyView(){
        AppMethodBeat.i(3268);
        super.onDestroyView();
        AppMethodBeat.o(3268);
    }
}
