/*
 * Holds one RecyclerView item view, caches its child views by id, and collects the child views
 * that should get click and long-click handling. findView fills a lazily created SparseArray the
 * first time each id is looked up. addClickViewById and addLongClickViewById feed findView's
 * results into two nullable sets, which other code reads back through the getters.
 */
package com.tg.ui.recycleview

import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bx.calmelor.trace.core.AppMethodBeat

open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Stays null until the first non-null view is added or a set is assigned, so anything reading
     * getClickViews or getLongClickViews must handle null.
     */
    private var clickViews: HashSet<View>? = null
    private var longClickViews: HashSet<View>? = null
    private val lazyViews = lazy { SparseArray<View>() }

    init {
        AppMethodBeat.i(4576)
        AppMethodBeat.o(4576)
    }

    fun getClickViews() = clickViews

    fun setClickViews(list: HashSet<View>?) {
        clickViews = list
    }

    fun getLongClickViews() = longClickViews

    fun setLongClickViews(list: HashSet<View>?) {
        longClickViews = list
    }

    open fun release() {

    }

    /**
     * View绑定工具
     */
    fun <T : View> findView(viewId: Int): T? {
        AppMethodBeat.i(4567)
        if (viewId == -1) {
            AppMethodBeat.o(4567)
            return null
        }
        // A cached entry is returned without another findViewById. An id that finds nothing is
        // never stored, so each later call for it searches the hierarchy again.
        var view = views[viewId]
        if (view == null) {
            view = itemView.findViewById<T>(viewId) ?: run {
                AppMethodBeat.o(4567)
                return null
            }
            views.put(viewId, view)
        }
        AppMethodBeat.o(4567)
        return view as T
    }

    private val views: SparseArray<View>
        get() {
            AppMethodBeat.i(4564)
            val value = lazyViews.value
            AppMethodBeat.o(4564)
            return value
        }

    open fun addClickView(view: View?) {
        AppMethodBeat.i(4569)
        view?.let {
            clickViews = clickViews ?: HashSet()
            clickViews!!.add(it)
        }
        AppMethodBeat.o(4569)
    }

    fun addClickViewById(viewId: Int) {
        AppMethodBeat.i(4570)
        addClickView(findView(viewId))
        AppMethodBeat.o(4570)
    }

    fun addLongClickViewById(viewId: Int) {
        AppMethodBeat.i(4572)
        addLongClickView(findView(viewId))
        AppMethodBeat.o(4572)
    }

    open fun addLongClickView(view: View?) {
        AppMethodBeat.i(4574)
        view?.let {
            longClickViews = longClickViews ?: HashSet()
            longClickViews!!.add(it)
        }
        AppMethodBeat.o(4574)
    }
}
