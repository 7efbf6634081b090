/*
 * Extends SoftEditText with the three standard view constructors and a context menu handler that
 * passes every menu item id unchanged to the superclass, so menu actions behave as in
 * SoftEditText.
 */
package com.tg.timeline.plaza.view

import android.content.Context
import android.util.AttributeSet
import com.elralix.ui.widget.SoftEditText

class RemoveSpanEditText : SoftEditText {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onTextContextMenuItem(id: Int): Boolean {
        return super.onTextContextMenuItem(id)
    }


}
