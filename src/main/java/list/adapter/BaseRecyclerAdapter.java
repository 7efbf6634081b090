/*
 * Defines the hooks a list adapter subclass supplies: the item layout id, the item count and how
 * to bind one item to its view holder. Payload binding and the click handlers are optional and do
 * nothing by default.
 */
package list.adapter;

import android.content.Context;

import com.velvatra.adapter.BaseViewHolder;

import java.util.List;

public abstract class BaseRecyclerAdapter<T, V extends BaseViewHolder> {

    /**
     * 列表的数据
     */
    public List<T> items;

    public Context context;

    /**
     * 获取布局id
     */
    public abstract int getLayoutId();

    /**
     * 获取数量
     */
    public abstract int getItemCount();

    /**
     * 绑定view与数据
     */
    public abstract void bindItem(V holder, T item, int position);

    /**
     * 绑定带payload的item
     */
    public void bindItemWithPayloads(V holder, T item, int position, List<Object> payloads) {
    }

    /**
     * 处理item的点击事件
     */
    public void onItemClick(V view, T item, int position) {
    }

    /**
     * 处理item长按事件
     *
     * @return boolean true处理了事件
     */
    public boolean onItemLongClick(V view, T item, int position) {
        // By default the long press is reported as not handled.
        return false;
    }
}
