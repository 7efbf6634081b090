/*
 * Binds recommended-user cards whose rows are also passed to a gallery helper when created and on
 * every bind. Each bind fills the card from the item's basic user info. It builds two nested
 * lists: a one-entry tag row for that same user and a four-column hobby grid. It also attaches a
 * Glide listener that raises the card's elevation once the avatar is ready. Items without user
 * info blank the card and reset its elevation to zero.
 */
package recommend

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bx.calmelor.trace.core.AppMethodBeat
import com.mt.network.model.RecommendBeanModel
import com.mt.network.model.UserBasicInfoDTO
import com.tg.ui.gallery.GalleryAdapterHelper
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.bumptech.glide.request.target.Target
import hm.R

class RecommendAdapter : BaseQuickAdapter<RecommendBeanModel, BaseViewHolder>(R.layout.ff) {
    /**
     * One helper instance is shared by every row of this adapter, so its callbacks see every view
     * the adapter creates and binds.
     */
    private val gallery = GalleryAdapterHelper()
    override fun onBindViewHolder(helper: BaseViewHolder, position: Int) {
        AppMethodBeat.i(4325)
        // The helper runs before the base bind, with the position and the current total item
        // count, so it acts before convert fills the row.
        gallery.onBindViewHolder(helper.itemView, position, itemCount)
        super.onBindViewHolder(helper, position)
        AppMethodBeat.o(4325)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        AppMethodBeat.i(4324)
        val holder = super.onCreateDefViewHolder(parent, viewType)
        // The helper receives the parent and the new item view once, right after the base adapter
        // creates the row.
        gallery.onCreateViewHolder(parent, holder.itemView)
        AppMethodBeat.o(4324)
        return holder

    }

    override fun convert(helper: BaseViewHolder, recommendBeanModel: RecommendBeanModel?) {
        AppMethodBeat.i(4327)
        recommendBeanModel?.let {
            helper
                .addOnClickListener(R.id.cQ).addOnClickListener(R.id.cW)
            // userStatus 0 picks drawable hn and passes true to setGone for cR; any other status
            // picks ho and passes false.
            helper.setImageResource(
                R.id.cQ,
                if (recommendBeanModel.userStatus == 0) R.drawable.hn else R.drawable.ho
            )
            helper.setGone(R.id.cR, recommendBeanModel.userStatus == 0)

            val ivAvatar = helper.getView<YppImageView>(R.id.cV)
            val card = helper.getView<CardView>(R.id.cO)
            val userInfoRv = helper.getView<RecyclerView>(R.id.cY)
            // A new layout manager and adapter are attached on every bind, so the nested lists
            // never carry data from an item a recycled row showed before.
            userInfoRv.layoutManager = LinearLayoutManager(userInfoRv.context)
            val tagAdapter = UserTagAdapter()
            userInfoRv.adapter = tagAdapter

            val hobbyRv = helper.getView<RecyclerView>(R.id.cS)
            // Hobbies lay out four per row; seven hobbies, for example, fill one full row and
            // three cells of the next.
            hobbyRv.layoutManager = GridLayoutManager(hobbyRv.context, 4)
            val hobbyAdapter = HobbyAdapter()
            hobbyRv.adapter = hobbyAdapter
            val userBasicInfoDTO = recommendBeanModel.userBasicInfoDTO
            // With user info present, setGone receives true for cT, cQ and cW; the else branch
            // passes false for these and for cR, overriding the status-based choice above.
            if (userBasicInfoDTO != null) {
                helper.setGone(R.id.cT, true)
                helper.setGone(R.id.cQ, true)
                helper.setGone(R.id.cW, true)
                helper.setText(
                    R.id.cT,
                    if (userBasicInfoDTO.gender == 1) "他的交友引力" else "她的交友引力"
                )
                helper.setText(R.id.cX, userBasicInfoDTO.signature)
                // The listener is added before loadUrl so it is in place for this request's
                // callbacks.
                ivAvatar
                    .addListener(
                        AvatarLoadListener(
                            ivAvatar,
                            card,
                            tagAdapter,
                            helper,
                            recommendBeanModel
                        )
                    )
                    .loadUrl(userBasicInfoDTO.avatar)
                helper.setText(R.id.cU, userBasicInfoDTO.nickName)
                val users = arrayListOf<UserBasicInfoDTO>()
                users.add(userBasicInfoDTO)
                tagAdapter.setNewData(users)
            } else {
                helper.setGone(R.id.cT, false)
                helper.setGone(R.id.cQ, false)
                helper.setGone(R.id.cR, false)
                helper.setGone(R.id.cW, false)
                // Elevation goes back to zero and the avatar is cleared because the load listener
                // only ever raises elevation; without this, a reused card would keep the 10f from
                // an earlier user.
                card.cardElevation = 0f
                ivAvatar.clear()
                helper.setText(R.id.cX, "")
                helper.setText(R.id.cU, "")
                tagAdapter.setNewData(null)
            }
            // Null and empty hobby lists both reach the grid as null.
            if (!recommendBeanModel.hobbyList.isNullOrEmpty()) hobbyAdapter.setNewData(
                recommendBeanModel.hobbyList
            )
            else hobbyAdapter.setNewData(null)
        }
        AppMethodBeat.o(4327)
    }

    /** Makes the view visible when its animation ends; a gone status view stays gone. */
    private class VisibilityRestoreListener(private val view: View) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            AppMethodBeat.i(4323)
            super.onAnimationEnd(animation)
            // Only cR checks its current state: a GONE cR stays GONE, while every other child, and
            // cR when INVISIBLE, becomes VISIBLE.
            if (view.id == R.id.cR) {
                if (view.visibility != View.GONE) {
                    view.visibility = View.VISIBLE
                }
            } else {
                view.visibility = View.VISIBLE
            }
            AppMethodBeat.o(4323)
        }
    }

    /**
     * Both callbacks return false, so Glide still applies the image or its error handling to the
     * target itself; the listener only adds a side effect.
     */
    private class AvatarLoadListener(
        private val ivAvatar: YppImageView,
        private val card: CardView,
        private val tagAdapter: UserTagAdapter,
        private val helper: BaseViewHolder,
        private val recommendBeanModel: RecommendBeanModel
    ) :
        RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            return elevateCardOnLoad(resource, model, target, dataSource, isFirstResource)
        }

        private fun elevateCardOnLoad(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            AppMethodBeat.i(4321)
            card.cardElevation = 10f
            AppMethodBeat.o(4321)
            return false
        }
    }

    /** Fades and drops each child of the layout into place with a staggered delay. */
    private fun playEntranceAnimation(parentView: ConstraintLayout, card: CardView) {
        AppMethodBeat.i(4329)
        parentView.let { layout ->
            val childCount = parentView.childCount
            for (index in 0 until childCount) {
                val childView = parentView.getChildAt(index)
                childView?.let {
                    // Each child starts 35 px above its place, tilted 5 degrees on X and fully
                    // transparent, then animates back to rest.
                    it.translationY = -35f
                    it.rotationX = 5.0f
                    it.alpha = 0.0f
                }
                val animator = childView?.animate()
                animator?.let {
                    it.duration = 120
                    it.alpha(1.0f)
                    it.translationY(0f)
                    it.rotationX(0f)
                    it.setListener(VisibilityRestoreListener(childView!!))
                    // The delay grows by 20 ms per child: with a 120 ms duration, the child at
                    // index 3 starts at 60 ms and finishes at 180 ms.
                    it.startDelay = index * 20L
                }
                animator?.start()
            }
        }
        AppMethodBeat.o(4329)
    }
}
