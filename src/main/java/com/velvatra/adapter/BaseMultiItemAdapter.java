package com.velvatra.adapter;

import android.util.SparseArray;

import com.velvatra.adapter.entity.MultiItemEntity;

import java.util.List;

import delegate.ItemDelegate;

/**
 * Quick adapter of a list with several row types: each item's getItemType() picks the delegate
 * registered with addItemType, which gives the row layout and binds the row.
 */
public class BaseMultiItemAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private final SparseArray<ItemDelegate<T>> delegates = new SparseArray<>();

    public BaseMultiItemAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, ItemDelegate<T> delegate) {
        delegates.put(type, delegate);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < 0 || position >= getData().size()) {
            return super.getItemViewType(position);
        }
        return getData().get(position).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        return delegateOf(viewType).getItemLayoutId();
    }

    @Override
    protected void convert(K helper, T item) {
        delegateOf(helper.getItemViewType()).convert(helper, item, helper.getAdapterPosition());
    }

    private ItemDelegate<T> delegateOf(int viewType) {
        ItemDelegate<T> delegate = delegates.get(viewType);
        if (delegate == null) {
            throw new IllegalStateException("no item delegate for type " + viewType);
        }
        return delegate;
    }
}
