package android.slkmedia.mediaplayer;

import android.slkmedia.mediaplayer.entity.ZegoSoundLevelInMixStreamInfo;

import java.util.List;

/** Receives the sound levels of the streams in a mixed stream. */
public interface SoundLevelListener {
    void onSoundLevel(List<ZegoSoundLevelInMixStreamInfo> soundLevels);
}
