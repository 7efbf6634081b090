/*
 * Serializable page of list results with an anchor, end flag, total count, empty-state message and
 * refresh-versus-load flag.
 */
package com.tg.ui.base.net;

import java.io.Serializable;
import java.util.List;

public class PageModel<T> implements Serializable {
    public List<T> list;
    public String anchor;
    public boolean end;
    public boolean isRefresh;// true表示是下拉刷新，false表示是上拉加载分页数据
    public long count;
    public String emptyMsg;
}
