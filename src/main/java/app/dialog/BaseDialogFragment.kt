package app.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import common.R

/**
 * DialogFragment base of the app dialogs: the subclass inflates its own view and routes its
 * buttons to onClick; the window has no title and a transparent background so the layout draws
 * the dialog itself.
 */
abstract class BaseDialogFragment : DialogFragment(), View.OnClickListener {

    private var enter: Animation? = null
    private var exit: Animation? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onClick(v: View?) {}

    /** Whether the sure button closes the dialog after its callback. */
    open fun isAutoDismiss(): Boolean = true

    fun getShownDialog(): Dialog? = dialog

    fun dismissDialog() {
        if (isAdded) {
            dismissAllowingStateLoss()
        }
    }

    fun show(manager: FragmentManager) {
        show(manager, javaClass.simpleName)
    }

    /** Slides the content in; one instance per dialog, so a listener set on it stays. */
    fun enterAnimation(): Animation =
        enter ?: AnimationUtils.loadAnimation(requireContext(), R.anim.lux_content_enter).also { enter = it }

    fun exitAnimation(): Animation =
        exit ?: AnimationUtils.loadAnimation(requireContext(), R.anim.lux_content_exit).also { exit = it }
}
