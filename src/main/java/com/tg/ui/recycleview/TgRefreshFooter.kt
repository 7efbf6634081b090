/*
 * Load-more footer for a RefreshLayout that shows one 22 by 22 icon spinning while loading.
 * setupView builds the icon and an endlessly repeating rotation once, at construction.
 * onStartAnimator restarts that rotation, and onFinish fades the icon out, then after 100 ms stops
 * the spin and fades it back in. onStateChanged resets the image when a finished load returns to
 * None. findCachedView keeps its own id-to-view map, which clearViewCache empties.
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
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import res.R

class TgRefreshFooter(context: Context, attrs: AttributeSet? = null) : SimpleComponent(context, attrs, 0), RefreshFooter {
    private var loadingIcon: ImageView? = null

    private var rotateAnimation: RotateAnimation? = null

    private var viewCache: HashMap<Int, View?>? = null

    init {
        AppMethodBeat.i(6983)
        setupView(context)
        AppMethodBeat.o(6983)
    }

    private fun setupView(context: Context) {
        AppMethodBeat.i(6979)
        gravity = Gravity.CENTER_HORIZONTAL
        loadingIcon = ImageView(context)
        loadingIcon?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.cy))
        // The pivot sits at 0.5 of the icon's own width and height, so it spins about its centre.
        // With a 1000 ms duration and a linear interpolator, that makes one full turn per second
        // at a constant speed.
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
        lp.width = DensityUtils2.dp2px(22f)
        lp.height = DensityUtils2.dp2px(22f)
        lp.setMargins(0, DensityUtils2.dp2px(16f), 0, DensityUtils2.dp2px(16f))
        addView(loadingIcon, lp)
        AppMethodBeat.o(6979)
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        AppMethodBeat.i(6980)
        loadingIcon?.setImageResource(R.drawable.cy)
        // Clearing first drops any rotation still attached, so each start begins again from 0
        // degrees.
        loadingIcon?.clearAnimation()
        loadingIcon?.startAnimation(rotateAnimation)
        AppMethodBeat.o(6980)
    }


    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        AppMethodBeat.i(6981)
        if (oldState === RefreshState.RefreshFinish && newState === RefreshState.None) {
            loadingIcon?.setImageResource(R.drawable.cy)
        }
        AppMethodBeat.o(6981)
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        AppMethodBeat.i(6982)
        loadingIcon?.animate()?.alpha(0.0f)?.setDuration(300)?.start()
        // This runs 100 ms in, before the 300 ms fade-out would end, so the fade back to alpha 1
        // takes over partway through.
        loadingIcon?.postDelayed({
            AppMethodBeat.i(6930)
            loadingIcon?.clearAnimation()
            loadingIcon?.setImageResource(R.drawable.cy)
            loadingIcon?.animate()?.alpha(1.0f)?.setDuration(300)?.start()
            AppMethodBeat.o(6930)
        }, 100)
        AppMethodBeat.o(6982)
        // The layout receives this as the delay, in milliseconds, before it completes the finish.
        return 200
    }

    fun findCachedView(resId: Int): View? {
        AppMethodBeat.i(6985)
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A stored null counts as a miss, so an id that was not found is looked up again on every
        // call.
        var view: View? = viewCache!![resId]
        if (view == null) {
            view = findViewById(resId)
            viewCache!![resId] = view
        }
        AppMethodBeat.o(6985)
        return view
    }

    fun clearViewCache() {
        AppMethodBeat.i(6986)
        viewCache?.clear()
        AppMethodBeat.o(6986)
    }
}
