/*
 * Wraps an InteractionModel as an interaction-typed message whose hint is the model's msg, or ""
 * while data is null.
 */
package com.velvatra.tg.message.entity.message;

import com.velvatra.tg.message.entity.InteractionModel;

public class InteractionMessage extends BaseTgMessage<InteractionModel> {

    public InteractionMessage() {
        super(MessageType.interaction);
    }

    @Override
    public String getTextHint(boolean extInfo) {
        if (data == null) {
            return "";
        }
        return data.msg;
    }
}
