/*
 * Shows the agreement prompt. The body text comes from a string resource and gets two tappable
 * regions, which open the user agreement page and the privacy agreement page through the
 * /webpage/entry route. The agree and disagree controls notify an optional AgreementListener and
 * then close the dialog. onViewCreated does all the wiring, and the search key is swallowed while
 * the dialog is up.
 */
package app.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.widget.button.LuxButton
import common.R
import span.ClickSpanFactory
import tracker.AutoTrackerHelper

class AgreementDialog:BaseDialogFragment(){

    interface AgreementListener {
        fun accept()
        fun refuse()
    }

    /**
     * The click lambdas read this field when a tap happens, not when the buttons are wired, so it
     * may be set any time before a tap. When it is null, the buttons only dismiss.
     */
    private var listener: AgreementListener? = null

    fun setListener(listener: AgreementListener?) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppMethodBeat.i(2857);
        val inflate = inflater.inflate(R.layout.dialog_agreement, container, false);
        AppMethodBeat.o(2857);
        return inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppMethodBeat.i(2860);
        super.onViewCreated(view, savedInstanceState)
        // The !! requires the base class to have a shown dialog by the time the view is created.
        getShownDialog()!!.setOnKeyListener(SearchKeyBlocker);
        val userText = context!!.resources.getString(R.string.agreement_content);
        val builder = SpannableStringBuilder(userText);
        // Both bracketed titles must appear in the resource text. A missing one gives -1, and
        // setSpan then throws IndexOutOfBoundsException.
        val startPoint = userText.indexOf("《用户协议》");
        val endPoint = userText.indexOf("《隐私协议》");
        // Each bracketed title is six characters including both brackets, so start + 6 ends the
        // span just after the closing bracket.
        val endOff = 6;
        builder.setSpan(ClickSpanFactory.create(UserAgreementClickListener), startPoint, startPoint + endOff, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(ClickSpanFactory.create(PrivacyAgreementClickListener), endPoint, endPoint + endOff, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod, the TextView does not pass taps on to click spans inside its
        // text.
        requireView().findViewById<TextView>(R.id.content).movementMethod = LinkMovementMethod.getInstance();
        requireView().findViewById<TextView>(R.id.content).text = builder;
        requireView().findViewById<LuxButton>(R.id.agree).setOnClickListener {
            AppMethodBeat.i(2499)
            listener?.accept()
            dismiss()
            AutoTrackerHelper.trackViewOnClick(it)
            AppMethodBeat.o(2499)
        }
        requireView().findViewById<TextView>(R.id.disagree).setOnClickListener {
            AppMethodBeat.i(2828)
            listener?.refuse()
            dismiss()
            AutoTrackerHelper.trackViewOnClick(it)
            AppMethodBeat.o(2828)
        }
        AppMethodBeat.o(2860);
    }

    override fun onDestroyView() {
        AppMethodBeat.i(2875);
        super.onDestroyView()
        AppMethodBeat.o(2875);
    }

    /**
     * This is a stateless singleton, so one instance is shared by every dialog and keeps no
     * reference to any of them.
     */
    private object PrivacyAgreementClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            AppMethodBeat.i(2121);
            // The address is looked up in ConfigService by key, with the literal address as the
            // second argument.
            ARouter.getInstance().build("/webpage/entry").withString("url",
                ConfigService.getInstance().getString("privacyAgreementUrl", "https://h5.agreement.example/pandora/1560")).navigation()
            AutoTrackerHelper.trackViewOnClick(v)
            AppMethodBeat.o(2121);
        }
        init {
            AppMethodBeat.i(2125);
            AppMethodBeat.o(2125);
        }
    }

    /**
     * Works the same as the privacy handler, but uses the user agreement key and its literal.
     */
    private object UserAgreementClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            AppMethodBeat.i(2113);
            ARouter.getInstance().build("/webpage/entry").withString("url",
                ConfigService.getInstance().getString("userAgreementUrl", "https://h5.agreement.example/pandora/1559")).navigation()
            AutoTrackerHelper.trackViewOnClick(v)
            AppMethodBeat.o(2113);
        }
        init {
            AppMethodBeat.i(2116);
            AppMethodBeat.o(2116);
        }
    }

    private object SearchKeyBlocker : DialogInterface.OnKeyListener {
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            // Returning true consumes the event, so only KEYCODE_SEARCH is blocked. Any other key,
            // back included, gets false and keeps its usual handling.
            return keyCode == KeyEvent.KEYCODE_SEARCH;
        }
        init {
            AppMethodBeat.i(2107);
            AppMethodBeat.o(2107);
        }
    }
}
