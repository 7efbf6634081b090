package basedialog

import app.gift.select.BaseDialogFragment

/**
 * Base of the bottom reward panels (emoji, gift): the panel gives its window style and whether a
 * touch outside closes it.
 */
abstract class BaseGiftDialog : BaseDialogFragment() {

    /** 1: a borderless window that the layout fills; 0: the platform's untitled dialog. */
    open fun getDialogStyle(): Int = 0

    open fun canceledOnTouchOutside(): Boolean = true

    override fun usesDefaultStyle(): Boolean = getDialogStyle() == 0

    override fun isCancelableOnTouchOutside(): Boolean = canceledOnTouchOutside()
}
