package com.elralix.ui.recycleview.entity;

/**
 * Multiple items entity.
 */
@Deprecated
public interface MultiItemEntity {

    /**
     * Get the item type identifier.
     *
     * @return An int representing the type of item.
     */
    int getItemType();
}
