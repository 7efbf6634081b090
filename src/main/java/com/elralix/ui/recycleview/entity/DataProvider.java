/*
 * A section of list data exposes its items, their count and whether it is expanded.
 */
package com.elralix.ui.recycleview.entity;

import java.util.List;

/**
 * 数据结构容器
 */
public interface DataProvider<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getItems();

    int getCount();
}
