/*
 * Pairs a session record with a message record meant as its latest; the constructor stores both
 * references without checks.
 */
package com.elralix.imdb.im.apimodel;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.imdb.db.entity.MessageEntity;
import com.elralix.imdb.db.entity.SessionEntity;

/***
 * 会话数据和最后一条消息对象封装
 */
public class SessionEntityAndLastMsg {

	public SessionEntity sessionEntity;
	public MessageEntity lastMsg;

	public SessionEntityAndLastMsg(SessionEntity sessionEntity, MessageEntity lastMsg) {
		this.sessionEntity = sessionEntity;
		this.lastMsg = lastMsg;
	}

	public boolean isMsgEmpty() {
		AppMethodBeat.i(2143);
		// True for a null message or for one whose msgId is null or empty.
		boolean isEmpty = lastMsg == null || lastMsg.isEmpty();
		AppMethodBeat.o(2143);
		return isEmpty;
	}
}
