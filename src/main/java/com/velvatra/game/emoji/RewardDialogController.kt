/*
 * Acts as the ShareBridge that opens a reward picker dialog for the players in a game. share
 * parses the request, keeps every player except the caller in rewardUsers, and shows at most one
 * EmojiPickerDialog at a time. showDialog rebuilds that list from new params and passes it to an
 * open dialog. close dismisses the dialog and empties the list, while release puts in a new empty
 * list. The dialog and the list are shared across all these calls.
 */
package com.velvatra.game.emoji

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.bridge.ShareBridge
import app.ralvoza.RalvoZaContext
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.bx.calmelor.trace.core.AppMethodBeat
import com.google.gson.Gson
import com.velvatra.game.reward.model.RewardUserModel
import com.velvatra.game.reward.util.RewardUtils

class RewardDialogController : ShareBridge {


    /**
     * Null until share or release assigns it. Until then, showDialog adds no players.
     */
    private var rewardUsers: ArrayList<RewardUserModel>? = null
    private var dialog: EmojiPickerDialog? = null

    override fun init(context: Context?) {
        AppMethodBeat.i(16833);
        close()
        AppMethodBeat.o(16833);
    }

    override fun open(context: Context?, params: JSONObject?) {

    }

    override fun close() {
        AppMethodBeat.i(16832);
        dialog?.dismiss()
        dialog = null
        rewardUsers?.clear()
        AppMethodBeat.o(16832);
    }

    override fun release() {
        AppMethodBeat.i(16831);
        rewardUsers = ArrayList()
        AppMethodBeat.o(16831);
    }

    /**
     * Replies at once with the fixed value 10 and keeps no reference to the callback.
     */
    override fun setCallback(callback: (Int) -> Unit) {
        AppMethodBeat.i(16834);
        callback.invoke(10)
        AppMethodBeat.o(16834);
    }

    override fun share(activity: FragmentActivity?, params: JSONObject?, callback: (String, String, String) -> Unit) {
        AppMethodBeat.i(16835);
        // A new list on each share call keeps players from earlier requests out of this one.
        rewardUsers = ArrayList()
        rewardUsers?.clear()
        activity?.apply {
            val gameId: String? = params?.getString("gameId")
            val groupType: String? = params?.getString("groupType")
            val roomId: String? = params?.getString("roomId")
            val userList: JSONArray? = params?.getJSONArray("userList")
            val mine: JSONObject? = params?.getJSONObject("mine")


            val modeCode: Int? = params?.getInteger("gamePlayerMode")
            val gamePlayerMode  = modeCode?.let { modeCode } ?: 0

            val myself = Gson().fromJson<RewardUserModel>("$mine", RewardUserModel::class.java)
            val listSize = userList?.size ?: 0
            // Without a gameId and a roomId no dialog opens. An error message goes to the
            // runtime's event listener, and the method returns early.
            if (RewardUtils.isEmpty(gameId) || RewardUtils.isEmpty(roomId)){
                //向cocos的bridge发送参数错误的回调
                RalvoZaContext.getInstance().eventListener?.sendMessage("参数错误")
                AppMethodBeat.o(16835);
                return
            }
            for (index in 0 until listSize) {
                val userInfo = userList?.getJSONObject(index)
                val userModel = Gson().fromJson<RewardUserModel>("$userInfo", RewardUserModel::class.java)
                // Entries whose uid matches mine's uid are skipped. For example, four players that
                // include the caller leave three in the list.
                if (!RewardUtils.isEqual(myself.uid, userModel.uid)) {
                    rewardUsers?.add(userModel)
                }
            }

            // If a dialog is already open, the list is still refilled but no second dialog is
            // created.
            if (dialog != null) {
                AppMethodBeat.o(16835);
                return
            }
            dialog = rewardUsers?.let {
                EmojiPickerDialog.create(gamePlayerMode, gameId, roomId, groupType, it, callback)
            }
            // Both listeners set the field back to null, so the next share call can create a new
            // dialog.
            dialog?.setOnDismissListener { dialog?.dismiss()
                dialog = null }
            dialog?.setOnCancelListener { dialog?.dismiss()
                dialog = null }
            dialog?.show(supportFragmentManager)
        }
        AppMethodBeat.o(16835);
    }

    override fun showDialog(context: Context?, params: JSONObject?) {
        AppMethodBeat.i(16836);
        rewardUsers?.clear()
        context?.apply {
            val userList: JSONArray? = params?.getJSONArray("userList")
            val mine: JSONObject? = params?.getJSONObject("mine")

            val myself = Gson().fromJson<RewardUserModel>("$mine", RewardUserModel::class.java)
            val listSize = userList?.size ?: 0

            for (index in 0 until listSize) {
                val userInfo = userList?.getJSONObject(index)
                val userModel = Gson().fromJson<RewardUserModel>("$userInfo", RewardUserModel::class.java)
                if (!RewardUtils.isEqual(myself.uid, userModel.uid)) {
                    rewardUsers?.add(userModel)
                }
            }

            // Only an open dialog receives the updated list. Without one, the parsed players stay
            // in rewardUsers.
            if (rewardUsers != null) {
                if (dialog != null) {
                    dialog?.setRewardUsers(rewardUsers!!)
                }
            }
        }
        AppMethodBeat.o(16836);
    }

}
