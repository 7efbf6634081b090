/*
 * Base RecyclerView adapter that owns one mutable list and keeps RecyclerView notifications in
 * step with every change to it. Whole-list replacement goes through setDataInternal, which either
 * swaps the list and refreshes everything or hands off to diffUpdate. diffUpdate asks the
 * overridable areItemsTheSame, areContentsTheSame and getChangePayload hooks to compare items. The
 * single-item and batch edit methods change the list in place and send matching fine-grained
 * notifications.
 */
package com.tg.ui.recycleview

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

abstract class DataRecycleAdapter<DATA, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    /**
     * Stays null until data is first supplied, and every accessor treats null as an empty list.
     */
    private var data: MutableList<DATA>? = null

    // 设置数据源
    protected fun setData(list: MutableList<DATA>?) {
        data = list
    }

    protected fun getData(): MutableList<DATA>? = data

    // 获取数据源
    open val dataList: MutableList<DATA>?
        get() = data


    // 获取数据总数
    val dataCount: Int
        get() = dataList?.size ?: 0

    override fun getItemCount(): Int = data?.size ?: 0

    open fun getItem(position: Int): DATA? {
        // Out-of-range or negative positions return null instead of throwing, which move relies on
        // to bail out.
        return if (data != null && position >= 0 && position < data!!.size) data?.get(position) else null
    }

    // 设置新数据（局部刷新）
    open fun setData(newData: List<DATA>?, useOriginList: Boolean = false) {
        setDataInternal(newData, useOriginList,true)
    }


    protected fun setDataInternal(newData: List<DATA>?, useOriginList: Boolean = false, copyNewData: Boolean = false ) {
        // A null or empty list leaves the current data and views untouched, so this path never
        // clears the adapter; clear does that.
        if (newData.isNullOrEmpty()) return // 安全检查

        val oldData = data

        // With old [A, B] and new [B, C], the diff path runs and sends one removal and one
        // insertion. When the adapter is empty or useOriginList is true, the list is swapped and
        // fully refreshed.
        if (!oldData.isNullOrEmpty() && !useOriginList) {
            diffUpdate(newData, copyNewData)
        } else {
            // Without copying, the adapter shares the caller's MutableList, and later outside
            // edits change what is shown with no notification.
            data = if (!copyNewData && newData is MutableList<DATA>) newData else newData.toMutableList()
            notifyDataSetChanged()
        }
    }
    // 差异更新
    protected fun diffUpdate(list: List<DATA>, copyNewData: Boolean = true) {
        // 保留旧列表，分发更新时仍需按旧位置取数据
        val oldData = data

        // The callbacks index into the captured old list and the new argument, not the field,
        // because the field is reassigned before the updates are dispatched.
        val diffCallback = object : DiffUtil.Callback() {
            override fun getOldListSize(): Int = oldData?.size ?: 0
            override fun getNewListSize(): Int = list.size
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return this@DataRecycleAdapter.areItemsTheSame(oldData!![oldItemPosition], list[newItemPosition])
            }
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return this@DataRecycleAdapter.areContentsTheSame(oldData!![oldItemPosition], list[newItemPosition])
            }

            override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
                return this@DataRecycleAdapter.getChangePayload(oldData!![oldItemPosition], list[newItemPosition])
            }
        }

        val diffResult = DiffUtil.calculateDiff(diffCallback)
        // 关键保证：同步更新列表内容
        data = if (!copyNewData && list is MutableList<DATA>) list else list.toMutableList()
        diffResult.dispatchUpdatesTo(this)
    }

    open fun setData2(newData: List<DATA>?) {
        // Same as setData(newData): copies the list and diffs it against the current data.
        setData(newData, false)
    }


    // 默认使用equals()
    open fun areItemsTheSame(oldItem: DATA, newItem: DATA): Boolean {
        // A null old item matches only a null new item.
        return oldItem?.equals(newItem) ?: (oldItem === newItem)
    }

    open fun areContentsTheSame(oldItem: DATA, newItem: DATA): Boolean {
        // Equal but distinct objects count as changed, so the diff reports them for rebinding.
        return oldItem === newItem // 默认比较对象引用
    }

    // 定义内容变化时的差异负载
    open fun getChangePayload(oldItem: DATA, newItem: DATA): Any? {
        return null // 默认不返回负载
    }

    // 批量添加数据
    fun addAll(items: Collection<DATA>?) {
        if (items.isNullOrEmpty()) return

        if (data.isNullOrEmpty()) {
            data = items.toMutableList()
            notifyDataSetChanged()
        } else {
            // With 3 items, adding 2 reports an insertion at positions 3 and 4.
            val start = size()
            data?.addAll(items)
            notifyItemRangeInserted(start, items.size)
        }
    }

    // 批量添加数据到指定位置
    fun addAll(position: Int, items: Collection<DATA>?) {
        if (items.isNullOrEmpty()) return

        // The position argument is ignored when the list is empty.
        if (data.isNullOrEmpty()) {
            data = items.toMutableList()
            notifyDataSetChanged()
        } else {
            data?.addAll(position, items)
            notifyItemRangeInserted(position, items.size)
        }
    }

    // 添加单个数据
    fun add(item: DATA?) {
        if (item == null) return

        if (data.isNullOrEmpty()) {
            data = mutableListOf(item)
            notifyItemChanged(0)
        } else {
            val pos = size()
            data?.add(item)
            notifyItemInserted(pos)
        }
    }

    // 添加单个数据到指定位置
    fun insert(position: Int, item: DATA?) {
        if (item == null) return

        if (data.isNullOrEmpty()) {
            data = mutableListOf(item)
            notifyItemChanged(0)
        } else {
            data?.add(position, item)
            notifyItemInserted(position)
        }
    }

    // 移除单个数据
    open fun remove(item: DATA?) {
        if (item == null || data.isNullOrEmpty()) return

        // Matches by equals, and only the first equal item is removed.
        val pos = indexOf(item)
        if (pos >= 0) {
            data?.removeAt(pos)
            notifyItemRemoved(pos)
        }
    }

    // 移除单个数据
    open fun removeAt(position: Int) {
        if (position < 0 || position >= size()) return
        data?.removeAt(position)
        notifyItemRemoved(position)
    }

    // 移动数据
    fun move(fromPosition: Int, toPosition: Int) {
        val movingItem = getItem(fromPosition) ?: return

        // 检查toPosition的前后位置，防止越界
        if (toPosition < 0 || toPosition >= size()) {
            return
        }

        // 移动数据
        data?.remove(movingItem)
        data?.add(toPosition, movingItem)

        notifyItemMoved(fromPosition, toPosition)
    }


    // 替换（set）单个数据
    fun set(position: Int, item: DATA?) {
        if (item == null || data.isNullOrEmpty() || position < 0 || position >= size()) return
        data?.set(position, item)
        notifyItemChanged(position)
    }

    // 替换（set）单个数据
    fun replace(oldItem: DATA?, newItem: DATA?) {
        if (newItem == null || data.isNullOrEmpty() || oldItem == null) return
        val pos = indexOf(oldItem)
        if (pos >= 0) {
            data?.set(pos, newItem)
            notifyItemChanged(pos)
        }
    }

    // 清空数据
    fun clear() {
        if (data.isNullOrEmpty()) return
        data?.clear()
        notifyDataSetChanged()
    }

    // 内部工具方法
    protected fun size(): Int = data?.size ?: 0

    protected fun indexOf(item: DATA?): Int = data?.indexOf(item) ?: -1

    /**
     * 移除多个数据（全部按差异刷新）
     */
    open fun removeAll(items: Collection<DATA>?) {
        if (items.isNullOrEmpty() || data.isNullOrEmpty() ) return
        // Works on a copy, so the diff can compare the untouched current list with the result,
        // from which every item equal to one in items is removed.
        val newData = data!!.toMutableList()
        newData.removeAll(items)
        diffUpdate(newData)

    }

}
