/*
 * Session list cache adding a session id and an unread count starting at zero.
 */
package im.cache;

import com.elralix.imdb.im.apimodel.SessionEntityAndLastMsg;

public class SessionCache extends CacheBase<SessionEntityAndLastMsg> {
    public String sessionId;
    public int unreadCount = 0;
}
