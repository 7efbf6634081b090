/*
 * Queues pending message-list requests as MessageCache entries in the inherited listener list, and
 * delivers list results to callbacks through mainHandler.
 */
package app.session;

import com.elralix.imdb.db.entity.MessageEntity;

import app.chat.wrapper.Callback;
import app.chat.wrapper.ListResult;
import im.cache.MessageCache;

import java.util.List;

public abstract class BaseMessageLogic extends BaseListenerManager<MessageCache> {

    /**
     * The callback is stored in the cache's items field together with the paging timestamp and
     * count, so a later pass can answer it.
     */
    protected void enqueueRequest(long timestamp, int count, Callback<ListResult<MessageEntity>> items) {
        MessageCache cache = new MessageCache();
        cache.count = count;
        cache.lastUpdateTime = timestamp;
        cache.items = items;
        getListeners().add(cache);
    }

    protected void postResult(final Callback callback, List items, boolean finished) {
        final ListResult result = new ListResult();
        // The result's success flag carries the finished argument, not whether the query worked.
        result.success = finished;
        result.items = items;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

}
