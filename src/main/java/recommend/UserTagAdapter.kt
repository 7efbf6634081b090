/*
 * Binds one user's tag row: a gender icon beside the age text, the constellation, and a distance
 * field shown only when a distance string exists.
 */
package recommend

import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bx.calmelor.trace.core.AppMethodBeat
import com.mt.network.model.UserBasicInfoDTO
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import hm.R

class UserTagAdapter : BaseQuickAdapter<UserBasicInfoDTO, BaseViewHolder>(R.layout.fe) {

    override fun convert(helper: BaseViewHolder, itemData: UserBasicInfoDTO?) {
        AppMethodBeat.i(4334)
        itemData?.let { item ->
            val tvGender = helper.getView<TextView>(R.id.dh)
            var genderDrawable: Drawable? = null
            // Gender 1 loads drawable js and every other value loads ju; either one is sized to
            // its minimum width and height before being placed left of the age text.
            if (item.gender == 1) {
                genderDrawable = ContextCompat.getDrawable(mContext, R.drawable.js)
                genderDrawable?.setBounds(
                    0,
                    0,
                    genderDrawable.minimumWidth,
                    genderDrawable.minimumHeight
                )
            } else {
                genderDrawable = ContextCompat.getDrawable(mContext, R.drawable.ju)
                genderDrawable?.setBounds(
                    0,
                    0,
                    genderDrawable.minimumWidth,
                    genderDrawable.minimumHeight
                )
            }
            tvGender.setCompoundDrawablesWithIntrinsicBounds(genderDrawable, null, null, null)
            helper.setText(
                R.id.dh,
                String.format("%s岁", item.age.toString())
            )
            helper.setText(R.id.di, item.constellation)
            // Null and empty distance both hide the field, so a recycled row does not show an
            // older value.
            if (!item.distance.isNullOrEmpty()) {
                helper.setVisible(R.id.dj, true)
                helper.setText(R.id.dj, item.distance)
            } else {
                helper.setVisible(R.id.dj, false)
            }
        }
        AppMethodBeat.o(4334)
    }
}
