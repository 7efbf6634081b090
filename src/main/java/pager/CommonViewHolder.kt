package pager

import android.util.SparseArray
import android.view.View

/**
 * Holds one pager page's view and finds its children by id, keeping each found child.
 */
class CommonViewHolder(val itemView: View) {
    private val views = SparseArray<View>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(id: Int): T {
        var view = views.get(id)
        if (view == null) {
            view = itemView.findViewById(id)
            views.put(id, view)
        }
        return view as T
    }
}
