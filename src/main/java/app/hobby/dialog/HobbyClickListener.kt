/*
 * Handles taps on a slot's remove button in the hobby picker grid. It reports the removed hobby to
 * the picker's listener and replaces the slot with a trailing placeholder, so the grid keeps its
 * slot count. Once the host activity's candyCount is zero, it switches the grid to the empty
 * state.
 */
package app.hobby.dialog

import android.view.View
import app.R
import app.hobby.ui.HobbySelectAdapter
import com.bx.calmelor.trace.core.AppMethodBeat
import com.tg.login.activity.UserGuideActivity
import com.tg.login.network.model.UserHobbyModel
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class HobbyClickListener(
    private val list: ArrayList<UserHobbyModel>,
    private val hobbySelectAdapter: HobbySelectAdapter,
    private val dialog: HobbyPickerDialog
    ) : BaseQuickAdapter.OnItemChildClickListener {

    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
        AppMethodBeat.i(8624)
        when (view.id) {
            R.id.adapter_hobby_remove -> {
                // The item is read before it is removed, so the listener receives the hobby that
                // was actually tapped.
                dialog.listener?.onHobbySelected(hobbySelectAdapter.getItem(i) as UserHobbyModel)
                // Replace the removed entry with a placeholder at the end
                adapter.remove(i)
                adapter.addData(adapter.data.size, UserHobbyModel("", 0, "", true))
                // This cast requires the dialog to be hosted by UserGuideActivity; any other
                // activity makes it throw.
                if (((dialog.activity) as UserGuideActivity).candyCount == 0) {
                    hobbySelectAdapter.setNewData(null)
                    hobbySelectAdapter.setEmptyView(dialog.lazyItemView)
                    dialog.emptyView?.visibility = View.VISIBLE
                }
            }
            else -> {}
        }
        AppMethodBeat.o(8624)
    }

}
