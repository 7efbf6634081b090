/*
 * Cache state whose list items are message entities.
 */
package im.cache;

import com.elralix.imdb.db.entity.MessageEntity;

public class MessageCache extends CacheBase<MessageEntity> {
}
