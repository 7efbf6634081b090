package basedialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Base of the layout-driven dialogs: the layout of getLayoutId() becomes mRootView, initViews()
 * binds it, and onStart places the window at getGravity(), as tall as getHeightRatio() of the
 * screen (0 keeps it wrapping its content).
 */
abstract class BaseDialogFragment : DialogFragment() {
    protected lateinit var mRootView: View

    val rootView: View
        get() = mRootView

    abstract fun getLayoutId(): Int

    abstract fun initViews()

    open fun getGravity(): Int = Gravity.CENTER

    open fun getHeightRatio(): Float = 0f

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mRootView = inflater.inflate(getLayoutId(), container, false)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setGravity(getGravity())
        val ratio = getHeightRatio()
        val height = if (ratio > 0) (resources.displayMetrics.heightPixels * ratio).toInt() else WindowManager.LayoutParams.WRAP_CONTENT
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height)
    }

    fun show(manager: FragmentManager?) {
        if (manager == null || manager.isStateSaved) {
            return
        }
        show(manager, javaClass.simpleName)
    }
}
