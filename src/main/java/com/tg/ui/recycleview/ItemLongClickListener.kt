/*
 * Long-click callback for a view, holder and item, returning a Boolean.
 */
package com.tg.ui.recycleview

import android.view.View

interface ItemLongClickListener {
    fun onItemLongClick(view: View, holder: BaseViewHolder?, item: Any?): Boolean
}
