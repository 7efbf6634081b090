/*
 * Shows the teenager-mode prompt. The confirm button reports onPositive and closes the dialog. The
 * open link reports onOpenTeenagerMode, navigates to the /teenager/open route and then closes the
 * dialog. The listener is read when a tap happens and may be null, in which case the buttons only
 * act locally.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.lux.widget.button.LuxButton
import common.R
import tracker.AutoTrackerHelper

class TeenagerDialog : BaseDialogFragment() {

    private var listener: TeenagerDialogListener? = null

    interface TeenagerDialogListener {
        fun onPositive()
        fun onOpenTeenagerMode()
    }

    fun setListener(listener: TeenagerDialogListener?) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppMethodBeat.i(3010)
        val inflate = inflater.inflate(R.layout.dialog_teenager, container, false)
        AppMethodBeat.o(3010)
        return inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppMethodBeat.i(3011)
        super.onViewCreated(view, savedInstanceState)
        // Confirm only notifies the listener and closes the dialog; it navigates nowhere.
        requireView().findViewById<LuxButton>(R.id.teenager_confirm).setOnClickListener {
            AppMethodBeat.i(3005)
            listener?.onPositive()
            dismiss()
            AutoTrackerHelper.trackViewOnClick(it)
            AppMethodBeat.o(3005)
        }
        // The listener is called before navigation starts and the dismiss comes last, so the
        // caller's callback runs while the dialog is still showing.
        requireView().findViewById<TextView>(R.id.teenager_open).setOnClickListener {
            AppMethodBeat.i(3007)
            listener?.onOpenTeenagerMode()
            ARouter.getInstance().build("/teenager/open").navigation()
            dismiss()
            AutoTrackerHelper.trackViewOnClick(it)
            AppMethodBeat.o(3007)
        }
        AppMethodBeat.o(3011)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(3020)
        super.onDestroyView()
        AppMethodBeat.o(3020)
    }

}
