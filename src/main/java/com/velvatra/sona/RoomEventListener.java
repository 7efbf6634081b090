/*
 * Receives room events, each paired with a room identity that may be null.
 */
package com.velvatra.sona;

import androidx.annotation.Nullable;

public interface RoomEventListener {
    void onRoomEvent(RoomEvent event, @Nullable RoomIdentity identity);
}
