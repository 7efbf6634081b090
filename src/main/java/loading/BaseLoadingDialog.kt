/*
 * A DialogFragment base for loading indicators. Subclasses give a layout and set up its views once
 * it is inflated. Callers open it with showLoading and close it with dismissLoading; both check
 * isAdded, so repeated calls do nothing. The stored listener hears each dismissal.
 */
package loading

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Loading dialog base: inflates getLayoutId(), calls initView(), and is shown and closed through
 * showLoading/dismissLoading; a dismiss listener set before the dialog exists is handed on when
 * it is dismissed.
 */
abstract class BaseLoadingDialog : DialogFragment() {

    private var dismissListener: DialogInterface.OnDismissListener? = null

    abstract fun getLayoutId(): Int

    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Theme 0 keeps the default dialog theme and only removes the title.
        setStyle(STYLE_NO_TITLE, 0)
        isCancelable = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onStart() {
        super.onStart()
        // This is done in onStart because the dialog and its window exist by then. Back still
        // cancels, since isCancelable is true, but a touch outside does not.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        dismissListener = listener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }

    fun showLoading(manager: FragmentManager) {
        // isAdded prevents a second show while one is already up. After the manager has saved its
        // state, show would throw IllegalStateException, so the call is skipped instead.
        if (!isAdded && !manager.isStateSaved) {
            show(manager, javaClass.simpleName)
        }
    }

    fun dismissLoading() {
        if (isAdded) {
            // Allowing state loss lets the dialog close even after the host has saved its state,
            // where a plain dismiss would throw.
            dismissAllowingStateLoss()
        }
    }
}
