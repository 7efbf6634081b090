/*
 * Room members and published streams sit in two static maps keyed by room id and shared by every
 * instance, so only ZegoLiveRoom objects in this process meet each other, where the SDK brings
 * clients together through Zego's servers.
 */
package com.zego.zegoliveroom;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zego.zegoliveroom.callback.IZegoAVEngineCallback;
import com.zego.zegoliveroom.callback.IZegoAudioPrepCallback2;
import com.zego.zegoliveroom.callback.IZegoLiveEventCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoExtPrepSet;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Zego LiveRoom RTC SDK (not served), with the members the app calls. No audio
 * travels: rooms live in this process. Login (after initSDK) reports the streams already published
 * in the room; a published or stopped stream is reported to the others logged into the room
 * (2001 added, 2002 deleted); mic, volume and play calls are accepted while logged in. The engine
 * starts at login and stops at logout; publish and play report their state (0) to their callbacks.
 */
public class ZegoLiveRoom {
    public interface SDKContext {
        String getSoFullPath();

        String getLogPath();

        Application getAppContext();
    }

    private static final Map<String, List<ZegoLiveRoom>> MEMBERS = new ConcurrentHashMap<>();
    private static final Map<String, List<ZegoStreamInfo>> STREAMS = new ConcurrentHashMap<>();
    private static String userId = "";
    private static String userName = "";
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<String> playing = ConcurrentHashMap.newKeySet();
    private boolean initialized;
    private String roomId;
    private ZegoStreamInfo published;
    private IZegoRoomCallback roomCallback;
    private IZegoLivePublisherCallback publisherCallback;
    private IZegoLivePlayerCallback playerCallback;
    private IZegoAVEngineCallback engineCallback;

    /**
     * This is ignored here, and initSDK succeeds without it, whereas the SDK wants this context
     * set before initSDK to find its native library and log path.
     */
    public static void setSDKContext(SDKContext context) {
    }

    public static boolean setUser(String id, String name) {
        userId = id;
        userName = name;
        return true;
    }

    public static void setBusinessType(int type) {
    }

    public static void setAudioDeviceMode(int mode) {
    }

    public static void setTestEnv(boolean test) {
    }

    public static void requireHardwareEncoder(boolean require) {
    }

    public static void requireHardwareDecoder(boolean require) {
    }

    public static void uploadLog() {
    }

    private static <T> List<T> of(Map<String, List<T>> map, String room) {
        return map.computeIfAbsent(room, k -> new CopyOnWriteArrayList<>());
    }

    public boolean initSDK(long appId, byte[] signKey) {
        return initialized = true;
    }

    public boolean unInitSDK() {
        boolean was = initialized;
        initialized = false;
        return was;
    }

    public boolean loginRoom(String room, int role, IZegoLoginCompletionCallback callback) {
        if (!initialized || roomId != null) return false;
        roomId = room;
        of(MEMBERS, room).add(this);
        ZegoStreamInfo[] streams = of(STREAMS, room).toArray(new ZegoStreamInfo[0]);
        main.post(() -> callback.onLoginCompletion(0, streams));
        IZegoAVEngineCallback engine = engineCallback;
        if (engine != null) main.post(engine::onAVEngineStart);
        return true;
    }

    public boolean logoutRoom() {
        if (roomId == null) return false;
        stopPublishing();
        playing.clear();
        of(MEMBERS, roomId).remove(this);
        roomId = null;
        IZegoAVEngineCallback engine = engineCallback;
        if (engine != null) main.post(engine::onAVEngineStop);
        return true;
    }

    private void report(int type, ZegoStreamInfo info) {
        String room = roomId;
        for (ZegoLiveRoom other : of(MEMBERS, room)) {
            IZegoRoomCallback callback = other.roomCallback;
            if (other != this && callback != null) {
                main.post(() -> callback.onStreamUpdated(type, new ZegoStreamInfo[]{info}, room));
            }
        }
    }

    public boolean startPublishing(String streamId, String title, int flag) {
        if (roomId == null || published != null) return false;
        published = new ZegoStreamInfo();
        published.userID = userId;
        published.userName = userName;
        published.streamID = streamId;
        of(STREAMS, roomId).add(published);
        report(2001, published);
        IZegoLivePublisherCallback callback = publisherCallback;
        if (callback != null) main.post(() -> callback.onPublishStateUpdate(0, streamId, new HashMap<>()));
        return true;
    }

    public boolean stopPublishing() {
        if (published == null) return false;
        of(STREAMS, roomId).remove(published);
        report(2002, published);
        published = null;
        return true;
    }

    public boolean startPlayingStream(String streamId, View view) {
        boolean ok = roomId != null && playing.add(streamId);
        IZegoLivePlayerCallback callback = playerCallback;
        if (ok && callback != null) main.post(() -> callback.onPlayStateUpdate(0, streamId));
        return ok;
    }

    public boolean stopPlayingStream(String streamId) {
        return playing.remove(streamId);
    }

    public boolean setPlayVolume(int volume, String streamId) {
        return playing.contains(streamId);
    }

    public boolean enableMic(boolean enable) {
        return initialized;
    }

    public void pauseModule(int module) {
    }

    public void resumeModule(int module) {
    }

    /**
     * The callback is not kept, so onAudioPrep is never called, whereas the SDK hands it each
     * captured frame.
     */
    public boolean setAudioPrepCallback(IZegoAudioPrepCallback2 callback, ZegoExtPrepSet set) {
        return true;
    }

    public void setZegoRoomCallback(IZegoRoomCallback callback) {
        roomCallback = callback;
    }

    public boolean setAVConfig(ZegoAvConfig config) {
        return initialized;
    }

    public boolean enableAEC(boolean enable) {
        return true;
    }

    public boolean enableAGC(boolean enable) {
        return true;
    }

    public boolean enableNoiseSuppress(boolean enable) {
        return true;
    }

    public boolean enableCamera(boolean enable) {
        return true;
    }

    public void enableRateControl(boolean enable) {
    }

    public void setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) {
        publisherCallback = callback;
    }

    public void setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
        playerCallback = callback;
    }

    /**
     * The callback is dropped, so no live events are ever reported here, unlike the SDK.
     */
    public void setZegoLiveEventCallback(IZegoLiveEventCallback callback) {
    }

    public void setZegoAVEngineCallback(IZegoAVEngineCallback callback) {
        engineCallback = callback;
    }

    public boolean enableAECWhenHeadsetDetected(boolean enable) {
        return true;
    }

    public boolean setBuiltInSpeakerOn(boolean on) {
        return initialized;
    }

    /**
     * This is fixed at 0 as nothing is captured; the SDK returns the microphone's current capture
     * level.
     */
    public float getCaptureSoundLevel() {
        return 0;
    }

    public boolean setAudioBitrate(int bitrate) {
        return initialized;
    }
}
