package com.velvatra.adapter.entity;

/** An item of a multi-type list: its type picks the view that shows it. */
public interface MultiItemEntity {
    int getItemType();
}
