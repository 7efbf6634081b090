/*
 * Backs a RecyclerView adapter with an AsyncListDiffer. submitList diffs the new list on a
 * background thread, and AdapterListUpdateCallback turns the result into insert, remove, move and
 * change notifications on this adapter. getItem and getItemCount always read the differ's current
 * list. The default item callback routes each comparison to the overridable areItemsTheSame and
 * areContentsTheSame.
 */
package com.tg.ui.recycleview

import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bx.calmelor.trace.core.AppMethodBeat

abstract class DiffListAdapter<DATA, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH> {
    private var diffCallback: DiffUtil.ItemCallback<DATA> = object : DiffUtil.ItemCallback<DATA>() {
        override fun areItemsTheSame(oldItem: DATA & Any, newItem: DATA & Any): Boolean {
            AppMethodBeat.i(4120)
            val areItemsTheSame = this@DiffListAdapter.areItemsTheSame(oldItem, newItem)
            AppMethodBeat.o(4120)
            return areItemsTheSame
        }

        override fun areContentsTheSame(oldItem: DATA & Any, newItem: DATA & Any): Boolean {
            AppMethodBeat.i(4121)
            val areContentsTheSame = this@DiffListAdapter.areContentsTheSame(oldItem, newItem)
            AppMethodBeat.o(4121)
            return areContentsTheSame
        }
    }

    private val differ: AsyncListDiffer<DATA>

    constructor() : super() {
        differ = AsyncListDiffer(
            AdapterListUpdateCallback(this),
            AsyncDifferConfig.Builder(diffCallback).build()
        )
    }

    /**
     * The given callback is handed to the differ directly, so this adapter's areItemsTheSame and
     * areContentsTheSame overrides are not consulted on this path.
     */
    constructor(diffCallback: DiffUtil.ItemCallback<DATA>) : super() {
        this.diffCallback = diffCallback
        differ = AsyncListDiffer(
            AdapterListUpdateCallback(this),
            AsyncDifferConfig.Builder(diffCallback).build()
        )
    }

    open fun submitList(list: List<DATA>?) {
        differ.submitList(list)
    }

    fun getItem(position: Int): DATA {
        return differ.currentList.get(position)
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    open fun areItemsTheSame(oldItem: DATA, newItem: DATA): Boolean {
        return oldItem == newItem
    }

    open fun areContentsTheSame(oldItem: DATA, newItem: DATA): Boolean {
        // Returning true means any two items matched by areItemsTheSame count as unchanged, so
        // they get no change notification unless this is overridden.
        return true
    }

}
