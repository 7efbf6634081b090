/*
 * Presents a three-way choice dialog that keeps the current pick in the string field gender,
 * seeded from the stored chosenGender preference and changed by taps on three options.
 * onViewCreated starts the enter animation and routes option taps to onClick. It also subscribes
 * throttled click streams for confirm, close and the mask, and all three end in playExitAnimation;
 * confirm first hands the current value to the SelectionListener. The exit animation's end
 * callback sets animationDone and dismisses, so the dialog closes only after that animation ends.
 * setListener must be called first, because onClick ignores option taps while no listener is set.
 */
package app.gender

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.animation.AnimationEndListener
import app.dialog.BaseDialogFragment
import app.storage.UserPreferences as SpUser
import app.tracking.TrackerApi
import com.jakewharton.rxbinding2.view.RxView
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.android.luxalbum.widget.IconfontTextView
import com.velvatra.lux.widget.button.LuxButton
import observer.SimpleObserver
import res.R as AppResources
import java.util.concurrent.TimeUnit

class GenderChooseDialog : BaseDialogFragment() {

    /**
     * Set only through setListener; while it is null, option taps change nothing and confirm
     * reports nothing.
     */
    private var listener: SelectionListener? = null
    /**
     * Set only by the exit animation's end callback; once true, playExitAnimation no longer
     * restarts the exit animation.
     */
    private var animationDone = false
    /**
     * String code for the current pick: onClick writes "1" for the boy option, "0" for girl and
     * "2" for both; onViewCreated overwrites this default with the stored value.
     */
    private var gender = "2"

    /**
     * Receives the value held in gender at the moment confirm is tapped.
     */
    interface SelectionListener {
        fun onGenderSelected(selectedGender: String)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppMethodBeat.i(4520)
        val fragmentView = inflater.inflate(AppResources.layout.dialog_sex_choose, container, false)
        AppMethodBeat.o(4520)
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppMethodBeat.i(4521)
        super.onViewCreated(view, savedInstanceState)

        // The same content container later runs the exit animation in playExitAnimation.
        requireView().findViewById<ConstraintLayout>(AppResources.id.dialog_sex_choose_content)
            .startAnimation(enterAnimation())

        // The dialog itself is the click listener for the three options, so these taps arrive in
        // onClick.
        requireView().findViewById<TextView>(AppResources.id.dialog_sex_choose_boy).setOnClickListener(this)
        requireView().findViewById<TextView>(AppResources.id.dialog_sex_choose_both).setOnClickListener(this)
        requireView().findViewById<TextView>(AppResources.id.dialog_sex_choose_girl).setOnClickListener(this)

        // throttleFirst passes only the first click in each one-second window, so a burst of taps
        // reports the value once before the exit animation starts.
        RxView.clicks(requireView().findViewById<LuxButton>(AppResources.id.dialog_sex_choose_confirm))
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe(object : SimpleObserver<Any>() {
                override fun onNext(o: Any) {
                    AppMethodBeat.i(4516)
                    super.onNext(o)
                    listener?.onGenderSelected(gender)
                    playExitAnimation()
                    AppMethodBeat.o(4516)
                }
            })

        // Close uses a two-second window and never calls the listener.
        RxView.clicks(requireView().findViewById<IconfontTextView>(AppResources.id.dialog_sex_choose_close))
            .throttleFirst(2L, TimeUnit.SECONDS)
            .subscribe(object : SimpleObserver<Any>() {
                override fun onNext(o: Any) {
                    AppMethodBeat.i(4517)
                    super.onNext(o)
                    playExitAnimation()
                    AppMethodBeat.o(4517)
                }
            })

        // A tap on the mask closes the dialog without reporting a value.
        RxView.clicks(requireView().findViewById<ConstraintLayout>(AppResources.id.dialog_sex_choose_mask))
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe(object : SimpleObserver<Any>() {
                override fun onNext(o: Any) {
                    AppMethodBeat.i(4518)
                    super.onNext(o)
                    playExitAnimation()
                    AppMethodBeat.o(4518)
                }
            })

