package com.elralix.imdb.im.apimodel;

import com.bx.calmelor.trace.core.AppMethodBeat;

/**
 * Orders by timestamp, ascending, so sorting a list puts the oldest message first.
 */
public class MessageModel implements Comparable {
    public long timestamp;
    //消息的id
    public String messageId;
    //消息发送者的uid
    public String senderUid;
    //消息发送者的accId
    public String senderAccId;
    //消息的类型(0: text  1:artical  2: image 3:audio  4:  video 5:card 6:goods  7: location  8:diy 99: unknow(有的类型我解析不了))
    public int type;
    //额外扩展字段
    public String extendInfo;
    //消息所在的session的id
    public String sessionId;
    //消息的发送状态(1:草稿 2：发送中 3:成功  4:失败)
    public int messageStatus;
    public String sendTime;
    //在发送中成功与否的状态
    public int sendStatus;
	public String yxMessageId;

	@Override
    public int compareTo(Object o) {
        AppMethodBeat.i(2142);
        // A non-MessageModel argument throws ClassCastException; a null one throws
        // NullPointerException.
        int compareTo = compareTo((MessageModel)o);
        AppMethodBeat.o(2142);
        return compareTo;
    }

    public int compareTo(MessageModel model) {
        return Long.compare(this.timestamp, model.timestamp);
    }
}
