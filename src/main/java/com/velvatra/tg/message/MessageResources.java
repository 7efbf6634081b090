/*
 * Gathers the message module's resource ids into nested holder classes so the module's code names
 * them here instead of on R. Every field is a static final int, one an int[], copied from R when
 * this class is first initialized; a field is a compile-time constant, usable as a switch label,
 * only if the R field it copies is one itself. Several groups point into the same resource type
 * under different naming styles, such as id, Ids and Id for view ids, and a field's name can
 * differ from its resource's name, so renaming a resource means changing only the right-hand side.
 */
package com.velvatra.tg.message;

/**
 * The message module's resources under the names its classes use, on the module's R.
 */
public final class MessageResources {

    /**
     * A holder of constants only; it is never instantiated.
     */
    private MessageResources() {
    }

    /**
     * Lower-case group names follow R's own nested classes, so a reference reads as on R; here the
     * field names equal the resource names.
     */
    public static final class layout {
        public static final int item_recent_contact = R.layout.item_recent_contact;
        public static final int activity_official_message = R.layout.activity_official_message;
        public static final int item_official_message = R.layout.item_official_message;
        public static final int item_message = R.layout.item_message;
        public static final int item_message_text = R.layout.item_message_text;
        public static final int item_message_system_hint = R.layout.item_message_system_hint;
    }

    /**
     * Field names here equal the resource names, unlike Ids further below.
     */
    public static final class id {
        public static final int tag_position = R.id.tag_position;
        public static final int item_layout = R.id.item_layout;
        public static final int avatar = R.id.avatar;
        public static final int name = R.id.name;
        public static final int time = R.id.time;
        public static final int content = R.id.content;
        public static final int unread_badge = R.id.unread_badge;
        public static final int red_dot = R.id.red_dot;
        public static final int divider = R.id.divider;
        public static final int online_status = R.id.online_status;
        public static final int recycler_view = R.id.recycler_view;
        public static final int toolbar = R.id.toolbar;
        public static final int title = R.id.title;
        public static final int link_title = R.id.link_title;
        public static final int line_view = R.id.line_view;
        public static final int image = R.id.image;
        public static final int tag_message = R.id.tag_message;
        public static final int layout_time = R.id.layout_time;
        public static final int tv_time = R.id.tv_time;
        public static final int iv_avatar_left = R.id.iv_avatar_left;
        public static final int iv_avatar_right = R.id.iv_avatar_right;
        public static final int ll_msg_content = R.id.ll_msg_content;
        public static final int ll_name_group = R.id.ll_name_group;
        public static final int tv_nick_name_left = R.id.tv_nick_name_left;
        public static final int tv_nick_name_right = R.id.tv_nick_name_right;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_system_hint = R.id.tv_system_hint;
    }

    /**
     * Drawables under their resource names; Drawable further below holds others under camel-case
     * names.
     */
    public static final class drawable {
        public static final int state_gaming = R.drawable.state_gaming;
        public static final int state_online = R.drawable.state_online;
        public static final int bg_message_received = R.drawable.bg_message_received;
        public static final int bg_message_sent = R.drawable.bg_message_sent;
    }

    public static final class color {
        /**
         * These are color resource ids, not color values; they must be resolved through a Context
         * before use.
         */
        public static final int item_background = R.color.item_background;
        public static final int toolbar_background = R.color.toolbar_background;
        public static final int message_text_received = R.color.message_text_received;
        public static final int message_text_sent = R.color.message_text_sent;
    }

    public static final class dimen {
        public static final int section_margin = R.dimen.section_margin;
        public static final int message_center_margin = R.dimen.message_center_margin;
        public static final int message_max_width = R.dimen.message_max_width;
    }

    /** Row layouts of the chat list's cards; each also stands for its row kind. */
    public static final class ItemTypes {
        /**
         * Two different layouts always have different ids, so these three values never collide as
         * row kinds.
         */
        public static final int PATTERN_13 = R.layout.item_message_pattern13;
        public static final int PATTERN_28 = R.layout.item_message_pattern28;
        public static final int USER_INFO = R.layout.item_message_user_info;
    }

