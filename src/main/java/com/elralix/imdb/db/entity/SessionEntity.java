/*
 * Plain record of one conversation, its state and a copy of its latest message, read and written
 * through public fields; toString gives a one-line log dump and isEmpty judges the record by
 * sessionId alone.
 */
package com.elralix.imdb.db.entity;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;

/**
 * 会话防止对象数据
 */
public class SessionEntity {
	/**
	 * 会话id
	 */
	public String sessionId;
	/**
	 * 会话类型  0单聊 1群聊
	 */
	public int sessionType;
	/**
	 * 置顶状态
	 */
	public int topState;

	/**
	 * 免打扰
	 */
	public int noDisturb;

	/**
	 * 红点数
	 */
	public int redDotCount;

	/**
	 * 未读数
	 */
	public int unreadCount;

	/**
	 * 最后一条消息类型
	 */
	public int lastMsgType;

	/**
	 * 最后一条消息发送状态
	 */
	public int sendStatus;

	/**
	 * 最后一条消息的内容
	 */
	public String lastContent;

	/**
	 * 最后一条消息时间戳
	 */
	public long lastMsgTimestamp;

	/**
	 * 最近一条消息体
	 */
	public String extension;
	public String title;

	public String ext;

	/**
	 * 互动消息数量
	 */
	public int msgCount;

	/**
	 * 会话数据创建时间
	 */
	public long createTime;

	/**
	 * 会话数据更新时间
	 */
	public long updateTime;

	/**
	 * 草稿箱内容
	 */
	public String draft;

	@Override
	public String toString() {
		AppMethodBeat.i(1969);
		// Prints only some fields; noDisturb, redDotCount, lastMsgType, sendStatus, title,
		// msgCount, createTime, updateTime and draft are left out.
		String s = "SessionEntity , "
				+ " ext : " + ext
				+ " lastMsgTimestamp : " +lastMsgTimestamp
				+ " type " + sessionType
				+ " sessionid : " + sessionId
				+ " lastContent : " + lastContent
				+ " extension : " + extension
				+ " isTop : " + topState
				+ " unreadcount " + unreadCount;
		AppMethodBeat.o(1969);
		return s;
	}

	public boolean isEmpty() {
		AppMethodBeat.i(1970);
		// A null or "" sessionId means empty, even when other fields are set.
		boolean empty = TextUtils.isEmpty(sessionId);
		AppMethodBeat.o(1970);
		return empty;
	}
}
