package com.velvatra.adapter;

import com.velvatra.adapter.entity.MultiItemEntity;

import java.util.List;

import app.chat.provider.ItemProvider;
import delegate.ItemDelegate;

/**
 * Quick adapter of a list with several row types: each item's getItemType() picks the delegate
 * registered with addItemType, which gives the row layout and binds the row
 * (com.elralix.ui.recycleview.BaseMultiItemAdapter does the picking).
 */
public class BaseMultiItemAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends com.elralix.ui.recycleview.BaseMultiItemAdapter<T, K> {

    public BaseMultiItemAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, final ItemDelegate<T> delegate) {
        addItemProvider(type, new ItemProvider() {
            @Override
            public int getItemViewType() {
                return delegate.getItemLayoutId();
            }

            @Override
            @SuppressWarnings("unchecked")
            public void convert(BaseViewHolder helper, com.elralix.ui.recycleview.entity.MultiItemEntity item, int position) {
                delegate.convert(helper, (T) item, position);
            }
        });
    }
}
