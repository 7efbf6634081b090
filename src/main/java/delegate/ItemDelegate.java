package delegate;

import com.velvatra.adapter.BaseViewHolder;

/** One row type of a multi-type list (com.velvatra.adapter.BaseMultiItemAdapter): its layout and its binding. */
public interface ItemDelegate<T> {

    int getItemLayoutId();

    void convert(BaseViewHolder holder, T item, int position);
}
