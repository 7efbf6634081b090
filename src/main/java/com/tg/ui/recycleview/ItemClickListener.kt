/*
 * Receives the clicked view with its nullable holder and item.
 */
package com.tg.ui.recycleview

import android.view.View

interface ItemClickListener {
    fun onItemClick(view: View, holder: BaseViewHolder?, item: Any?)
}
