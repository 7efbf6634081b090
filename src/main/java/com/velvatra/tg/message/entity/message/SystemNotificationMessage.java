/*
 * Wraps a SystemNotificationModel as a system-notification message whose hint is the model's msg,
 * or "" while data is null; msgTips is ignored.
 */
package com.velvatra.tg.message.entity.message;

import com.velvatra.tg.message.entity.SystemNotificationModel;

public class SystemNotificationMessage extends BaseTgMessage<SystemNotificationModel> {
    public SystemNotificationMessage() {
        super(MessageType.SYSYTEM_NOTIFICATION);
    }

    @Override
    public String getTextHint(boolean msgTips) {
        if (data == null) {
            return "";
        }
        return data.msg;
    }
}
