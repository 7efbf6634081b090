/*
 * Serializable pair of a session id and its unread count, timestamped.
 */
package com.elralix.imdb.im.apimodel;

import java.io.Serializable;

public class SessionRedDotVO implements Serializable {

	public String sessionId;
	public int unreadCount;
	public long updateTime;
}
