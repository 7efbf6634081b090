/*
 * Shows and closes an invitation dialog in response to two Cocos actions. The dialog field allows
 * at most one open panel. An open request is ignored while the field is non-null, and the dismiss
 * listener clears the field so that a later open can show a fresh panel.
 */
package app.game.bridge

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import app.ralvoza.BaseCocosEventHandler
import app.ralvoza.EventKeys
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.game.CocosEvent
import game.invite.dialog.InviteDialogFragment

class InvitationPanelHandler : BaseCocosEventHandler() {

    private val openAction = "game_openInvitationPanel"
    private val closeAction = "game_closeInvitationPanel"

    /**
     * Non-null from show until the dialog is dismissed.
     */
    private var dialog: InviteDialogFragment? = null

    override fun registerEvents(cocosEventFilter: EventKeys) {
        AppMethodBeat.i(16773);
        cocosEventFilter.addKey(openAction)
        cocosEventFilter.addKey(closeAction)
    AppMethodBeat.o(16773); }

    override fun handleEvent(activity: FragmentActivity?, event: CocosEvent?) {
        AppMethodBeat.i(16776);
        if (event?.action == openAction) {
            val params = event.params
            // Missing string keys become "".
            val gameId = params?.getString("gameId") ?: ""
            val teamId = params?.getString("teamId") ?: ""
            val roomId = params?.getString("roomId") ?: ""
            val gameType = params?.getString("gameType") ?: ""
            // fastjson getIntValue returns 0 for a missing key, so the 11 and 2 defaults apply
            // only when params itself is null; params without "inviteType" gives 0.
            val effectiveTime = params?.getIntValue("effectiveTime") ?: 0
            val inviteType = params?.getIntValue("inviteType") ?: 11
            val gender = params?.getIntValue("gender") ?: 2
            if (activity != null && dialog == null) {
                dialog = InviteDialogFragment.newInstance(gameId, teamId, roomId, gameType,
                        effectiveTime, inviteType, gender)
                dialog?.show(activity.supportFragmentManager)
                // Clearing the field here is what allows the next open request through.
                dialog?.setOnDismissListener(DialogInterface.OnDismissListener {
                    AppMethodBeat.i(16767);
                    dialog = null
                AppMethodBeat.o(16767); })
            }
        } else if (event?.action == closeAction) {
            // Does nothing when no panel is showing.
            dialog?.close()
        }
    AppMethodBeat.o(16776); }

}
