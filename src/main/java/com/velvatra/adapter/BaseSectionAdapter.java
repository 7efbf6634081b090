package com.velvatra.adapter;

import com.velvatra.adapter.entity.MultiItemEntity;

import java.util.List;

/**
 * Quick adapter of a list in sections: header rows (items of type SECTION_HEADER_VIEW) take the
 * header layout and bindHeader, the other rows the item layout and bindItem.
 */
public abstract class BaseSectionAdapter<T extends MultiItemEntity> extends BaseQuickAdapter<T, BaseViewHolder> {
    public static final int SECTION_HEADER_VIEW = 0x00000444;

    private final int headerLayoutResId;

    public BaseSectionAdapter(int layoutResId, int sectionHeadResId, List<T> data) {
        super(layoutResId, data);
        headerLayoutResId = sectionHeadResId;
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= 0 && position < getData().size() && getData().get(position).getItemType() == SECTION_HEADER_VIEW) {
            return SECTION_HEADER_VIEW;
        }
        return super.getItemViewType(position);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return viewType == SECTION_HEADER_VIEW ? headerLayoutResId : super.getLayoutId(viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        if (helper.getItemViewType() == SECTION_HEADER_VIEW) {
            bindHeader(helper, item);
        } else {
            bindItem(helper, item);
        }
    }

    protected abstract void bindHeader(BaseViewHolder viewHolder, T item);

    protected abstract void bindItem(BaseViewHolder viewHolder, T item);
}
