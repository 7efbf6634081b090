/*
 * Decides whether a message was sent by the current account by comparing its sender id with
 * AccountUtil's accId.
 */
package app.util;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.imdb.db.entity.MessageEntity;

public class MessageUtil {
    // 自己发送的消息
    public static boolean isSelfMessage(MessageEntity message) {
        AppMethodBeat.i(3093);
        String accId = AccountUtil.getAccId();
        if (TextUtils.isEmpty(accId)) {
            ImLog.log("MessageUtil", "MessageUtil getaccid null");
        }
        // An empty accId is only logged; TextUtils.equals still runs and accepts null on either
        // side.
        boolean isSelf = TextUtils.equals(accId, message.senderAccId);
        AppMethodBeat.o(3093);
        return isSelf;
    }
}
