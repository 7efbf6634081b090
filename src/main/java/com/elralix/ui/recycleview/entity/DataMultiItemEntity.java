/*
 * Pairs the inherited item type with one payload object of any type, both set after construction.
 */
package com.elralix.ui.recycleview.entity;

/**
 * 描述：带有数据的Item Data
 */
public class DataMultiItemEntity<T> extends BaseMultiItemEntity {

    /**
     * 数据对象
     */
    private T data;

    /**
     * 获取数据
     */
    public T getData() {
        return data;
    }

    /**
     * 设置数据
     */
    public void setData(T data) {
        this.data = data;
    }
}
