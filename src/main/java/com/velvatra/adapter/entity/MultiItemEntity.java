package com.velvatra.adapter.entity;

/** An item of a multi-type list: its type picks the row layout. */
public interface MultiItemEntity extends com.elralix.ui.recycleview.entity.MultiItemEntity {
    int getItemType();
}
