/*
 * Shows the other chat user's hobby tags, a shared city and a shared constellation or element in a
 * user-info row. convert casts the item and calls bindUserInfo. bindUserInfo looks up five views
 * and subscribes a new UserInfoObserver holding them to the adapter callback's userDetailLiveData,
 * with the activity as lifecycle owner. Each emission goes through onChanged to showUserInfo.
 * showUserInfo builds an HTML string from the tags, reveals the city line only for a non-empty
 * city, and prefers the constellation text over the element text. Every bindUserInfo call
 * registers one more observer.
 */
package app.chat.game

import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.chat.provider.ItemProvider
import app.message.chat.P2PMessageAdapter
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.tg.message.MessageResources
import com.velvatra.tg.message.business.P2PMessageActivity
import com.velvatra.tg.message.msg.IMMessageBase
import com.velvatra.tg.message.net.bean.P2PUserDetailInfo
import com.velvatra.adapter.BaseViewHolder
import com.elralix.ui.recycleview.entity.MultiItemEntity

class P2PUserInfoProvider(private val adapter: P2PMessageAdapter, private val activity: P2PMessageActivity) :
    ItemProvider {

    init {
        AppMethodBeat.i(25837)
        AppMethodBeat.o(25837)
    }

    override fun getItemViewType(): Int {
        return MessageResources.ItemTypes.USER_INFO
    }

    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?, position: Int) {
        AppMethodBeat.i(25836)
        // A non-null item that is not an IMMessageBase makes this cast throw ClassCastException.
        bindUserInfo(helper, item as IMMessageBase?, position)
        AppMethodBeat.o(25836)
    }

    fun bindUserInfo(helper: BaseViewHolder?, item: IMMessageBase?, position: Int) {
        AppMethodBeat.i(25835)
        val userInfoText = helper?.getView(MessageResources.Ids.USER_INFO_HOBBY) as TextView?
        val sameCityLayout = helper?.getView(MessageResources.Ids.USER_INFO_SAME_CITY_LAYOUT) as LinearLayout?
        val constellationLayout = helper?.getView(MessageResources.Ids.USER_INFO_CONSTELLATION_LAYOUT) as LinearLayout?
        val sameCity = helper?.getView(MessageResources.Ids.USER_INFO_SAME_CITY) as TextView?
        val constellation = helper?.getView(MessageResources.Ids.USER_INFO_CONSTELLATION) as TextView?
        adapter.getCallback().userDetailLiveData.observe(activity,
            UserInfoObserver(userInfoText, sameCityLayout, sameCity, constellationLayout, constellation)
        )
        AppMethodBeat.o(25835)
    }

    /**
     * Holds only the view references, which may be null, so the observer can be created before any
     * user data exists.
     */
    class UserInfoObserver(
        private val userInfoText: TextView?,
        private val sameCityLayout: LinearLayout?,
        private val sameCity: TextView?,
        private val constellationLayout: LinearLayout?,
        private val constellation: TextView?
    ) : Observer<P2PUserDetailInfo> {

        override fun onChanged(t: P2PUserDetailInfo) {
            AppMethodBeat.i(25799)
            showUserInfo(t)
            AppMethodBeat.o(25799)
        }

        fun showUserInfo(userInfo: P2PUserDetailInfo?) {
            AppMethodBeat.i(25800)
            val userLabelsId = userInfo?.anotherUser?.hobbyTags

            val sex: String
            // Only gender 1 selects the first pronoun. Any other value, a null user or a null
            // userInfo selects the second.
            if (userInfo?.anotherUser?.gender == 1) {
                sex = "他"
            } else {
                sex = "她"
            }
            var userInfoContent = sex + "的交友引力："

            // Tag names are appended as they are, so any markup in a name is parsed by
            // Html.fromHtml. For tags [A bold, B] the result is the prefix, then A wrapped in the
            // font tag, then the separator, then B. No separator follows the last tag.
            if (!userLabelsId.isNullOrEmpty()) {
                for (i in 0 until userLabelsId.size) {
                    // A null bold flag counts as not bold.
                    if (userLabelsId[i].bold == true) {
                        userInfoContent += ("<font color=\"#111111\">" + userLabelsId[i].name) + "</font>"
                    } else userInfoContent += userLabelsId[i].name

                    if (i != userLabelsId.size - 1) {
                        userInfoContent += "，"
                    }
                }
            }


            // With no tags, only the pronoun prefix is shown.
            userInfoText?.text = Html.fromHtml(userInfoContent)

            // A null or empty city leaves the layout's visibility as it was. Unlike the
            // constellation branch below, it is never set to GONE.
            userInfo?.sameCity?.let {
                if (it.isNotEmpty()) {
                    sameCityLayout?.visibility = View.VISIBLE
                    sameCity?.text = "你们都在$it"
                }
            }

            val constellationText = userInfo?.sameConstellation
            val element = userInfo?.astrologyElement
            // The shared constellation wins over the element. For example, constellation empty and
            // element non-empty shows the element sentence, and both empty hides the layout.
            if (!constellationText.isNullOrEmpty()) {
                constellationLayout?.visibility = View.VISIBLE
                constellation?.text = "你们都是" + constellationText + "哦"
            } else if (!element.isNullOrEmpty()) {
                constellationLayout?.visibility = View.VISIBLE
                constellation?.text = "你们同属" + element + "星座哦"
            } else {
                constellationLayout?.visibility = View.GONE
            }
            AppMethodBeat.o(25800)
        }
    }
}
