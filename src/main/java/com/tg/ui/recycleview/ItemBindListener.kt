/*
 * Callback that receives a holder and its item, both nullable.
 */
package com.tg.ui.recycleview

interface ItemBindListener {
    fun onBind(holder: BaseViewHolder?, item: Any?)
}
