package com.elralix.ui.recycleview;

import android.util.SparseArray;

import com.elralix.ui.recycleview.entity.MultiItemEntity;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;

import java.util.List;

import app.chat.provider.ItemProvider;

/**
 * Quick adapter of a chat list with several row kinds: each item's getItemType() picks the
 * provider registered for it with addItemProvider, which gives the row layout and binds the row.
 */
public class BaseMultiItemAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private final SparseArray<ItemProvider> providers = new SparseArray<>();

    public BaseMultiItemAdapter(List<T> data) {
        super(data);
    }

    public void addItemProvider(int type, ItemProvider provider) {
        providers.put(type, provider);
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
        return providerOf(viewType).getItemViewType();
    }

    @Override
    protected void convert(K helper, T item) {
        providerOf(helper.getItemViewType()).convert(helper, item, helper.getAdapterPosition());
    }

    /** Inserts items at position, in their order. */
    public void addDataAt(int position, List<T> items) {
        getData().addAll(position, items);
        notifyItemRangeInserted(position, items.size());
    }

    /** Binds the item at position again. */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    /** The position of the last item (-1 while the list is empty). */
    public int getBottomPosition() {
        return getData().size() - 1;
    }

    private ItemProvider providerOf(int viewType) {
        ItemProvider provider = providers.get(viewType);
        if (provider == null) {
            throw new IllegalStateException("no item provider for type " + viewType);
        }
        return provider;
    }
}
