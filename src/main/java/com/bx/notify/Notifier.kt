/*
 * Posts a system-channel notification that opens the given URL when tapped, using a default text
 * when the content is empty.
 */
package com.bx.notify

import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService

object Notifier {

    fun show(url: String?, content: String?) {
        AppMethodBeat.i(21368)
        val notifyContent = NotifyContent()
        // Null and empty content both fall back to the default message.
        notifyContent.content = if (TextUtils.isEmpty(content)) "你收到了一条新消息" else content
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        val environmentService = EnvironmentService.getInstance()
        // FLAG_UPDATE_CURRENT lets a matching existing PendingIntent be reused with this intent's
        // extras.
        val pendingIntent = PendingIntent.getActivity(environmentService.context,
                0x03,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT)
        NotifyManager.getInstance().notifyWithIntent(notifyContent,
                pendingIntent,
                NotifyChannel.systemChannelId,
                0x04)
        AppMethodBeat.o(21368)
    }
}
