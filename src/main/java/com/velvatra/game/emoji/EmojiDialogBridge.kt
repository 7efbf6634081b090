/*
 * Bridges calls from an H5 page to a native emoji picker dialog. openEmojiDialog checks the game
 * and room ids, parses the player list from JSON without the local player, and shows a single
 * dialog. updateUsers re-parses a new list and hands it to a dialog that is already open. The
 * users list and the dialog field are shared by these calls. The dismiss and cancel listeners,
 * release and onPageClose all clear the dialog, so the next open builds a fresh one.
 */
package com.velvatra.game.emoji

import android.content.DialogInterface
import com.alibaba.fastjson.JSONObject
import com.bx.calmelor.trace.core.AppMethodBeat
import com.google.gson.Gson
import com.velvatra.android.h5container.web.RenbeTorContext
import com.velvatra.game.reward.model.RewardUserModel
import com.velvatra.game.reward.util.RewardUtils
import app.toast.ToastUtils
import h5.bridge.H5ShareHandler

class EmojiDialogBridge : H5ShareHandler {

    /**
     * Non-null while a picker exists; openEmojiDialog returns early instead of creating a second
     * one.
     */
    private var dialog: EmojiPickerDialog? = null

    /**
     * Other players only, since the local player's uid is filtered out; refilled on every open and
     * every updateUsers call.
     */
    private var users: java.util.ArrayList<RewardUserModel>? = null

    override fun initialize() {
        AppMethodBeat.i(16944)
        users = ArrayList()
        AppMethodBeat.o(16944)
    }

    override fun release() {
        AppMethodBeat.i(16945)
        dialog?.dismiss()
        dialog = null
        users?.clear()
        AppMethodBeat.o(16945)
    }

    override fun onPageClose(context: RenbeTorContext?) {
        AppMethodBeat.i(16946)
        release()
        AppMethodBeat.o(16946)
    }

    override fun queryMaxCount(callback: Function1<Int, Unit>) {
        AppMethodBeat.i(16947)
        // Answers synchronously through the callback, with the same fixed value on every call.
        callback.invoke(10)
        AppMethodBeat.o(16947)
    }

    override fun onEvent(context: RenbeTorContext?, data: JSONObject?) {}

    override fun openEmojiDialog(
        context: RenbeTorContext?,
        data: JSONObject?,
        callback: Function3<String?, String?, String?, Unit>
    ) {
        AppMethodBeat.i(16948)
        // A new list replaces users on every open; if a dialog is already showing, the method
        // returns before handing this list to it.
        users = ArrayList()
        users?.clear()
        context?.let {
            val gameId = data?.getString("gameId")
            val groupType = data?.getString("groupType")
            val roomId = data?.getString("roomId")
            val userList = data?.getJSONArray("userList")
            val mine = data?.getJSONObject("mine")
            val gameMode = data?.getInteger("gamePlayerMode") ?: 0
            val localPlayer = Gson().fromJson(mine.toString(), RewardUserModel::class.java)
            val length = userList?.size ?: 0
            // Both gameId and roomId must be non-blank; otherwise a toast is shown and no dialog
            // opens. The player list is not parsed in that case.
            if (RewardUtils.isBlank(gameId) || RewardUtils.isBlank(roomId)) {
                ToastUtils.showIconToast("")
                AppMethodBeat.o(16948)
                return
            }
            // Each entry becomes a model, and any entry whose uid matches the local player's is
            // skipped; e.g. uids A, B, C with mine A leaves B and C.
            for (i in 0 until length) {
                val user = userList?.getJSONObject(i)
                val model = Gson().fromJson(user.toString(), RewardUserModel::class.java)
                if (!RewardUtils.isEqual(localPlayer.uid, model.uid)) {
                    users?.add(model)
                }
            }
            if (dialog != null) {
                AppMethodBeat.o(16948)
                return
            }
            // gameId is passed as the dialog's ownerId and groupType as its channel.
            dialog = users?.let { ts ->
                EmojiPickerDialog.create(
                    gameMode = gameMode,
                    ownerId = gameId,
                    roomId = roomId,
                    channel = groupType,
                    userModels = ts,
                    callback = callback
                )
            }
            // Both listeners null the field, so a later openEmojiDialog creates a new dialog
            // rather than returning early.
            dialog?.setOnDismissListener(DialogInterface.OnDismissListener {
                AppMethodBeat.i(16942)
                dialog?.dismiss()
                dialog = null
                AppMethodBeat.o(16942)
            })
            dialog?.setOnCancelListener(DialogInterface.OnCancelListener {
                AppMethodBeat.i(16943)
                dialog?.dismiss()
                dialog = null
                AppMethodBeat.o(16943)
            })
            // Shown through the hosting activity's support fragment manager.
            dialog?.show(context.activity.supportFragmentManager)
        }
        AppMethodBeat.o(16948)
    }

    override fun updateUsers(context: RenbeTorContext?, data: JSONObject?) {
        AppMethodBeat.i(16949)
        // The list is cleared before the null-context check, so a call with a null context leaves
        // users empty.
        users?.clear()
        context?.let {
            val userList = data?.getJSONArray("userList")
            val mine = data?.getJSONObject("mine")
            val localPlayer = Gson().fromJson(mine.toString(), RewardUserModel::class.java)
            val length = userList?.size ?: 0
            for (i in 0 until length) {
                val user = userList?.getJSONObject(i)
                val model = Gson().fromJson(user.toString(), RewardUserModel::class.java)
                if (!RewardUtils.isEqual(localPlayer.uid, model.uid)) {
                    users?.add(model)
                }
            }
            // The rebuilt list reaches the dialog only if one is open; otherwise it is kept in
            // users.
            if (dialog != null && users != null) {
                dialog?.setRewardUsers(users!!)
            }
        }
        AppMethodBeat.o(16949)
    }
}
