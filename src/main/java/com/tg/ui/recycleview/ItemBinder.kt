/*
 * Creates and binds holders for one kind of item. bindHolderWithPayloads does nothing by default
 * beyond its trace calls, so an implementer must override it to act on payload flags.
 */
package com.tg.ui.recycleview

import android.view.ViewGroup
import com.bx.calmelor.trace.core.AppMethodBeat

interface ItemBinder<T, VH : BaseViewHolder> : ItemCounter {
    /**
     * 创建ViewHolder
     */
    fun createHolder(parent: ViewGroup): VH

    fun bindHolder(holder: VH, item: T, position: Int)

    /**
     * 绑定视图
     * 通过payloads可以获取自定义Flag
     */
    fun bindHolderWithPayloads(holder: VH, item: T, position: Int, payloads: List<Any>) {
        AppMethodBeat.i(4871)
        AppMethodBeat.o(4871)
    }
}
