package com.velvatra.game.widget;

import java.util.List;

/** One page of a list answer: its items, the anchor that asks for the next page, and whether it is the last page. */
public class PageResult<T> {
    public List<T> list;
    public String anchor;
    public boolean end;
}
