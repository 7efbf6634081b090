/*
 * Callbacks for chat list changes: session updates, message changes, arrivals and removals. Every
 * callback except onMessageReceived carries a list position.
 */
package com.velvatra.sona.plugin.observer;

import com.velvatra.sona.plugin.entity.RoomUser;
import com.velvatra.sona.plugin.entity.TimedRoomUser;

public interface ChatObserver extends BaseObserver {
    void onSessionChanged(int position, TimedRoomUser timedRoomUser);

    void onMessageChanged(int position, RoomUser roomUser);

    void onMessageReceived(RoomUser roomUser);

    void onMessageRemoved(int position, RoomUser roomUser);
}
