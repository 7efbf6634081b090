package com.velvatra.nimlib.parser;

import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.attchment.MsgAttachment;
import com.velvatra.imservice.attchment.MsgAttachmentParser;
import com.velvatra.nimlib.attachment.BaseAttachment;
import com.velvatra.nimlib.model.wrapper.MsgAttachmentImpl;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one custom-attachment parser given to the IM SDK: it keeps a custom attachment as its raw
 * content (BaseAttachment) and turns it into the app's type with the parsers the app registered
 * (MessageService.setAttachmentParser), the first one that does not filter the message out.
 */
public class BaseAttachmentParser implements com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser {
    private static final BaseAttachmentParser INSTANCE = new BaseAttachmentParser();
    private final List<MsgAttachmentParser> parsers = new CopyOnWriteArrayList<>();

    public static BaseAttachmentParser getInstance() {
        return INSTANCE;
    }

    public void registerMsgAttachmentParser(MsgAttachmentParser parser) {
        if (parser != null && !parsers.contains(parser)) parsers.add(parser);
    }

    public void unregisterMsgAttachmentParser(MsgAttachmentParser parser) {
        parsers.remove(parser);
    }

    @Override
    public com.netease.nimlib.sdk.msg.attachment.MsgAttachment parse(String attach) {
        return new MsgAttachmentImpl(new BaseAttachment(attach));
    }

    /** Parses the raw attachment of a message in place. */
    public void parse(IMessage message) {
        if (message != null && message.getAttachment() instanceof BaseAttachment) {
            message.setAttachment(parse(message, ((BaseAttachment) message.getAttachment()).getMsgContent()));
        }
    }

    /** The content parsed for the message; the raw content when no parser takes it. */
    public MsgAttachment parse(IMessage message, String content) {
        for (MsgAttachmentParser parser : parsers) {
            if (message == null || !parser.filter(message)) {
                MsgAttachment attachment = parser.parse(content);
                if (attachment != null) return attachment;
            }
        }
        return new BaseAttachment(content);
    }

    /** A raw attachment with no message at hand (a recent contact's last message). */
    public MsgAttachment parse(BaseAttachment attachment) {
        return parse(null, attachment.getMsgContent());
    }
}
