/*
 * Defines the generic base for typed chat message attachments. A subclass fixes its int type code
 * through the constructor, keeps its payload in data and supplies a preview text through
 * getTextHint. toJson writes the object's fields, including the private type, through the shared
 * Gson instance from CacheBase. MessageType collects the known type codes, and MsgSource holds the
 * two direction values stored in msgSource.
 */
package com.velvatra.tg.message.entity.message;

import com.velvatra.imservice.attchment.MsgAttachment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import cache.CacheBase;

/**
 * 基类
 */
public abstract class BaseTgMessage<T> implements MsgAttachment {
    public interface MessageType {
        int BusyNotify = 0x9;
        int P2pMessageGift = 0x14;
        int EMOJI = 0x3;

        int Card = 0x5;
        int customVideo = 0x6;
        int customAudio = 0x7;
        int order = 0x67;
        int interaction = 0x97;
        /**
         * 系统通知
         */
        int SYSYTEM_NOTIFICATION = 0x68;
        int ReportResponse = 0xaa;
        /**
         * 系统公告 活动公告
         */
        int ACTIVITY_ANNOUNCEMENT = 0x74;
        /**
         * 官方公告
         */
        int OFFICAIL_ANNOUNCEMENT = 0x75;

        int muteUser = 0x73;

        // 第三方
        int THIRD_EMPTY = -0x2328;
        /**
         * The THIRD_ codes are negative and run in steps of one from -0x2328 down to -0x232f, so
         * they never collide with the positive codes in this table.
         */
        int THIRD_IMAGE = -0x2329;
        int THIRD_AUDIO = -0x232a;
        int THIRD_LOCATION = -0x232b;
        int THIRD_TEXT = -0x232c;
        int THIRD_AVCHAT = -0x232d;

        int P2P_FISH = 0x320;
        int PATTERN = 0xC3821;
        int UNKNOWN = -0x22b8;

        int YUER_IA = 0x76;

        int HUODNGSHARE = 0x2bd;
        int VOICE_SHARE = 0x2be;
        int CHAT_ROOM_SHARE = 0x2bf;
        int TOPIC_SHARE = 0x2c0;

        int voiceDaren = 0x2c1;

        // 分享类型
        int SHARE_BUSINESS_CARD = 0x2c2;
        int SHARE_ACTIVITY = 0x2c3;
        int SHARE_VOICE = 0x2c4;
        int SHARE_CHATROOM = 0x2c5;
        int SHARE_TOPIC = 0x2c6;

        int P2PRelationShip = 0x258;

        int YUERJIANG_TEXT = 0x70;
        int YUERJIANG_H5 = 0x71;
        int YUERJIANG_GROUP = 0x6F;
        int P2P_CHATROOM_REMIND = 0x2c8;
        int P2P_MULTI_DUB = 0x2cb;
        int P2P_DANGEROUS_TEXT_TIPS = 0x2ca;
        int P2P_DUB_SHARE = 0x2cc;
        int P2P_H5IMAGE_SHARE = 0x2cd;
        int P2P_DETAIL_SHARE = 0x2ce;

        int THIRD_TIP = -0x232f;
        int THIRD_NOTIFICATION = -0x232e;

        /**
         * SOURCE retention drops this annotation at compile time, and its body lists no values, so
         * it does not limit which ints are accepted.
         */
        @Retention(RetentionPolicy.SOURCE)
        @interface Type {
        }
    }

    public static class MsgSource {
        public static final int SEND = 1;
        public static final int RECEIVE = 2;
    }

    public T data;// 真实数据
    public long cacheTime;
    public int msgSource; //1发送 2接收
    /**
     * Only the int constructor sets this. The no-arg constructor leaves it at 0, which is not one
     * of the MessageType codes.
     */
    private int type;

    public int getType() {
        return type;
    }

    public BaseTgMessage() {
    }

    public BaseTgMessage(int type) {
        this.type = type;
    }

    /**
     * Returns an anonymous subclass typed UNKNOWN whose hint is null, while the shown subclasses
     * return "" when data is missing.
     */
    public static BaseTgMessage buildUnknownMessage() {
        return new BaseTgMessage(MessageType.UNKNOWN) {
            @Override
            public String getTextHint(boolean extInfo) {
                return null;
            }
        };
    }

    @Override
    public String toJson(boolean send) {
        // The send flag is ignored, so both directions produce the same JSON.
        return CacheBase.getGson().toJson(this);
    }

    public abstract String getTextHint(boolean msgTips);
}
