/*
 * Holds one page of list items, its completion flag, count and callback.
 */
package app.session;

import app.chat.wrapper.Callback;

import java.util.List;

public class PageResult2 {
    public List items;
    public boolean finished;
    public int count;
    public Callback callback;
}
