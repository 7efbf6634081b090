package com.velvatra.lux.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * DialogFragment base of the lux menu-style dialogs: a style, a layout, bindViews() and
 * initClickListeners() on the inflated view, and the window parameters applied on start.
 */
abstract class BaseDialog : DialogFragment() {

    companion object {
        /** Full-window transparent dialog; the subclass's root view draws the dim and content. */
        const val DIALOG_STYLE = android.R.style.Theme_Translucent_NoTitleBar
    }

    abstract fun getLayoutId(): Int

    open fun getDialogStyle(): Int = DIALOG_STYLE

    open fun isDialogCancelable(): Boolean = true

    open fun applyWindowParams(window: Window?) {}

    open fun bindViews(view: View) {}

    open fun initClickListeners(view: View) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, getDialogStyle())
        isCancelable = isDialogCancelable()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        initClickListeners(view)
    }

    override fun onStart() {
        super.onStart()
        applyWindowParams(dialog?.window)
    }

    fun show(fragmentManager: FragmentManager) = show(fragmentManager, javaClass.simpleName)
}
