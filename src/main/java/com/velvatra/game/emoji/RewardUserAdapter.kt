/*
 * Draws each reward recipient as an avatar with a seat number and marks the selected ones.
 * Selection is looked up by uid in a set that setSelectedUids replaces, which then redraws every
 * row. gameMode only affects whether the seat number is visible. Rows are recycled, so each bind
 * sets the frame, margin, text colour and visibility again.
 */
package com.velvatra.game.emoji

import android.graphics.Color
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import apng.ApngDrawable
import com.app.imageloader.glide.ImageLoader
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.environment.EnvironmentService
import com.velvatra.game.R
import com.velvatra.game.render.GAMEMODE
import com.velvatra.game.reward.CircleBorderTransform
import com.velvatra.game.reward.model.RewardUserModel
import com.velvatra.game.reward.util.chooseValue
import com.velvatra.game.reward.util.goneOrVisible
import com.velvatra.game.reward.util.visibleOrGone
import app.util4.ScreenUtils

class RewardUserAdapter(data: List<RewardUserModel>, selected: Set<String>, gameMode: Int = 0) : BaseQuickAdapter<RewardUserModel, BaseViewHolder>(R.layout.item_reward_user, data) {

    private var selectedUids: Set<String> = selected
    private var gameMode = gameMode

    /**
     * Returns the adapter for chaining but does not refresh rows, so the new mode shows only as
     * rows are bound again.
     */
    fun setGameMode(gameMode: Int): RewardUserAdapter {
        this.gameMode = gameMode
        return this
    }

    fun setSelectedUids(users: HashSet<String>) {
        AppMethodBeat.i(16839)
        selectedUids = users
        notifyDataSetChanged()
        AppMethodBeat.o(16839)
    }

    override fun convert(helper: BaseViewHolder, user: RewardUserModel?) {
        AppMethodBeat.i(16840)
        val ivAvatarFrame = helper.getView<ImageView>(R.id.ivAvatarFrame)
        val tvSeatIndex = helper.getView<TextView>(R.id.tvSeatIndex)
        val ivAvatar = helper.getView<ImageView>(R.id.ivAvatar)
        // Membership test by uid; a null user or null uid matches only if the set holds null.
        val selected = selectedUids.contains(user?.uid)
        if (selected) {
            ivAvatarFrame.goneOrVisible(false)
            // Selected rows get the APNG frame from R.raw.avatar_frame_selected, built again on
            // each bind.
            ivAvatarFrame.setImageDrawable(ApngDrawable.create(EnvironmentService.getInstance().context, R.raw.avatar_frame_selected))
        } else {
            ivAvatarFrame.goneOrVisible(true)
        }

        // only the first item gets a leading margin
        val contentLayout = helper.getView<ViewGroup>(R.id.guestRoot)
        val contentLayoutParams = contentLayout.layoutParams as ViewGroup.MarginLayoutParams
        // 4dp at adapter position 0 and 0 for every other row; it is set each time so recycled
        // views lose a stale margin.
        contentLayoutParams.marginStart = (helper.adapterPosition == 0).chooseValue(ScreenUtils.dpToPx(4f), 0)

        // Set before the colour choice below, which reads it back: selected gives
        // seat_index_selected, anything else white.
        tvSeatIndex?.isSelected = selected
        tvSeatIndex.text = user?.seatIndex.toString()

        // Shown only when the user has a non-empty seatLabel and the adapter is in GAMEMODE.MULTI;
        // the text itself is seatIndex.
        tvSeatIndex.visibleOrGone(!TextUtils.isEmpty(user?.seatLabel) && gameMode == GAMEMODE.MULTI.modeId)

        val textColor = when (tvSeatIndex.isSelected) {
            true -> mContext.resources.getColor(R.color.seat_index_selected)
            else -> Color.WHITE
        }

        tvSeatIndex.setTextColor(textColor)

        // Loaded without animation, with a placeholder and a 0.5dp white circular border, and only
        // when the avatar URL is non-empty.
        if (!TextUtils.isEmpty(user?.userAvatar)) {
            ImageLoader.with(ivAvatar.context).load(user?.userAvatar).dontAnimate()
                .placeholder(R.drawable.avatar_placeholder).transform(CircleBorderTransform(ScreenUtils.dpToPx(0.5f).toFloat(), Color.WHITE)).into(ivAvatar)
        }
        AppMethodBeat.o(16840)

    }
}
