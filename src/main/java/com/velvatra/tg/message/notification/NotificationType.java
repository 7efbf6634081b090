/*
 * Constants only, no behavior: string values that name custom notification types. Three are
 * descriptive keys and the rest are numeric codes stored as strings, so they match by exact string
 * equality and are never parsed as numbers. As interface fields they are implicitly public, static
 * and final compile-time constants and are inlined where they are used.
 */
package com.velvatra.tg.message.notification;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface NotificationType {
    /**
     * Naming is mixed: these values use underscores while MONITOR_PUSH_LOG's value is camelCase,
     * so copy each value exactly instead of deriving it from the constant name.
     */
    public static final String BADGE_INFO_MESSAGE_TYPE = "badge_info_message_type";
    public static final String MONITOR_PUSH_LOG = "monitorPushLog";
    public static final String MT_BADGE_MESSAGE_TYPE = "mt_badge_message_type";
    /**
     * Each TYPE_ name repeats its value, so TYPE_1002 is "1002"; BaseCustomNotificationAction
     * compares with TextUtils.equals, so " 1002" would not match.
     */
    public static final String TYPE_1002 = "1002";
    public static final String TYPE_1003 = "1003";
    public static final String TYPE_1004 = "1004";
    public static final String TYPE_1005 = "1005";
    public static final String TYPE_1007 = "1007";
    public static final String TYPE_1008 = "1008";
    public static final String TYPE_1009 = "1009";
    public static final String TYPE_1010 = "1010";
    public static final String TYPE_1011 = "1011";
    public static final String TYPE_1012 = "1012";
    public static final String TYPE_1013 = "1013";
    public static final String TYPE_1014 = "1014";
    public static final String TYPE_1015 = "1015";
    public static final String TYPE_1018 = "1018";
    public static final String TYPE_1019 = "1019";
    public static final String TYPE_1020 = "1020";
    public static final String TYPE_1021 = "1021";
    public static final String TYPE_1022 = "1022";
    public static final String TYPE_1030 = "1030";
    public static final String TYPE_1031 = "1031";
    public static final String TYPE_1032 = "1032";
    public static final String TYPE_1045 = "1045";
    public static final String TYPE_1093 = "1093";
    public static final String TYPE_1094 = "1094";
    public static final String TYPE_1095 = "1095";
    public static final String TYPE_1096 = "1096";
    public static final String TYPE_1097 = "1097";
    public static final String TYPE_1098 = "1098";
    public static final String TYPE_1099 = "1099";
    public static final String TYPE_1100 = "1100";
    public static final String TYPE_1102 = "1102";
    public static final String TYPE_1103 = "1103";
    public static final String TYPE_1104 = "1104";
    public static final String TYPE_1105 = "1105";
    public static final String TYPE_1106 = "1106";
    public static final String TYPE_1108 = "1108";
    public static final String TYPE_1231 = "1231";

    /**
     * Marker annotation kept only in source, so it is dropped at compile time and cannot be read
     * by reflection at run time; it declares no elements.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionType {
    }
}
