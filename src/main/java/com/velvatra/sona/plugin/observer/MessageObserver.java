/*
 * Observer callbacks for a list of stream items: start and integer progress, add and remove at a
 * position, bulk load of sound-level entries, and clear.
 */
package com.velvatra.sona.plugin.observer;

import com.velvatra.sona.plugin.entity.SoundLevelInfoEntity;
import com.velvatra.sona.plugin.entity.StreamInfo2;

import java.util.List;

public interface MessageObserver extends BaseObserver {
    void onStart();

    void onProgress(int progress);

    void onItemAdded(int position, StreamInfo2 streamInfo2);

    void onListLoaded(List<SoundLevelInfoEntity> list);

    void onClear();

    void onItemRemoved(int position, StreamInfo2 streamInfo2);
}
