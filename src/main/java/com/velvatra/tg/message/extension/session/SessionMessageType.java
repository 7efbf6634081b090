/*
 * Collects the int codes for session message types, written as hex literals. Each TYPE_n constant
 * holds the decimal value n; for example, TYPE_202 is 0xCA and TYPE_2001 is 0x7D1.
 * SystemHintAttachment takes OFFICIAL_ANNOUNCEMENT from here as its type.
 */
package com.velvatra.tg.message.extension.session;

public interface SessionMessageType {

    /**
     * Both announcement codes match MessageType's 0x74 and 0x75, so the two tables give
     * announcements the same numbers.
     */
    public static final int ACTIVITY_ANNOUNCEMENT = 0x74;
    public static final int OFFICIAL_ANNOUNCEMENT = 0x75;
    public static final int TYPE_160 = 0xa0;

    /**
     * Same value as MessageType.ReportResponse (0xaa).
     */
    public static final int REPORT_RESPONSE = 0xAA;
    
    public static final int TYPE_202 = 0xCA;
    public static final int TYPE_203 = 0xCB;
    public static final int TYPE_204 = 0xCC;
    public static final int TYPE_410 = 0x19A;

    public static final int TYPE_299 = 0x12B;
    public static final int TYPE_300 = 0x12C;
    public static final int TYPE_302 = 0x12E;
    public static final int TYPE_306 = 0x132;
    public static final int TYPE_307 = 0x133;
    
    public static final int TYPE_309 = 0x135;
    
    public static final int TYPE_310 = 0x136;
    public static final int TYPE_320 = 0x140;

    public static final int TYPE_400 = 0x190;
    public static final int TYPE_401 = 0x191;
    public static final int TYPE_402 = 0x192;
    public static final int TYPE_403 = 0x193;
    public static final int TYPE_405 = 0x195;
    public static final int TYPE_412 = 0x19C;
    public static final int TYPE_413 = 0x19D;
    public static final int TYPE_888 = 0x378;
    public static final int TYPE_501 = 0x1F5;
    public static final int TYPE_502 = 0x1F6;
    public static final int TYPE_1 = 0x1;
    public static final int TYPE_503 = 0x1F7;
    public static final int TYPE_318 = 0x13E;
    public static final int TYPE_304 = 0x130;
    public static final int TYPE_601 = 0x259;
    public static final int TYPE_700 = 0x2BC;
    /**
     * HUODNG_SHARE, VOICE_SHARE, CHAT_ROOM_SHARE and VOICE_DAREN carry MessageType's 0x2bd, 0x2be,
     * 0x2bf and 0x2c1. 0x2c0 has no constant in this interface.
     */
    public static final int HUODNG_SHARE = 0x2BD;

    public static final int TYPE_414 = 0x19E;
    public static final int TYPE_415 = 0x19F;

    public static final int TYPE_321 = 0x141;
    public static final int INTERACTION = 0x97;
    public static final int VOICE_SHARE = 0x2BE;
    public static final int CHAT_ROOM_SHARE = 0x2BF;
    public static final int VOICE_DAREN = 0x2C1;
    public static final int TYPE_1001 = 0x3E9;
    public static final int TYPE_915 = 0x393;
    
    public static final int TYPE_2001 = 0x7D1;
    public static final int TYPE_2050 = 0x802;
    public static final int TYPE_2051 = 0x803;

    public static final int TYPE_522 = 0x20A;

    /**
     * The small codes overlap MessageType. EMOJI, CARD, CUSTOM_VIDEO and CUSTOM_AUDIO share 3, 5,
     * 6 and 7, and TYPE_9 equals BusyNotify.
     */
    public static final int TYPE_2 = 0x2;
    public static final int EMOJI = 0x3;

    public static final int TYPE_4 = 0x4;
    public static final int CARD = 0x5;
    public static final int CUSTOM_VIDEO = 0x6;//customVideo
    public static final int P2P_MESSAGE_GIFT = 0x14;//P2pMessageGift
    public static final int TYPE_21 = 0x15;

    public static final int CUSTOM_AUDIO = 0x7; //自定义语音消息
    public static final int TYPE_8 = 0x8;
    public static final int TYPE_9 = 0x9;
    public static final int TYPE_10 = 0xa;
    public static final int TYPE_11 = 0xb;
    public static final int TYPE_500 = 0x1f4;
    
    public static final int TYPE_51 = 0x33;

    public static final int TYPE_101 = 0x65;
    public static final int TYPE_102 = 0x66;
    /**
     * ORDER and SYSTEM_NOTIFICATION hold 0x67 and 0x68, the codes that MessageType.order and
     * SystemNotificationMessage use.
     */
    public static final int ORDER = 0x67;
    public static final int SYSTEM_NOTIFICATION = 0x68;

    public static final int TYPE_105 = 0x69;
    public static final int TYPE_106 = 0x6a;

    public static final int TYPE_602 = 0x25A;
    
    /**
     * Shares 0x258 with MessageType.P2PRelationShip. TYPE_601 (0x259) and TYPE_602 (0x25A) sit
     * right after it.
     */
    public static final int P2P_RELATIONSHIP = 0x258;
    
    public static final int YUERJIANG_GROUP = 0x6F;
    public static final int YUERJIANG_TEXT = 0x70;

    /**
     * Equal to MessageType.muteUser (0x73).
     */
    public static final int MUTE_USER = 0x73;
}
