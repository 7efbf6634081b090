/*
 * Per-list cache state: item count, result callback and last update time.
 */
package im.cache;

import app.chat.wrapper.Callback;
import app.chat.wrapper.ListResult;

public class CacheBase<T> {
    // 列表数量
    public int count;
    public Callback<ListResult<T>> items;
    public long lastUpdateTime;
}
