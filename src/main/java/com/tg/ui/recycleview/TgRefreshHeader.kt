/*
 * Pull-to-refresh header that draws the same spinning 22 by 22 icon as the footer. Construction
 * builds the icon and its infinite rotation once. The refresh layout then calls onStartAnimator to
 * spin, onFinish to fade the icon out and back while the spin stops, and onStateChanged to restore
 * the image once RefreshFinish gives way to None. Separately, findCachedView memoizes findViewById
 * results in a map that clearViewCache empties.
 */
package com.tg.ui.recycleview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.lux.utils.DensityUtils2
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleComponent
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import res.R

class TgRefreshHeader(context: Context, attrs: AttributeSet? = null) : SimpleComponent(context, attrs, 0), RefreshHeader {
    private var loadingIcon: ImageView? = null

    private var rotateAnimation: RotateAnimation? = null

    private var viewCache: HashMap<Int, View?>? = null

    init {
        AppMethodBeat.i(7115)
        setupView(context)
        AppMethodBeat.o(7115)
    }

    private fun setupView(context: Context) {
        AppMethodBeat.i(7109)
        gravity = Gravity.CENTER_HORIZONTAL
        loadingIcon = ImageView(context)
        loadingIcon?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.cy))
        // Rotation runs from 0 to 360 degrees about the icon's centre, since both pivots are
        // RELATIVE_TO_SELF at 0.5. Its 1000 ms linear, infinitely repeating loop gives one steady
        // turn per second until it is cleared.
        rotateAnimation = RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        rotateAnimation?.let {
            it.interpolator = LinearInterpolator()
            it.duration = 1000
            it.repeatCount = Animation.INFINITE
        }
        val lp = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The explicit 22 by 22 size replaces the WRAP_CONTENT values passed above. The 16 top and
        // bottom margins give the header its padding around the icon.
        lp.width = DensityUtils2.dp2px(22f)
        lp.height = DensityUtils2.dp2px(22f)
        lp.setMargins(0, DensityUtils2.dp2px(16f), 0, DensityUtils2.dp2px(16f))
        addView(loadingIcon, lp)
        AppMethodBeat.o(7109)
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        AppMethodBeat.i(7111)
        loadingIcon?.setImageResource(R.drawable.cy)
        // Clearing before starting restarts the spin from 0 degrees, even if an earlier rotation
        // was still running.
        loadingIcon?.clearAnimation()
        loadingIcon?.startAnimation(rotateAnimation)
        AppMethodBeat.o(7111)
    }


    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        AppMethodBeat.i(7113)
        if (oldState === RefreshState.RefreshFinish && newState === RefreshState.None) {
            loadingIcon?.setImageResource(R.drawable.cy)
        }
        AppMethodBeat.o(7113)
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        AppMethodBeat.i(7114)
        loadingIcon?.animate()?.alpha(0.0f)?.setDuration(300)?.start()
        // The delayed block fires 100 ms into the 300 ms fade-out. It stops the rotation, resets
        // the image and starts fading back to full opacity before the icon becomes fully
        // transparent.
        loadingIcon?.postDelayed({
            AppMethodBeat.i(7007)
            loadingIcon?.clearAnimation()
            loadingIcon?.setImageResource(R.drawable.cy)
            loadingIcon?.animate()?.alpha(1.0f)?.setDuration(300)?.start()
            AppMethodBeat.o(7007)
        }, 100)
        AppMethodBeat.o(7114)
        // Passed back to the refresh layout as the delay, in milliseconds, before the finish is
        // treated as complete.
        return 200
    }

    fun findCachedView(resId: Int): View? {
        AppMethodBeat.i(7119)
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // Null entries are treated as misses, so ids absent from this view are looked up again
        // each time.
        var view: View? = viewCache!![resId]
        if (view == null) {
            view = findViewById(resId)
            viewCache!![resId] = view
        }
        AppMethodBeat.o(7119)
        return view
    }

    fun clearViewCache() {
        AppMethodBeat.i(7121)
        viewCache?.clear()
        AppMethodBeat.o(7121)
    }

}
