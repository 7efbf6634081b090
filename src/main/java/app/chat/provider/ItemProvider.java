package app.chat.provider;

import com.elralix.ui.recycleview.entity.MultiItemEntity;
import com.velvatra.adapter.BaseViewHolder;

/**
 * One row kind of a chat list (com.elralix.ui.recycleview.BaseMultiItemAdapter): the row layout,
 * which also serves as its view type, and its binding.
 */
public interface ItemProvider {

    int getItemViewType();

    void convert(BaseViewHolder helper, MultiItemEntity item, int position);
}
