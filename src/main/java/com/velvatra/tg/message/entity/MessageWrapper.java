/*
 * Wraps a raw IM message and resolves it once, in the constructor, into a BaseTgMessage that
 * callers read through getType and getMessage. An attachment that already is a BaseTgMessage is
 * reused. Otherwise type 0 becomes a P2PTextMessage, type 100 with a BaseAttachment is parsed by
 * TgMessageParser, and anything else becomes an unknown message. A parsed result replaces the
 * attachment on the original message. Parse failures are logged through Logan before the fallback.
 * Direction and send status come from the message source and the original message's status.
 */
package com.velvatra.tg.message.entity;

import com.alibaba.fastjson.JSONObject;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.dianping.logan.Logan;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.constant.MsgDirectionEnum;
import com.velvatra.imservice.constant.MsgStatusEnum;
import com.velvatra.nimlib.attachment.BaseAttachment;
import com.velvatra.tg.message.TgMessageParser;
import com.velvatra.tg.message.entity.message.BaseTgMessage;

public class MessageWrapper {
    private BaseTgMessage baseTgMessage;
    /**
     * One reused JSON object for log entries; it is cleared before each write, so each entry holds
     * only the latest unknown content.
     */
    private JSONObject error;
    private IMessage originalMessage;

    /**
     * originalMessage2 must be non-null, because its type value is read right away to build the
     * wrapped message.
     */
    public MessageWrapper(IMessage originalMessage2) {
        AppMethodBeat.i(22614);
        this.error = new JSONObject();
        this.originalMessage = originalMessage2;
        initBaseTgMessageByType(originalMessage2.getMsgType().getValue());
        AppMethodBeat.o(22614);
    }

    private void initBaseTgMessageByType(int type) {
        AppMethodBeat.i(22615);
        // When a message that was already resolved is wrapped again, the else branch applies and
        // parsing is skipped, because the parsed result was stored back as the attachment.
        if (this.originalMessage.getAttachment() == null || !(this.originalMessage.getAttachment() instanceof BaseTgMessage)) {
            switch (type) {
                case 0:
                    P2PTextMessage m = new P2PTextMessage();
                    m.data = new P2PTextModel(this.originalMessage.getContent());
                    this.baseTgMessage = m;
                    break;
                // Parsing happens only when the attachment is a BaseAttachment. The result is
                // written onto the original message so that later wrappers of it reuse the result.
                case 100:
                    if (!(this.originalMessage.getAttachment() instanceof BaseAttachment)) {
                        this.baseTgMessage = BaseTgMessage.buildUnknownMessage();
                        break;
                    } else {
                        this.originalMessage.setAttachment(getBaseCustomMessage(this.originalMessage));
                        this.baseTgMessage = (BaseTgMessage) this.originalMessage.getAttachment();
                        break;
                    }
                default:
                    this.baseTgMessage = BaseTgMessage.buildUnknownMessage();
                    break;
            }
        } else {
            this.baseTgMessage = (BaseTgMessage) this.originalMessage.getAttachment();
        }
        AppMethodBeat.o(22615);
    }

    public int getType() {
        AppMethodBeat.i(22616);
        // Returns -9000 when nothing was resolved; otherwise the resolved message reports its own
        // type, for example -9004 for P2PTextMessage.
        int i = this.baseTgMessage == null ? -9000 : this.baseTgMessage.getType();
        AppMethodBeat.o(22616);
        return i;
    }

    /**
     * Unchecked cast: the caller chooses T, and a wrong choice surfaces as a ClassCastException
     * where the caller assigns the result.
     */
    public <T extends BaseTgMessage> T getMessage() {
        return (T) this.baseTgMessage;
    }

    public IMessage getOriginalMessage() {
        return this.originalMessage;
    }

    public boolean isReceive() {
        AppMethodBeat.i(22617);
        // With source 0 the IM direction decides, and In counts as received; with any other
        // source, only the value 2 counts as received.
        if (this.baseTgMessage.msgSource == 0) {
            boolean z = getOriginalMessage().getDirect() == MsgDirectionEnum.In;
            AppMethodBeat.o(22617);
            return z;
        }
        boolean z2 = this.baseTgMessage.msgSource == 2;
        AppMethodBeat.o(22617);
        return z2;
    }

    private BaseTgMessage getBaseCustomMessage(IMessage message) {
        AppMethodBeat.i(22618);
        BaseAttachment attachment = (BaseAttachment) message.getAttachment();
        // When parsing returns null, the attachment's raw content is logged and an unknown message
        // is returned in its place.
        BaseTgMessage baseTgMessage2 = TgMessageParser.getInstance().parse(message);
        if (baseTgMessage2 == null) {
            LogUnknownMessage(attachment.getMsgContent());
            baseTgMessage2 = BaseTgMessage.buildUnknownMessage();
        }
        AppMethodBeat.o(22618);
        return baseTgMessage2;
    }

    private void LogUnknownMessage(String s) {
        AppMethodBeat.i(22619);
        this.error.clear();
        this.error.put("UnknownMessage", s);
        Logan.w(this.error.toJSONString(), 3);
        AppMethodBeat.o(22619);
    }

    public boolean isSendSuccess() {
        AppMethodBeat.i(22620);
        // A missing original message counts as success; otherwise only the fail status, compared
        // by numeric value, counts as failure.
        boolean bValue = this.originalMessage == null || this.originalMessage.getStatus().getValue() != MsgStatusEnum.fail.getValue();
        AppMethodBeat.o(22620);
        return bValue;
    }

    public void resetFailStatus() {
        AppMethodBeat.i(22621);
        if (this.originalMessage != null) {
            // Sets the status to fail, so isSendSuccess returns false for this message afterwards.
            this.originalMessage.setStatus(MsgStatusEnum.fail);
        }
        AppMethodBeat.o(22621);
    }
}
