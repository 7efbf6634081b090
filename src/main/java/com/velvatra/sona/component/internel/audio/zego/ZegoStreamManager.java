package com.velvatra.sona.component.internel.audio.zego;

import android.text.TextUtils;

import com.velvatra.sona.component.audio.StreamInfo2;
import com.velvatra.sona.component.internel.audio.AudioSession;
import com.velvatra.sona.component.internel.audio.SteamType;
import com.velvatra.sona.component.internel.audio.StreamHolder;
import com.zego.zegoliveroom.ZegoLiveRoom;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A game voice room's streams on the RTC engine: the remote list, the mixed and the local stream
 * (StreamHolder); publishes the local one and plays either the mixed stream (MIX session) or each
 * remote one (MULTI).
 */
public class ZegoStreamManager extends StreamHolder {
    private final ZegoLiveRoom liveRoom;
    private final Map<String, StreamInfo2> playing = new ConcurrentHashMap<>();
    private AudioSession session = AudioSession.MULTI;
    private boolean publishing;

    public ZegoStreamManager(ZegoLiveRoom liveRoom, String roomId) {
        this.liveRoom = liveRoom;
    }

    public AudioSession getSession() {
        return session;
    }

    public void setSession(AudioSession session) {
        this.session = session;
    }

    @Override
    public StreamInfo2 getStream(SteamType type) {
        Object stream = super.getStream(type);
        return stream instanceof StreamInfo2 ? (StreamInfo2) stream : null;
    }

    /** REMOTE replaces the remote list, AREMOTE adds to it, DREMOTE removes from it. */
    public void updateStreams(SteamType type, List<StreamInfo2> streams) {
        setStream(type, new ArrayList<>(streams));
    }

    @SuppressWarnings("unchecked")
    public List<StreamInfo2> getStreams() {
        List<StreamInfo2> remote = (List<StreamInfo2>) super.getStream(SteamType.REMOTE);
        return remote == null ? new ArrayList<>() : new ArrayList<>(remote);
    }

    public void setPublishing(boolean publishing) {
        this.publishing = publishing;
    }

    public boolean startPublish(String streamId) {
        publishing = liveRoom.startPublishing(streamId, "", 2);
        return publishing;
    }

    /** True also when nothing was being published. */
    public boolean stopPublish() {
        boolean stopped = liveRoom.stopPublishing() || !publishing;
        publishing = false;
        return stopped;
    }

    public StreamInfo2 getPlayingStream(String streamId) {
        return streamId == null ? null : playing.get(streamId);
    }

    public boolean startPlay(String streamId) {
        if (TextUtils.isEmpty(streamId) || !liveRoom.startPlayingStream(streamId, null)) {
            return false;
        }
        StreamInfo2 info = getStream(SteamType.MIX);
        if (info == null || !streamId.equals(info.getStreamId())) {
            info = new StreamInfo2(streamId, "", "");
            for (StreamInfo2 remote : getStreams()) {
                if (streamId.equals(remote.getStreamId())) info = remote;
            }
        }
        playing.put(streamId, info);
        return true;
    }

    public boolean stopPlay(String streamId) {
        return playing.remove(streamId) != null && liveRoom.stopPlayingStream(streamId);
    }

    /** Plays the mixed stream in a MIX session, else every remote stream not yet playing. */
    public boolean startPlayAll() {
        StreamInfo2 mix = getStream(SteamType.MIX);
        if (session == AudioSession.MIX && mix != null) {
            return playing.containsKey(mix.getStreamId()) || startPlay(mix.getStreamId());
        }
        boolean result = true;
        for (StreamInfo2 stream : getStreams()) {
            if (!playing.containsKey(stream.getStreamId())) {
                result &= startPlay(stream.getStreamId());
            }
        }
        return result;
    }

    public boolean stopPlayAll() {
        boolean result = true;
        for (String streamId : new ArrayList<>(playing.keySet())) {
            result &= stopPlay(streamId);
        }
        return result;
    }

    public boolean muteStream(String streamId, boolean mute) {
        return liveRoom.setPlayVolume(mute ? 0 : 100, streamId);
    }

    /** An incoming call pauses the audio module (12), as the room's own RTC manager does. */
    public void pause() {
        liveRoom.pauseModule(12);
    }

    public void resume() {
        liveRoom.resumeModule(12);
    }
}
