package com.velvatra.tg.message;

/**
 * The message module's resources under the names its classes use, on the module's R.
 */
public final class MessageResources {

    private MessageResources() {
    }

    public static final class layout {
        public static final int item_recent_contact = R.layout.item_recent_contact;
    }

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
    }

    public static final class drawable {
        public static final int state_gaming = R.drawable.state_gaming;
        public static final int state_online = R.drawable.state_online;
    }

    public static final class color {
        public static final int item_background = R.color.item_background;
    }

    public static final class dimen {
        public static final int section_margin = R.dimen.section_margin;
    }

    public static final class LayoutResIds {
        public static final int emoticonActionFragment = R.layout.fragment_emoticon_action;
    }

    public static final class IdResIds {
        public static final int emojiView = R.id.emojiView;
    }

    public static final class StringResIds {
        public static final int default_message_text = R.string.default_message_text;
        public static final int SYSTEM_HINT_DEFAULT = R.string.system_hint_default;
        public static final int defaultPatternText = R.string.default_pattern_text;
    }

    public static final class Styleable {
        public static final int[] CircleFrameLayout = R.styleable.CircleFrameLayout;
        public static final int CircleFrameLayout_cornerRadius = R.styleable.CircleFrameLayout_cornerRadius;
        public static final int CircleFrameLayout_strokeWidth = R.styleable.CircleFrameLayout_strokeWidth;
        public static final int CircleFrameLayout_strokeColor = R.styleable.CircleFrameLayout_strokeColor;
    }
}