    public static final class ViewType {
        /**
         * Another layout id, kept in its own group apart from ItemTypes.
         */
        public static final int itemGameInvite = R.layout.item_message_game_invite;
    }

    public static final class Ids {
        /**
         * Upper-case field names map to lower-case resource names, e.g. PATTERN28_TITLE to
         * R.id.pattern28_title.
         */
        public static final int PATTERN13_CONTENT = R.id.pattern13_content;
        public static final int PATTERN28_AVATAR = R.id.pattern28_avatar;
        public static final int PATTERN28_TITLE = R.id.pattern28_title;
        public static final int PATTERN28_DESC = R.id.pattern28_desc;
        public static final int PATTERN28_CONTENT = R.id.pattern28_content;
        public static final int USER_INFO_HOBBY = R.id.user_info_hobby;
        public static final int USER_INFO_SAME_CITY_LAYOUT = R.id.user_info_same_city_layout;
        public static final int USER_INFO_SAME_CITY = R.id.user_info_same_city;
        public static final int USER_INFO_CONSTELLATION_LAYOUT = R.id.user_info_constellation_layout;
        public static final int USER_INFO_CONSTELLATION = R.id.user_info_constellation;
    }

    public static final class Id {
        /**
         * Camel-case ids whose field names equal the resource names.
         */
        public static final int ivBackground = R.id.ivBackground;
        public static final int tvTitle = R.id.tvTitle;
        public static final int tvLeftAction = R.id.tvLeftAction;
        public static final int tvRightAction = R.id.tvRightAction;
        public static final int vDivider = R.id.vDivider;
        public static final int llContent = R.id.llContent;
        public static final int tvCountDown = R.id.tvCountDown;
        public static final int ivStatusIcon = R.id.ivStatusIcon;
        public static final int ivStatusImage = R.id.ivStatusImage;
        public static final int ivStatusAvatar = R.id.ivStatusAvatar;
        public static final int tvStatusTitle = R.id.tvStatusTitle;
        public static final int tvReason = R.id.tvReason;
    }

    public static final class Drawable {
        /**
         * Names differ from the resources: gameInviteBackground is R.drawable.bg_game_invite.
         */
        public static final int gameInviteBackground = R.drawable.bg_game_invite;
        public static final int defaultAvatar = R.drawable.default_avatar;
        public static final int inviteRejected = R.drawable.invite_rejected;
        public static final int inviteExpired = R.drawable.invite_expired;
        public static final int inviteCanceled = R.drawable.invite_canceled;
    }

    public static final class LayoutResIds {
        public static final int emoticonActionFragment = R.layout.fragment_emoticon_action;
    }

    public static final class IdResIds {
        public static final int emojiView = R.id.emojiView;
    }

    public static final class StringResIds {
        /**
         * Names mix styles, and SYSTEM_HINT_DEFAULT is R.string.system_hint_default; these are ids
         * to pass to getString, not the texts themselves.
         */
        public static final int default_message_text = R.string.default_message_text;
        public static final int SYSTEM_HINT_DEFAULT = R.string.system_hint_default;
        public static final int defaultPatternText = R.string.default_pattern_text;
        public static final int official_message_title = R.string.official_message_title;
    }

    public static final class Styleable {
        /**
         * Follows Android's styleable pattern: the array lists the attribute ids to pass to
         * obtainStyledAttributes, and each CircleFrameLayout_ int is an index into the returned
         * TypedArray, e.g. getDimension(CircleFrameLayout_cornerRadius, 0f). The array field
         * refers to the same array object as R's field; nothing is copied.
         */
        public static final int[] CircleFrameLayout = R.styleable.CircleFrameLayout;
        public static final int CircleFrameLayout_cornerRadius = R.styleable.CircleFrameLayout_cornerRadius;
        public static final int CircleFrameLayout_strokeWidth = R.styleable.CircleFrameLayout_strokeWidth;
        public static final int CircleFrameLayout_strokeColor = R.styleable.CircleFrameLayout_strokeColor;
    }
}
