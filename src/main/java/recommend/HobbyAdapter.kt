/*
 * Binds each hobby into one grid cell with an icon, a name and, for one tag value, a setGone call
 * on a further view; a null item leaves the cell untouched.
 */
package recommend

import com.bx.calmelor.trace.core.AppMethodBeat
import com.mt.network.model.Hobby
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import hm.R

class HobbyAdapter : BaseQuickAdapter<Hobby, BaseViewHolder>(R.layout.fd) {
    override fun convert(helper: BaseViewHolder, item: Hobby?) {
        AppMethodBeat.i(4332)
        item?.let {
            val ivIcon = helper.getView<YppImageView>(R.id.cZ)
            // A null or empty icon URL skips the load call entirely.
            if(!it.hobbyIcon.isNullOrEmpty()){
                ivIcon.loadUrl(it.hobbyIcon)
            }
            helper.setText(R.id.df, it.hobbyName)
            if (item.tag == 1) helper.setGone(R.id.da, true)
        }
        AppMethodBeat.o(4332)
    }
}
