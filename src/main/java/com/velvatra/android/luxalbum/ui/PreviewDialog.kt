/*
 * Shows a dialog fragment whose layout holds one image view, which plays an APNG animation built
 * from a raw resource.
 */
package com.velvatra.android.luxalbum.ui

import res.R
import android.widget.ImageView
import apng.ApngDrawable
import app.gift.select.BaseDialogFragment
import com.bx.calmelor.trace.core.AppMethodBeat

class PreviewDialog : BaseDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.dialog_preview
    }

    override fun initViews() {
        AppMethodBeat.i(15354)
        // A new drawable is built each time the views are set up and is assigned to preview_image.
        // It plays with a loop count of 0.
        val drawable = ApngDrawable.create(context, R.raw.preview_animation)
        drawable.setLoopCount(0)
        mRootView.findViewById<ImageView>(R.id.preview_image).setImageDrawable(drawable)
        AppMethodBeat.o(15354)
    }

    override fun usesDefaultStyle(): Boolean {
        return false
    }

    /**
     * Returns 0 as the dim amount the base dialog applies behind this one.
     */
    override fun getDimAmount(): Float {
        return 0f
    }

    override fun onDestroyView() {
        AppMethodBeat.i(15358)
        super.onDestroyView()
        AppMethodBeat.o(15358)
    }

    companion object Factory {
        /**
         * No arguments are needed, so the factory only constructs the fragment.
         */
        fun newInstance(): PreviewDialog {
            AppMethodBeat.i(15333)
            val fragment = PreviewDialog()
            AppMethodBeat.o(15333)
            return fragment
        }
    }
}
