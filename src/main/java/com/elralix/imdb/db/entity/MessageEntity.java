/*
 * Plain, serializable record of one message, read and written through public fields; toString
 * gives a one-line dump for logs, and isEmpty decides by msgId alone whether the record holds a
 * message.
 */
package com.elralix.imdb.db.entity;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.Serializable;

/**
 * 消息防止对象数据
 */
public class MessageEntity implements Serializable{
    /**
     * 消息的唯一id
     */
    public String msgId;

    /**
     * 各个IM的消息id
     */
    public String yxMessageId;

    /**
     * 消息阅读状态 0未读 1已读
     */
    public int msgReadState;

    public int msgSendState;

    public int msgType;

    /**
     * 是否强提醒， 0，否 1是
     */
    public int needTrigger;

    /**
     * 会话id
     */
    public String sessionId;

    /**
     * 消息发送者id
     */
    public String senderUid;
    /**
     * 消息发送者accid
     */
    public String senderAccId;

    public String ext; //消息扩展

    public long msgTimestamp;//消息时间戳

    /**
     * 附件上传状态  0未上传 1上传中 2上传成功 3上传失败
     */
    public int attachStatus;

    public String msgContent;

    @Override
    public String toString() {
        AppMethodBeat.i(1967);
        // Leaves out yxMessageId, msgSendState, needTrigger and attachStatus; null String fields
        // print as "null".
        String s = "msgId : " + msgId
                + " msgTimestamp : " + msgTimestamp
                + " type : " + msgType
                + " msgReadState : " + msgReadState
                + " senderUid : " + senderUid
                + " senderAccId : " + senderAccId
                + " sessionId : " + sessionId
                + " msgContent : " + msgContent
                + " ext : " + ext;
        AppMethodBeat.o(1967);
        return s;
    }

    public boolean isEmpty() {
        AppMethodBeat.i(1968);
        // Both a null msgId and "" count as empty, whatever the other fields hold, so a record
        // with content but no msgId is still empty.
        boolean empty = TextUtils.isEmpty(msgId);
        AppMethodBeat.o(1968);
        return empty;
    }

}
