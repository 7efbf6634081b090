/*
 * Shows and hides one invite dialog for an H5 game page, driven by two bridge actions it registers
 * in onPrepare. The open action reads the invite fields from the event params and builds an
 * InviteDialogFragment. It shows that fragment through the host activity's supportFragmentManager.
 * The invitePlayerDialog field is shared by both actions: the dismiss listener clears it, and the
 * close action dismisses whatever it holds.
 */
package com.velvatra.game.plugin

import android.content.DialogInterface
import com.velvatra.android.h5container.core.EventSubscriptions
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.web.RenbeTorContext
import game.invite.dialog.InviteDialogFragment

class GameInvitePlugin : BasePlugin() {
    private val ACTION_GAME_OPEN_INVITE_PANEL = "game_openInvitationPanel"
    private val ACTION_GAME_CLOSE_INVITE_PANEL = "game_closeInvitationPanel"

    /**
     * A non-null value means a panel is currently showing, and repeated open events are ignored
     * until the dismiss listener sets this back to null.
     */
    private var invitePlayerDialog: InviteDialogFragment? = null

    override fun onPrepare(h5EventFilter: EventSubscriptions) {
        h5EventFilter.add(ACTION_GAME_OPEN_INVITE_PANEL)
        h5EventFilter.add(ACTION_GAME_CLOSE_INVITE_PANEL)
    }

    override fun handleEvent(bridgeContext: RenbeTorContext?, h5Event: H5Event?) {
        when (h5Event?.action) {
            ACTION_GAME_OPEN_INVITE_PANEL -> {
                // Each ?: fallback applies when the call chain yields null, for example when the
                // event has no params at all; missing strings then become "", effectiveTime 0,
                // inviteType 11 and gender 2.
                val gameId = h5Event.getParams()?.getString("gameId") ?: ""
                val teamId = h5Event.getParams()?.getString("teamId") ?: ""
                val roomId = h5Event.getParams()?.getString("roomId") ?: ""
                val gameType = h5Event.getParams()?.getString("gameType") ?: ""
                val effectiveTime: Int = h5Event.getParams()?.getIntValue("effectiveTime") ?: 0
                val inviteType: Int =
                    h5Event.getParams()?.getIntValue("inviteType") ?: 11
                val gender: Int =
                    h5Event.getParams()?.getIntValue("gender") ?: 2
                // Without a bridgeContext there is no activity to host the fragment.
                if (bridgeContext != null && invitePlayerDialog == null) {
                    invitePlayerDialog = InviteDialogFragment.newInstance(
                        gameId,
                        teamId,
                        roomId,
                        gameType,
                        effectiveTime,
                        inviteType,
                        gender
                    )
                    invitePlayerDialog?.show(bridgeContext.activity.supportFragmentManager)
                    // Clearing the field on dismiss is what lets the next open event create a
                    // fresh dialog; this covers a close by the user as well as one by the close
                    // action.
                    invitePlayerDialog?.setOnDismissListener(object : DialogInterface.OnDismissListener {
                        override fun onDismiss(dialog: DialogInterface?) {
                            invitePlayerDialog = null
                        }
                    })
                }
            }
            ACTION_GAME_CLOSE_INVITE_PANEL -> {
                // Does nothing when no dialog is open; the field itself is reset by the dismiss
                // listener, not here.
                invitePlayerDialog?.dismiss()
            }
            else -> {
            }
        }
    }

}