        // gender takes the stored value as is; only "1" and "0" disable an option, and any other
        // value, "2" included, leaves the enabled states as inflated.
        var savedGender = SpUser.getInstance().chosenGender
        gender = savedGender
        if (savedGender == "1") {
            applySelectionBoy()
        } else if (savedGender == "0") {
            applySelectionGirl()
        }

        // Dismissal is tied to the end of the exit animation rather than to the taps themselves.
        exitAnimation().setAnimationListener(object : AnimationEndListener() {
            override fun onFinished() {
                AppMethodBeat.i(4519)
                animationDone = true
                dismiss()
                AppMethodBeat.o(4519)
            }
        })

        AppMethodBeat.o(4521)
    }

    /**
     * The disabled option marks the current pick. For example, tapping girl with a listener set
     * makes gender "0", logs the event, disables girl and enables boy and both.
     */
    override fun onClick(view: View?) {
        AppMethodBeat.i(4522)
        super.onClick(view)

        val viewId = view?.id
        if (viewId == AppResources.id.dialog_sex_choose_boy) {
            if (listener != null) {
                gender = "1"
                trackSelection()
                applySelectionBoy()
            }
        } else if (viewId == AppResources.id.dialog_sex_choose_both) {
            if (listener != null) {
                gender = "2"
                trackSelection()
                // Inline version of the enabled toggling, disabling only the both option.
                requireView().findViewById<TextView>(AppResources.id.dialog_sex_choose_boy).isEnabled = true
                requireView().findViewById<TextView>(AppResources.id.dialog_sex_choose_both).isEnabled = false
                requireView().findViewById<TextView>(AppResources.id.dialog_sex_choose_girl).isEnabled = true
            }
        } else if (viewId == AppResources.id.dialog_sex_choose_girl) {
            if (listener != null) {
                gender = "0"
                trackSelection()
                applySelectionGirl()
            }
        }

        AppMethodBeat.o(4522)
    }

    private fun playExitAnimation() {
        AppMethodBeat.i(4523)
        // The exit animation is not restarted after it has finished once.
        if (!animationDone) {
            requireView().findViewById<ConstraintLayout>(AppResources.id.dialog_sex_choose_content)
                .startAnimation(exitAnimation())
        }
        AppMethodBeat.o(4523)
    }

    /**
     * Logs the same fixed element and page pair for every accepted option tap.
     */
    private fun trackSelection() {
        AppMethodBeat.i(4524)
        TrackerApi.trackEvent("ElementId-29ED436D", "PageId-FB893FD7")
        AppMethodBeat.o(4524)
    }

    /**
     * Disables boy and enables the other two; used both for the stored value and for taps.
     */
    private fun applySelectionBoy() {
        AppMethodBeat.i(4525)
        requireView().findViewById<TextView>(AppResources.id.dialog_sex_choose_boy).isEnabled = false
        requireView().findViewById<TextView>(AppResources.id.dialog_sex_choose_both).isEnabled = true
        requireView().findViewById<TextView>(AppResources.id.dialog_sex_choose_girl).isEnabled = true
        AppMethodBeat.o(4525)
    }

    /**
     * Same as applySelectionBoy, with girl as the disabled option.
     */
    private fun applySelectionGirl() {
        AppMethodBeat.i(4526)
        requireView().findViewById<TextView>(AppResources.id.dialog_sex_choose_boy).isEnabled = true
        requireView().findViewById<TextView>(AppResources.id.dialog_sex_choose_both).isEnabled = true
        requireView().findViewById<TextView>(AppResources.id.dialog_sex_choose_girl).isEnabled = false
        AppMethodBeat.o(4526)
    }

    /**
     * Passing null turns option taps back into no-ops.
     */
    fun setListener(selectionListener: SelectionListener?) {
        this.listener = selectionListener
    }

    override fun onDestroyView() {
        AppMethodBeat.i(4530)
        super.onDestroyView()
        AppMethodBeat.o(4530)
    }
}
