/*
 * Holds a settable integer item type for multi-type list entries; it stays 0 until setItemType is
 * called, and toString reports it.
 */
package com.elralix.ui.recycleview.entity;

@Deprecated
public abstract class BaseMultiItemEntity implements MultiItemEntity {

    /**
     * item类型
     */
    protected int itemType;

    /**
     * 获取item类型
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * 设置itemType
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public String toString() {
        return "IMultiItemEntity{" +
                "itemType=" + itemType +
                '}';
    }
}
