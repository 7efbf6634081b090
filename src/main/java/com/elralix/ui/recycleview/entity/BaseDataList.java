/*
 * Wraps a nullable item list with read, insert and remove helpers that check bounds and the
 * expanded flag, so adapters can use a section's data without null or range checks of their own.
 * The list is created on the first add, and getCount is left to subclasses.
 */
package com.elralix.ui.recycleview.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户adapter中数据列表使用的基础list列表,还有其子类，执行常用操作contains/add/insert/remove
 **/


public abstract class BaseDataList<T> implements DataProvider<T> {

    /**
     * Null until setItems or the first addItem; setItems keeps the caller's list object, so
     * outside changes to it show through here.
     */
    protected List<T> items;

    /**
     * 当前是否为展开状态
     */
    protected boolean expanded = false;

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public List<T> getItems() {
        return items;
    }

    public boolean hasItems() {
        return items != null && items.size() > 0;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public T getItem(int position) {
        // An empty list or an out-of-range position gives null, not an exception; e.g. position 3
        // on a 3-item list returns null.
        if (hasItems() && position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    public int indexOfItem(T info) {
        int index = -1;
        if (items != null) {
            index = items.indexOf(info);
        }
        return index;
    }


    /**
     * append item info to items list
     */
    public void addItem(T info) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(info);
    }

    /**
     * insert item info with index
     */
    public void insertItem(int index, T item) {
        // A negative index, an index equal to the size or one past the end appends; e.g. index 5
        // on a 2-item list puts the item at position 2.
        if (items == null || index < 0 || index >= items.size()) {
            //默认添加在结尾
            addItem(item);
        } else {
            items.add(index, item);
        }
    }

    /**
     * judge is contains the T info
     *
     * @return true if have contain
     */
    public boolean containsItem(T info) {
        return items != null && items.contains(info);
    }

    /**
     * remove T info
     */
    public boolean removeItem(T info) {
        return items != null && items.remove(info);
    }

    /**
     * remove T info through index
     */
    public boolean removeItemAt(int index) {
        // Bad indexes return false instead of throwing, so callers can tell whether anything was
        // removed.
        if (items == null || index < 0 || index >= items.size()) {
            return false;
        }
        items.remove(index);
        return true;
    }
}
