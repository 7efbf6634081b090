/*
 * Binds one GamePlayerInfo to a player row in an invite list. playerType is set for each adapter
 * and decides which extra line is filled: 2 shows the last-round label for players with
 * latelyPlayType 1, and 3 shows the distance when one is present. gameStatus picks the online or
 * offline icon and the status text. isInvited and teammate decide the invite button's text and
 * colour, whether its click is registered, and whether the teammate label takes its place.
 */
package game.invite.list

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.app.imageloader.glide.ImageLoader
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import app.res.AppResources
import com.velvatra.game.invite.model.GamePlayerInfo
import com.velvatra.game.widget.GameGenderAgeView
import app.resource2.ThemeColors

class InvitePlayerAdapter(var playerType: Int) : BaseQuickAdapter<GamePlayerInfo, BaseViewHolder>(AppResources.ChatViewTypes.PLAYER_ITEM) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: GamePlayerInfo?) {
        AppMethodBeat.i(17020)
        // For a null item the row is left as it is, and the trace call is closed before returning
        // so the i/o pair with the same number stays balanced on this path too.
        if (item == null) {
            AppMethodBeat.o(17020)
            return
        }
        val imgAvatar = helper.getView<ImageView>(AppResources.ChatViewIds.IMG_AVATAR)
        val status = helper.getView<ImageView>(AppResources.ChatViewIds.IMG_STATUS)
        val tvUserName = helper.getView<TextView>(AppResources.ChatViewIds.TV_USER_NAME)
        val genderAge = helper.getView<GameGenderAgeView>(AppResources.ChatViewIds.GENDER_AGE)
        val gradeIcon = helper.getView<ImageView>(AppResources.ChatViewIds.IMG_GRADE)
        val tvGameStatus = helper.getView<TextView>(AppResources.ChatViewIds.TV_GAME_STATUS)
        val tvLastly = helper.getView<TextView>(AppResources.ChatViewIds.TV_LASTLY)
        val tvDistance = helper.getView<TextView>(AppResources.ChatViewIds.TV_DISTANCE)
        val tvInviteState = helper.getView<TextView>(AppResources.ChatViewIds.TV_INVITE_STATE)
        val tvTeamMate = helper.getView<TextView>(AppResources.ChatViewIds.TV_TEAMMATE)

        ImageLoader.with(imgAvatar!!.context).load(item.avatar).applyDefaults().into(imgAvatar)
        ImageLoader.with(gradeIcon!!.context).load(item.gradeIcon).into(gradeIcon)

        // Only status 1 gets the online icon; 0, 2 and any other value get the offline icon.
        if (item.gameStatus == 1) {
            status!!.setImageDrawable(ThemeColors.getDrawable(AppResources.Drawable2.ICON_ONLINE))
        } else {
            status!!.setImageDrawable(ThemeColors.getDrawable(AppResources.Drawable2.ICON_OFFLINE))
        }
        tvUserName!!.text = item.nickname
        genderAge!!.setGenderAndAgeCode(item.gender, item.age)
        // Status 0 sets the text to online and 2 sets it to in game; any other value, 1 included,
        // leaves the text as it was.
        when (item.gameStatus) {
            0 -> {
                tvGameStatus!!.text = "在线"
            }
            2 -> {
                tvGameStatus!!.text = "游戏中"
            }
        }

        // Example: playerType 2, latelyPlayType 1 and gameStatus 0 give "-上局玩家", with the dash
        // placed after the status text; gameStatus 1 gives the label with no prefix.
        if (playerType == 2 && item.latelyPlayType == 1) {
            // 一起玩过的 游戏状态 展示游戏状态 在线 - 上局玩家
            if (item.gameStatus == 1) {
                tvLastly!!.text = "上局玩家"
            } else {
                tvLastly!!.text = "-上局玩家"
            }
        }

        // Example: a distance of "1.2km" with gameStatus 2 shows " · 1.2km" after the status text,
        // and with gameStatus 1 it shows plain "1.2km".
        if (playerType == 3 && item.distance != null) {
            // 游戏中冰在线
            if (item.gameStatus == 1) {
                tvDistance!!.text = item.distance
            } else {
                tvDistance!!.text = " · ${item.distance}"
            }
        }
        // The selected state follows isInvited, so any styling keyed on selection tracks the
        // invite state.
        tvInviteState!!.isSelected = item.isInvited

        if (!item.isInvited) {
            tvInviteState.text = "邀请"
            tvInviteState.setTextColor(Color.WHITE)
            // The invite button's click is registered only for items not yet invited. The other
            // branch removes the id from childClickViewIds, so a reused holder does not keep its
            // previous item's click setting.
            helper.addOnClickListener(AppResources.ChatViewIds.TV_INVITE_STATE)
        } else {
            tvInviteState.text = "已邀请"
            tvInviteState.setTextColor(Color.parseColor("#999990"))
            helper.childClickViewIds.remove(AppResources.ChatViewIds.TV_INVITE_STATE)
        }
        // teammate is compared with true, so null counts as not a teammate; the teammate label and
        // the invite button are never visible at the same time.
        if (item.teammate == true) {
            tvTeamMate!!.visibility = View.VISIBLE
            tvInviteState.visibility = View.GONE
        } else {
            tvTeamMate!!.visibility = View.GONE
            tvInviteState.visibility = View.VISIBLE
        }
        AppMethodBeat.o(17020)
    }

    private fun isFlagSet(value: Int?): Boolean {
        AppMethodBeat.i(17022)
        val re = value != null && value == 1
        AppMethodBeat.o(17022)
        return re
    }
}
