/*
 * Observer callbacks for a begin, progress, message-entity and end sequence of events.
 */
package com.velvatra.sona.plugin.observer;

import com.velvatra.sona.plugin.entity.MessageEntity;

public interface MessageEntityObserver extends BaseObserver {
    void onBegin();

    void onUpdate(int progress);

    void onMessage(MessageEntity messageEntity);

    void onEnd();
}
