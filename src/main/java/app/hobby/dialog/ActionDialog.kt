/*
 * Shows a three-button confirmation dialog and reports the user's choice to an optional
 * ActionListener. onCreateView inflates the layout. onViewCreated plays the enter animation and
 * routes all three buttons to this fragment's onClick. onClick picks a callback by view id and
 * then dismisses the dialog, so setListener only has to be called before the first tap.
 */
package app.hobby.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.R
import app.dialog.BaseDialogFragment as BaseDialog
import com.bx.calmelor.trace.core.AppMethodBeat

class ActionDialog: BaseDialog() {

    /**
     * Null means no callbacks are made, and every button still dismisses the dialog.
     */
    private var listener: ActionListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AppMethodBeat.i(8447)
        val inflate = inflater.inflate(R.layout.dialog_action, container, false)
        AppMethodBeat.o(8447)
        return inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppMethodBeat.i(8448)
        super.onViewCreated(view, savedInstanceState)
        // Only the inner base layout is animated, not the whole root view; requireView works here
        // because onViewCreated runs after the view exists.
        requireView().findViewById<ConstraintLayout>(R.id.dialog_base_layout).let {
            val animation = AnimationUtils.loadAnimation(it.context, R.anim.dialog_enter)
            it.startAnimation(animation)
        }

        requireView().findViewById<TextView>(R.id.dialog_action_confirm).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.dialog_action_cancel).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.dialog_action_close).setOnClickListener(this)
        AppMethodBeat.o(8448)
    }

    override fun onClick(v: View?) {
        AppMethodBeat.i(8449)
        super.onClick(v)
        when(v?.id) {
            R.id.dialog_action_confirm -> {
                listener?.onConfirm()
                dismiss()
            }
            R.id.dialog_action_cancel -> {
                listener?.onCancel()
                dismiss()
            }
            // Close dismisses without calling either callback, so the listener hears neither
            // confirm nor cancel for this tap.
            R.id.dialog_action_close -> {
                dismiss()
            }
            else -> {}
        }
        AppMethodBeat.o(8449)
    }

    fun setListener(listener: ActionListener?) {
        this.listener = listener
    }

    interface ActionListener {
        fun onConfirm()
        fun onCancel()
    }

    override fun onDestroyView() {
        AppMethodBeat.i(8457)
        super.onDestroyView()
        AppMethodBeat.o(8457)
    }

}
