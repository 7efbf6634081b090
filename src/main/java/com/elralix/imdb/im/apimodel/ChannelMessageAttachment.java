package com.elralix.imdb.im.apimodel;

/**
 * 渠道消息附件
 */
public class ChannelMessageAttachment {

    /**
     * 消息类型，同ext
     */
    public int type;

    /**
     * 消息体，单聊发消息的ext
     */
    public String data;

}
