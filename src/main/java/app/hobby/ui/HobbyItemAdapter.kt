/*
 * Binds hobby items that show a name and an icon, and gives each item view an endless up-and-down
 * floating animation. convert fills in the text and chooses a loaded or default icon. It then
 * starts the animation only for views whose tag is still empty, and startIconAnimation stores the
 * animator in that tag.
 */
package app.hobby.ui

import android.animation.ObjectAnimator
import android.view.View
import app.R
import app.util.DelayUtils
import com.bx.calmelor.trace.core.AppMethodBeat
import com.tg.login.network.model.UserHobbyModel
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class HobbyItemAdapter : BaseQuickAdapter<UserHobbyModel, BaseViewHolder>(R.layout.adapter_hobby_item){

    override fun convert(helper: BaseViewHolder, item: UserHobbyModel?) {
        AppMethodBeat.i(8217)
        val iconImg = helper.getView(R.id.adapter_hobby_item_icon) as YppImageView
        // A null item leaves the recycled view's previous name and icon in place.
        item?.let {
            helper.setText(R.id.adapter_hobby_item_name, item.hobbyName)
            if (!item.hobbyIcon.isNullOrEmpty()) {
                iconImg.loadUrl(item.hobbyIcon)
            } else {
                iconImg.setImageResource(R.drawable.ic_hobby_default)
            }
        }
        val convertView = helper.itemView
        // The running animator is stored as the tag so each item view is animated only once
        if (convertView.tag == null) {
            startIconAnimation(convertView)
        }
        AppMethodBeat.o(8217)
    }

    private fun startIconAnimation(view: View){
        AppMethodBeat.i(8221)
        // The keyframes move the view 5 pixels up, back, 5 down and back within each 2500 ms
        // cycle; a repeatCount of -1 repeats this without end.
        val valueAnimator = ObjectAnimator.ofFloat(view, "translationY", 0f, -5f, 0.0f, 5f, 0.0f)?.also {
            it.repeatCount = -1
        }?.also {
            it.target = view
        }?.also {
            it.setDuration(2500)
        }?.also {
            it.startDelay = DelayUtils.delayOf(1000L)
        }?.also {
            it.start()
        }
        view.tag = valueAnimator

        AppMethodBeat.o(8221)
    }

}
