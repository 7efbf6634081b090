/*
 * Binds the picker grid's slots: real hobbies are drawn with a remove button, and placeholder
 * entries get a fixed hint and icon. Clicks on the remove button go to the adapter's item-child
 * click listener, which HobbyPickerDialog sets to a HobbyClickListener.
 */
package app.hobby.ui

import app.R
import com.bx.calmelor.trace.core.AppMethodBeat
import com.tg.login.network.model.UserHobbyModel
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class HobbySelectAdapter(data: ArrayList<UserHobbyModel>?) : BaseQuickAdapter<UserHobbyModel, BaseViewHolder>(R.layout.adapter_hobby, data) {

    init {
        AppMethodBeat.i(8191)
        AppMethodBeat.o(8191)
    }

    override fun convert(helper: BaseViewHolder, item: UserHobbyModel?) {
        AppMethodBeat.i(8189)
        // Registered on every bind, but the button is hidden on placeholder slots, so placeholders
        // cannot be removed.
        helper.addOnClickListener(R.id.adapter_hobby_remove)
        val iconImg = helper.getView(R.id.adapter_hobby_icon) as YppImageView
        item?.let {
            item.apply {
                // Placeholder slots show the "to add" hint and hide the remove button
                if (playHold) {
                    helper.setText(R.id.adapter_hobby_name, "待添加")
                    helper.setVisible(R.id.adapter_hobby_remove, false)
                    iconImg.setImageResource(R.drawable.ic_hobby_placeholder)
                } else {
                    helper.setText(R.id.adapter_hobby_name, hobbyName)
                    helper.setVisible(R.id.adapter_hobby_remove, true)
                    // An empty or null icon URL falls back to the default drawable instead of
                    // attempting a load.
                    if (!hobbyIcon.isNullOrEmpty()) {
                        iconImg.loadUrl(hobbyIcon)
                    } else {
                        iconImg.setImageResource(R.drawable.ic_hobby_default)
                    }
                }
            }
        }
        AppMethodBeat.o(8189)
    }
}
