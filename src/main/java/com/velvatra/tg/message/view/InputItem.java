package com.velvatra.tg.message.view;

/**
 * One action of the chat input bar: its key (the tag of the panel it opens), its icon, whether it
 * opens a panel, whether it stays selected while that panel shows, and the key of its red dot.
 */
public class InputItem {
    public final String key;
    public final IconStyle iconStyle;
    public final boolean visible;
    public final boolean selectable;
    public final String redDotKey;

    public InputItem(String key, IconStyle iconStyle) {
        this(key, iconStyle, true, true, null);
    }

    public InputItem(String key, IconStyle iconStyle, boolean visible, boolean selectable) {
        this(key, iconStyle, visible, selectable, null);
    }

    public InputItem(String key, IconStyle iconStyle, boolean visible, boolean selectable, String redDotKey) {
        this.key = key;
        this.iconStyle = iconStyle;
        this.visible = visible;
        this.selectable = selectable;
        this.redDotKey = redDotKey;
    }
}
