/*
 * Extension functions that wrap Kotlin lambdas in the view's listener interfaces, so callers can
 * register click and long-click handlers for whole items and for child views. Each returns the
 * receiver, so calls can be chained. The long-click variants pass the lambda's Boolean straight
 * back as the listener's return value.
 */
package com.tg.ui.recycleview

import android.view.View

@JvmOverloads
fun SmartRecycleView.withTag(tag: String? = null): SmartRecycleView {
    return this
}


fun SmartRecycleView.setOnItemClick(
    itemClick: (BaseViewHolder, Any) -> Unit,
): SmartRecycleView {
    // The lambda receives the holder and its data untyped, so callers cast the data themselves.
    setItemBindListener(object : OnItemClickListener {
        override fun onItemClick(holder: BaseViewHolder, data: Any) {
            itemClick(holder, data)
        }
    })
    return this
}

fun SmartRecycleView.setOnItemLongClick(
    itemLongClick: (BaseViewHolder, Any) -> Boolean,
): SmartRecycleView {
    setItemPredicate(object : OnItemLongClickListener {
        override fun onItemLongClick(holder: BaseViewHolder, data: Any): Boolean {
            return itemLongClick(holder, data)
        }
    })
    return this
}


fun SmartRecycleView.setOnItemChildClick(onItemChildClick: (View?, BaseViewHolder, Any) -> Unit):SmartRecycleView {
    setItemClickListener(object : ItemClickListener {
        override fun onClick(childView: View?, holder: BaseViewHolder, data: Any) {
            onItemChildClick(childView, holder, data)
        }
    })
    return this
}


fun SmartRecycleView.setOnItemChildLongClick(onItemChildLongClick: (View?, BaseViewHolder, Any) -> Boolean): SmartRecycleView {
    setItemLongClickListener(object : ItemLongClickListener {
        override fun onLongClick(childView: View?, holder: BaseViewHolder, data: Any): Boolean {
            return onItemChildLongClick(childView, holder, data)
        }
    })
    return this
}
