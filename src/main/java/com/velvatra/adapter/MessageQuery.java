package com.velvatra.adapter;

/** Resource ids of the adapter's item styles (list.style.ItemStyle): the item layout and its three views. */
public final class MessageQuery {
    private MessageQuery() {
    }

    public static final class ItemTypes {
        public static final int DEFAULT_ITEM = com.mt.R.layout.adapter_item_style_default;
    }

    public static final class ItemResources {
        public static final int PRIMARY_VIEW = com.mt.R.id.item_style_primary;
        public static final int SECONDARY_VIEW = com.mt.R.id.item_style_secondary;
        public static final int TERTIARY_VIEW = com.mt.R.id.item_style_tertiary;
    }
}
