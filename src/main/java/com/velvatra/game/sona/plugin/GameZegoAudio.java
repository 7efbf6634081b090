/*
 * Connects the game audio component to the Zego LiveRoom SDK: it sets the SDK up, logs into a
 * room, publishes the local stream, plays remote streams, taps captured audio frames and reports
 * sound levels. checkAudioReady must run first, because it creates and configures liveRoom.
 * joinAudioChannel then builds the ZegoStreamManager and logs in, and only a successful login
 * installs the player, publisher, room, event and audio-prep callbacks. SDK results go back out
 * through dispatchMessage and SonaReporter, and a Handler retries failed pulls and pushes after 3
 * s delays. reset leaves the room but keeps the SDK initialized; release also uninitializes the
 * SDK and drops the shared instance.
 */
package com.velvatra.game.sona.plugin;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import audio2.AudioQualityMonitor;
import com.velvatra.debugservice.DebugService;
import com.velvatra.sona.component.ComponentMessage;
import com.velvatra.sona.component.ResultCallback;
import com.velvatra.sona.component.audio.AudioMixBuffer;
import com.velvatra.sona.component.audio.GameAudioComponent;
import com.velvatra.sona.component.audio.IAudioPlayer;
import com.velvatra.sona.component.audio.StreamInfo2;
import com.velvatra.sona.component.internel.audio.AudioControl;
import com.velvatra.sona.component.internel.audio.AudioSession;
import com.velvatra.sona.component.internel.audio.SteamType;
import com.velvatra.sona.component.internel.audio.zego.ZegoAppContextProvider;
import com.velvatra.sona.component.internel.audio.zego.ZegoAudioPlayer;
import com.velvatra.sona.component.internel.audio.zego.ZegoCallbacks;
import com.velvatra.sona.component.internel.audio.zego.ZegoStreamManager;
import com.velvatra.sona.data.StreamModeEnum;
import com.velvatra.sona.data.entity.AppInfo;
import com.velvatra.sona.data.entity.GameInfoHolder;
import com.velvatra.sona.data.entity.RoomInfo;
import com.velvatra.sona.data.entity.UserData;
import com.velvatra.sona.plugin.entity.SoundLevelInfoEntity;
import com.velvatra.sona.report.SonaReportEvent;
import com.velvatra.sona.report.SonaReporter;
import com.zego.zegoavkit2.mixstream.ZegoSoundLevelInMixStreamInfo;
import com.zego.zegoavkit2.mixstream.ZegoStreamMixer;
import com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelInfo;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoAVEngineCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoAudioFrame;
import com.zego.zegoliveroom.entity.ZegoExtPrepSet;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.nio.Buffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.torvebex.TorveBexApi;
import app.plugin.config.AudioConfig;
import app.util3.SonaLog;
import app.gamereport.GameStatReporter;

/**
 * 即构语音插件
 */
public class GameZegoAudio extends GameAudioComponentWrapper {

    /**
     * The one shared instance. getInstance creates it lazily and release sets it back to null, so
     * the next getInstance call builds a fresh object with fresh fields.
     */
    private static volatile GameZegoAudio instance = null;

    // 即构LiveRoom
    private ZegoLiveRoom liveRoom;
    // 插件重要事件处理器
    private AudioControl audioEventHandler;
    // 即构音频流管理器
    private ZegoStreamManager streamManager;
    // 循环 timer
    private Disposable captureLevelTimer;

    // 消息IDs
    private final int MSG_PULL_RETRY = 0;
    /**
     * Message ids for handler. MSG_PULL_RETRY takes queued failed pulls one at a time.
     * MSG_PUSH_RETRY republishes the local stream through stop2.
     */
    private final int MSG_PUSH_RETRY = 1;

    // 重试次数
    private final int MAX_PUSH_RETRY = 3;
    /**
     * Both caps are 3. MAX_PUSH_RETRY is checked against retryCount, and MAX_PULL_RETRY against
     * each stream's StreamRetry.retryCount.
     */
    private final int MAX_PULL_RETRY = 3;
    /**
     * Counts push retries only. It goes back to 0 on a successful publish and in resumeAll.
     */
    private int retryCount = 0;

    // 登录回调
    private ResultCallback loginCallback;
    /**
     * Kept so that onAVEngineStop can redo a deferred login with this room id and loginCallback.
     */
    private String roomId;
    /**
     * Created lazily by getAudioPlayer. reset only stops it; release releases it.
     */
    private ZegoAudioPlayer audioPlayer;

    private ZegoAppContextProvider sdkContext = new ZegoAppContextProvider();
    /**
     * FIFO of stream ids whose pull failed. onPlayStateUpdate appends on every failure, so the
     * same id can appear more than once.
     */
    private LinkedList<String> pendingPullStreams = new LinkedList<>();
    /**
     * Per-stream pull retry counters, keyed by stream id. resume clears one entry; stopAll and
     * release clear them all.
     */
    private HashMap<String, StreamRetry> pullRetryMap = new HashMap<>();

    /**
     * Used here only for its mix-stream sound level callback, which is set or cleared by
     * setupSoundLevel and stopSoundLevel.
     */
    private ZegoStreamMixer streamMixer = new ZegoStreamMixer();
    private Disposable mixSoundLevelSubscription;
    /**
     * Receives each mixer sound level callback. startMixSoundLevelMonitor replaces it and
     * throttles what it emits.
     */
    private PublishSubject<ArrayList<ZegoSoundLevelInMixStreamInfo>> mixSoundLevelSubject;

    /**
     * Toggled by the AV engine callback. joinAudioChannel reads it to decide whether to log in now
     * or wait for the engine to stop.
     */
    private boolean engineStarted = false;
    /**
     * Set when a login is deferred. onAVEngineStop consumes it and clears it after logging in.
     */
    private boolean needRelogin = false;
    /**
     * Last value given to setAllMuted. onStreamUpdated uses it to mute streams that are added
     * later.
     */
    private boolean muted = false;

    private GameZegoAudio(GameAudioComponent calmelor) {
        super(calmelor);
    }

    /**
     * Double-checked locking on the class builds the instance once. setTarget runs on every call,
     * outside the lock, so the most recent component becomes the target even for an existing
     * instance.
     */
    public static GameZegoAudio getInstance(GameAudioComponent calmelor) {
        if (instance == null) {
            synchronized (GameZegoAudio.class) {
                if (instance == null) {
                    instance = new GameZegoAudio(calmelor);
                }
            }
        }
        instance.setTarget(calmelor);
        return instance;
    }

    /**
     * Leaves the room but keeps the SDK initialized, so a later joinAudioChannel can log in again
     * without another initSDK. Unlike release, it keeps the retry queues, sound level monitors and
     * the shared instance.
     */
    @Override
    public void reset() {
        // 标记音频关闭
        setAudioEnabled(false);
        // 关闭音量timer
        updateCaptureLevelTimer(false);
        // 移除所有待处理消息
        handler.removeCallbacksAndMessages(null);

        // 停止推拉流
        if (streamManager != null) {
            // Publishing and all playback stop before logout, so no stream is left running against
            // a room that is being left.
            streamManager.stopPublish();
            streamManager.stopPlayAll();
        }
        // 清除播放器
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        if (audioEventHandler != null) {
            audioEventHandler.close();
        }

        // 退出房间，退出房间后可以不反初始化sdk
        if(liveRoom != null) {
            // All SDK callbacks are detached first, so events that arrive after logout no longer
            // reach this object.
            liveRoom.setAudioPrepCallback(null, null);
            liveRoom.enableAECWhenHeadsetDetected(false);
            liveRoom.setZegoLivePublisherCallback(null);
            liveRoom.setZegoLivePlayerCallback(null);
            liveRoom.setZegoRoomCallback(null);
            liveRoom.setZegoLiveEventCallback(null);

            GameInfoHolder holder = acquire(GameInfoHolder.class);
            // When the config switch is the string "1", the built-in speaker is turned off again
            // before leaving. Any other value, or a missing config, leaves it unchanged.
            if (holder != null && holder.config != null && "1".equals(holder.config.getSwitchSpeaker())) {
                liveRoom.setBuiltInSpeakerOn(false);
            }

            boolean result = liveRoom.logoutRoom();
            // Same reporting pattern as everywhere in this class: a positive code with type 3 on
            // success, and the negated code with type 7 on failure.
            SonaReportEvent event = new SonaReportEvent.Builder()
                    .withCode(result? 11011 : -11011)
                    .withContent("退出房间")
                    .withType(result? 3 : 7)
                    .build();
            SonaReporter.INSTANCE.report(event);
        }
    }

    /**
     * Full teardown. It does everything reset does, and also stops sound level monitoring, clears
     * the pull retry state and uninitializes the SDK.
     */
    @Override
    public void release() {
        // Calls the base unAssembling, not this class's override, which would run reset and repeat
        // the teardown below.
        super.unAssembling();
        // Cleared early, so a getInstance call from here on builds a new object instead of
        // returning this one.
        instance = null;
        // 标记音频关闭
        setAudioEnabled(false);
        // 关闭音量timer
        updateCaptureLevelTimer(false);
        // 关闭声音检测
        stopSoundLevel();
        // 清除拉流失败记录
        pullRetryMap.clear();
        // Both retry structures are emptied before the handler's messages are removed, so no pull
        // retry can find stale ids.
        pendingPullStreams.clear();
        // 移除所有待处理消息
        handler.removeCallbacksAndMessages(null);
        // 停止推拉流
        if (streamManager != null) {
            streamManager.stopPublish();
            streamManager.stopPlayAll();
        }
        // 释放播放器
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        if (audioEventHandler != null) {
            audioEventHandler.close();
        }
        if(liveRoom != null) {
            liveRoom.setAudioPrepCallback(null, null);
            liveRoom.enableAECWhenHeadsetDetected(false);
            liveRoom.setZegoLivePublisherCallback(null);
            liveRoom.setZegoLivePlayerCallback(null);
            liveRoom.setZegoRoomCallback(null);
            liveRoom.setZegoLiveEventCallback(null);

            // 关闭扬声器
            GameInfoHolder holder = acquire(GameInfoHolder.class);
            if (holder != null && holder.config != null && "1".equals(holder.config.getSwitchSpeaker())) {
                liveRoom.setBuiltInSpeakerOn(false);
            }

            liveRoom.enableAECWhenHeadsetDetected(false);
            boolean result = liveRoom.logoutRoom();
            // Runs after logoutRoom. Its result is reported separately under ±11002.
            boolean result2 = liveRoom.unInitSDK();
            SonaReportEvent event = new SonaReportEvent.Builder()
                    .withCode(result? 11011 : -11011)
                    .withContent("退出房间")
                    .withType(result? 3 : 7)
                    .build();
            SonaReporter.INSTANCE.report(event);

            SonaReportEvent event2 = new SonaReportEvent.Builder()
                    .withCode(result2? 11002 : -11002)
                    .withContent("反初始化SDK")
                    .withType(result2? 3 : 7)
                    .build();
            SonaReporter.INSTANCE.report(event2);
        }
    }

    /**
     * Routed to reset, so disassembly leaves the room but keeps the SDK alive.
     */
    @Override
    public void unAssembling() {
        reset();
    }

    /**
     * Expects checkAudioReady to have created liveRoom first. The stream manager is rebuilt on
     * every join, using the holder's room id, or "" when there is no GameInfoHolder.
     */
    @Override
    protected void joinAudioChannel(String roomId, RoomInfo.StreamConfig streamConfig, ResultCallback callback) {
        // 登录房间
        this.roomId = roomId;
        // 记录回调
        loginCallback = callback;

        // 初始化StreamManager
        streamManager = new ZegoStreamManager(liveRoom, acquire(GameInfoHolder.class) == null ? "" : acquire(GameInfoHolder.class).roomId);

        String mixStreamId = null;
        // Mixed mode needs both conditions: a pull mode equal to MIXED's name and a non-empty
        // stream id. For example, a MIXED mode with an empty id falls back to the MULTI session.
        if (StreamModeEnum.MIXED.getModeName().equals(streamConfig.getPullMode()) && !TextUtils.isEmpty(streamConfig.getStreamId())) {
            mixStreamId = streamConfig.getStreamId();
        }

        // 初始化声音监测
        if (!TextUtils.isEmpty(mixStreamId)) {
            streamManager.setSession(AudioSession.MIX);
            streamManager.setStream(SteamType.MIX, new StreamInfo2(mixStreamId, "", ""));
            // 初始化声音监测
            setupSoundLevel(AudioSession.MIX);
            SonaLog.log("混流streamId:" + mixStreamId);
        } else {
            setupSoundLevel(AudioSession.MULTI);
        }

        // 引擎未启动时直接登录
        if(!engineStarted) {
            // Engine idle: log in right away. Otherwise needRelogin defers the login until
            // onAVEngineStop fires.
            loginRoom(roomId, callback);
        } else {
            // 引擎仍在运行，等引擎释放后再登录
            needRelogin = true;
            // The stored callback is not called here. It runs only once the deferred login
            // completes.
            GameStatReporter.getInstance().report("YPPGAME_AUDIO", "login", "登录zego时，引擎没有释放", "roomId:" + this.roomId);
        }
    }

    private void loginRoom(String roomId, ResultCallback callback) {
        liveRoom.loginRoom(roomId, 1, (l, zegoStreamInfos) -> onLoginResult(callback, l, zegoStreamInfos));
    }

    /**
     * l is the SDK login result, where 0 means success. The stream array lists the streams already
     * in the room; they become the REMOTE set of the stream manager.
     */
    private void onLoginResult(ResultCallback callback, int l, ZegoStreamInfo[] zegoStreamInfos) {
        if (l == 0) {
            // 关闭扬声器
            GameInfoHolder holder = acquire(GameInfoHolder.class);
            // Same switchSpeaker "1" rule as reset: the built-in speaker is forced off after a
            // successful login.
            if (holder != null && holder.config != null && "1".equals(holder.config.getSwitchSpeaker())) {
                liveRoom.setBuiltInSpeakerOn(false);
            }

            //登录房间成功
            List<StreamInfo2> multiStreams = toStreamList(zegoStreamInfos);
            SonaLog.log("login multiStreams size = " + multiStreams.size());
            // Without a stream manager, this returns before the mic, the callbacks and the success
            // callback are set up, so the caller's callback is never invoked.
            if (streamManager == null) {
                return;
            }
            // 初始化拉流逻辑
            streamManager.updateStreams(SteamType.REMOTE, multiStreams);
            // 开启麦克风,默认开启
            liveRoom.enableMic(true);
            // 初始化所有回调
            setupCallbacks();
            // Callbacks are installed before success is reported, so any SDK event after onSuccess
            // already has handlers.
            if (callback != null) {
                callback.onSuccess();
            }
            SonaReportEvent event = new SonaReportEvent.Builder()
                    .withCode(11010)
                    .withContent("登录房间成功" + ", 房间内有 "+ multiStreams.size() +" 条流")
                    .withType(3)
                    .build();
            SonaReporter.INSTANCE.report(event);
        } else {
            // 登录房间失败
            GameStatReporter.getInstance().report("YPPGAME_AUDIO", "login", "登录zego时失败", "roomId:" + roomId);
            SonaReportEvent event = new SonaReportEvent.Builder()
                    .withCode(-11010)
                    .withSdkCode(l)
                    .withContent("登录房间失败")
                    .withType(7)
                    .build();
            SonaReporter.INSTANCE.report(event);
            if (callback != null) {
                // Any non-zero SDK result maps to error 60007 for the caller. The raw SDK code
                // goes only into the report.
                callback.onFailure(60007, "登录房间失败");
            }
        }
    }

    /**
     * Publishes the local stream under streamId. If a MIX session is active, it first switches to
     * MULTI: it stops all playback, restarts single-stream pulls only when audio is enabled, and
     * rebuilds sound level monitoring.
     */
    @Override
    public void stop2(String streamId, ResultCallback callback) {
        // 如果正在混流，停止混流
        if (streamManager != null && AudioSession.MIX == streamManager.getSession()) {
            // Playback stops before the session changes, so startPlayAll then pulls the individual
            // streams.
            streamManager.stopPlayAll();
            streamManager.setSession(AudioSession.MULTI);
            // 重新拉单流
            if (getAudioEnabled())
                streamManager.startPlayAll();
            // 重置声音监测
            setupSoundLevel(AudioSession.MULTI);
        }

        if (streamManager != null) {
            streamManager.setStream(SteamType.LOCAL, new StreamInfo2(streamId, "", ""));
            // The LOCAL stream is recorded before publishing, because the push retry handler reads
            // it to republish.
            boolean res = streamManager.startPublish(streamId);

            if (callback != null) {
                if (res) {
                    callback.onSuccess();
                } else {
                    // On a failed start, the LOCAL stream is cleared again so the retry handler
                    // has nothing to republish. This happens only when a callback was given; a
                    // retry call passes null and keeps it.
                    streamManager.setStream(SteamType.LOCAL, null);
                    callback.onFailure(60001, "推流失败");
                }
            }
        }
    }

    /**
     * Stops publishing. Pending push retries and the retry count are cleared first, so a queued
     * MSG_PUSH_RETRY cannot republish afterwards.
     */
    @Override
    public void resumeAll(ResultCallback callback) {
        // 移除重推消息
        handler.removeMessages(MSG_PUSH_RETRY);
        retryCount = 0;
        // 关闭音量timer
        updateCaptureLevelTimer(false);
        if (streamManager != null) {
            // The LOCAL stream is cleared only when stopping succeeds. On failure it stays
            // recorded and the caller gets 60003.
            if (streamManager.stopPublish()) {
                streamManager.setStream(SteamType.LOCAL, null);
                callback.onSuccess();
            } else {
                callback.onFailure(60003, "停止推流失败");
            }
        }
        else {
            callback.onSuccess();
        }
    }

    /**
     * Starts pulling one stream. A stream that is already playing counts as success without
     * calling the SDK again.
     */
    @Override
    public void play(String streamId, ResultCallback callback) {
        if (streamManager != null) {
            if (streamManager.getPlayingStream(streamId) == null) {
                boolean result = streamManager.startPlay(streamId);

                if (callback != null) {
                    if (result) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure(60005, "拉流失败");
                    }
                }
            } else {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }
    }

    /**
     * Stops pulling one stream. Its pending retries and retry count are dropped first, so the
     * retry handler does not start it again.
     */
    @Override
    public void resume(String streamId, ResultCallback callback) {
        if (streamManager != null) {
            // 移除拉流失败重试队列
            pendingPullStreams.remove(streamId);
            pullRetryMap.remove(streamId);
            if (streamManager.getPlayingStream(streamId) != null) {
                boolean res = streamManager.stopPlay(streamId);
                if (callback != null) {
                    if (res) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure(60006, "停止拉流失败");
                    }
                }
            } else {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }
    }

    /**
     * Marks audio enabled before pulling. onStreamUpdated and stop2 check this flag to decide
     * whether new streams get played.
     */
    @Override
    public void startAll(ResultCallback callback) {
        SonaLog.log("execute pull stream");
        setAudioEnabled(true);
        if (streamManager != null) {
            boolean result = streamManager.startPlayAll();

            if (result) {
                callback.onSuccess();
            } else {
                callback.onFailure(60005, "拉流失败");
            }
        }
    }

    /**
     * Stops all pulls and clears every pending pull retry. Audio is marked disabled first, so
     * stream additions during this call are not played.
     */
    @Override
    public void stopAll(ResultCallback callback) {
        setAudioEnabled(false);

        if (streamManager != null) {
            // 清除失败重试队列
            handler.removeMessages(MSG_PULL_RETRY);
            pendingPullStreams.clear();
            pullRetryMap.clear();
            boolean res = streamManager.stopPlayAll();
            if (res) {
                callback.onSuccess();
            } else {
                callback.onFailure(60006, "停止拉流失败");
            }
        }
    }

    /**
     * Applies one volume to every known stream that has a non-empty id. When there is no stream
     * manager, getStreams returns null and nothing is changed.
     */
    @Override
    public void setVolume(int volume) {
        List<StreamInfo2> streamInfo2s = getStreams();
        List<String> streamIds = new ArrayList<>();
        if (streamInfo2s != null) {
            for (StreamInfo2 streamInfo2 : streamInfo2s) {
                if (streamInfo2 != null && !TextUtils.isEmpty(streamInfo2.getStreamId())) {
                    streamIds.add(streamInfo2.getStreamId());
                }
            }
        }

        for (String streamId : streamIds) {
            liveRoom.setPlayVolume(volume, streamId);
        }
    }

    /**
     * Turns the microphone on or off through the SDK and reports the result under ±11012. A null
     * liveRoom returns without calling the callback.
     */
    @Override
    public void setEnabled(boolean enabled, ResultCallback callback) {
        if (liveRoom == null) {
            return;
        }

        boolean result = liveRoom.enableMic(enabled);
        if (result) {
            callback.onSuccess();
            SonaReportEvent event = new SonaReportEvent.Builder()
                    .withCode(11012)
                    .withContent(enabled ? "打开麦克风成功" : "关闭麦克风成功")
                    .withType(3)
                    .build();
            SonaReporter.INSTANCE.report(event);
        } else {
            callback.onFailure(60002, enabled ? "打开麦克风失败" : "关闭麦克风失败");
            SonaReportEvent event = new SonaReportEvent.Builder()
                    .withCode(-11012)
                    .withContent(enabled ? "打开麦克风失败" : "关闭麦克风失败")
                    .withType(7)
                    .build();
            SonaReporter.INSTANCE.report(event);
        }
    }

    /**
     * The flag is passed straight to setBuiltInSpeakerOn, so true turns the built-in speaker on.
     * The result is reported under ±11017.
     */
    @Override
    public void setPaused(boolean paused, ResultCallback callback) {
        if (liveRoom == null) {
            return;
        }

        boolean result = liveRoom.setBuiltInSpeakerOn(paused);
        if (result) {
            callback.onSuccess();
            SonaReportEvent event = new SonaReportEvent.Builder()
                    .withCode(11017)
                    .withContent(paused ? "打开免提成功" : "关闭免提成功")
                    .withType(3)
                    .build();
            SonaReporter.INSTANCE.report(event);
        } else {
            callback.onFailure(60008, paused ? "打开免提失败" : "关闭免提失败");
            SonaReportEvent event = new SonaReportEvent.Builder()
                    .withCode(-11017)
                    .withContent(paused ? "打开免提失败" : "关闭免提失败")
                    .withType(7)
                    .build();
            SonaReporter.INSTANCE.report(event);
        }
    }

    /**
     * Mutes or unmutes every known stream and stores the flag for streams that join later. The
     * callback fires once per stream, so it never fires when there are no streams.
     */
    @Override
    public void setAllMuted(boolean muted, ResultCallback callback) {
        this.muted = muted;
        List<StreamInfo2> streamInfo2s = getStreams();
        List<String> streamIds = new ArrayList<>();
        if (streamInfo2s != null) {
            for (StreamInfo2 streamInfo2 : streamInfo2s) {
                if (streamInfo2 != null && !TextUtils.isEmpty(streamInfo2.getStreamId())) {
                    streamIds.add(streamInfo2.getStreamId());
                }
            }
        }

        for (String streamId : streamIds) {
            playMixed(streamId, muted, callback);
        }
    }

    /**
     * The flag is passed to muteStream, so true mutes the stream and false unmutes it. A failure
     * gives 60004.
     */
    @Override
    public void playMixed(String streamId, boolean mix, ResultCallback callback) {
        if (streamManager != null) {
            boolean res = streamManager.muteStream(streamId, mix);
            if (callback != null) {
                if (res) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(60004, mix ? "静音失败" : "取消静音失败");
                }
            }
        }
    }

    /**
     * Order matters. The user is set through the static API, then liveRoom is created and
     * configured, then initSDK runs on that instance, and only a successful init goes on to the
     * engine setup.
     */
    @Override
    public boolean checkAudioReady() {
        // 设置用户信息
        registerCallListener();
        // 创建LiveRoom并设置SDK环境
        unregisterCallListener();
        // 初始化sdk
        if (!initSdk()) {
            return false;
        }
        // 配置AudioEngine
        configAudioEngine();
        return true;
    }

    /**
     * Synchronized so that concurrent callers cannot create two players.
     */
    @Override
    public synchronized IAudioPlayer getAudioPlayer() {
        if (audioPlayer == null) {
            audioPlayer = new ZegoAudioPlayer();
        }
        return audioPlayer;
    }

    /**
     * Returns null, not an empty list, before joinAudioChannel has built the stream manager.
     * Callers such as setVolume check for this.
     */
    @Override
    public List<StreamInfo2> getStreams() {
        if (streamManager != null) {
            return streamManager.getStreams();
        }
        return null;
    }

    @Override
    protected void resumeAudio() {
        if (streamManager != null) {
            streamManager.resume();
        }
    }

    @Override
    protected void pauseAudio() {
        if (streamManager != null) {
            streamManager.pause();
        }
    }

    // 设置用户信息
    private void registerCallListener() {
        // User identity comes from UserData when both the account id and the nickname are present.
        String userId = "";
        String userName = "";
        UserData userData = acquire(UserData.class);
        if(userData != null) {
            userId = userData.getAccId();
            userName = userData.getNickname();
        }
        //如果userId没有，或者userName没有，使用时间戳生成
        if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(userName)) {
            // If either value is empty, both are replaced. The id becomes the current epoch
            // milliseconds, and the name becomes "Android_" plus the device model with commas
            // turned into dots, then "-" and that id; for example, model "X,1" gives
            // "Android_X.1-<millis>".
            userId = String.valueOf(System.currentTimeMillis());
            userName = "Android_" + Build.MODEL.replaceAll(",", ".") + "-" + userId;
        }
        //设置用户信息
        boolean result = ZegoLiveRoom.setUser(userId, userName);
        SonaReportEvent event = new SonaReportEvent.Builder()
                .withCode(result? 11013 : -11013)
                .withContent("设置用户信息")
                .withType(result? 3 : 7)
                .build();
        SonaReporter.INSTANCE.report(event);
    }

    // 创建LiveRoom并设置SDK环境
    private void unregisterCallListener() {
        // 创建即构LiveRoom
        liveRoom = new ZegoLiveRoom();
        // 设置直播场景
        ZegoLiveRoom.setBusinessType(0);
        // 设定音频设备模式
        GameInfoHolder holder = acquire(GameInfoHolder.class);
        // The audio device mode depends on the same switchSpeaker "1" flag that later turns the
        // built-in speaker off.
        if (holder != null && holder.config != null && "1".equals(holder.config.getSwitchSpeaker())) {
            ZegoLiveRoom.setAudioDeviceMode(4);
        } else {
            ZegoLiveRoom.setAudioDeviceMode(2);
        }
        // 区分环境
        if (DebugService.getInstance().isDebugMode()) {
            // Debug builds of the debug service select the SDK test environment, and all others
            // the normal one.
            ZegoLiveRoom.setTestEnv(true);
        } else {
            ZegoLiveRoom.setTestEnv(false);
        }

        // 设置外部输入或者采集
        ZegoExtPrepSet audioPrep = new ZegoExtPrepSet();
        // false: 输入未编码的数据
        audioPrep.encode = false;
        // Raw PCM at 44100 Hz in stereo with 441 samples per frame, so each frame covers 441 /
        // 44100 = 10 ms.
        audioPrep.sampleRate = 44100;
        audioPrep.channel = 2;
        audioPrep.samples = 441;

        // Registers the frame format with a null callback. setupAudioPrep later installs the real
        // callback with the same settings after login.
        liveRoom.setAudioPrepCallback(null, audioPrep);
        ZegoLiveRoom.setSDKContext(sdkContext);
    }

    // 初始化即构SDK
    private boolean initSdk() {

        // Needs liveRoom from unregisterCallListener. Returns whether initSDK succeeded, and
        // checkAudioReady stops on false.
        GameInfoHolder holder = acquire(GameInfoHolder.class);
        // 如果语音过程中会使用到听筒，这里需要开启AEC
        if (holder != null && holder.config != null && "1".equals(holder.config.getSwitchSpeaker())) {
            liveRoom.enableAECWhenHeadsetDetected(true);
        }

        boolean result = false;
        if (holder != null && holder.config != null) {
            AppInfo appInfo = holder.config.getAppInfo();
            // The configured app id and sign are used only when the id is non-zero and the sign is
            // non-empty. Otherwise the default key below is used.
            if (appInfo != null && appInfo.getAppId() != 0 && !TextUtils.isEmpty(appInfo.getAppSign())) {
                // 使用配置下发的sign
                try {
                    // The sign is a comma-separated list. Each token has its first two characters
                    // dropped, the rest is parsed as hex, and the value is cast to one byte, so a
                    // token such as "0xff" gives 255, stored as -1.
                    String[] strs = appInfo.getAppSign().split(",");
                    if (strs != null && strs.length > 0) {
                        byte[] signKey = new byte[strs.length];
                        for (int i = 0; i < strs.length; i++) {
                            String str = strs[i].substring(2);
                            int value = Integer.parseInt(str, 16);
                            signKey[i] = (byte) value;
                        }
                        // Once parsing succeeds, this result is returned even if initSDK fails.
                        // The default key is tried only when parsing throws.
                        result = liveRoom.initSDK(appInfo.getAppId(), signKey);
                        SonaReportEvent event = new SonaReportEvent.Builder()
                                .withCode(result? 11001 : -11001)
                                .withContent("初始化SDK")
                                .withType(result? 3 : 7)
                                .build();
                        SonaReporter.INSTANCE.report(event);
                        return result;
                    }
                } catch (Throwable e) {
                    // Any parse error, such as a token shorter than two characters or a non-hex
                    // digit, is printed and falls through to the default key.
                    e.printStackTrace();
                }
            }
        }

        // 配置不可用时使用默认的sign
        result = liveRoom.initSDK(
                com.velvatra.android.security.securityservice.SecurityService.getInstance().getTimestamp(),
                com.velvatra.android.security.securityservice.SecurityService.getInstance().getKeyBytes());

        // Reported under ±11001 whichever key was used.
        SonaReportEvent event = new SonaReportEvent.Builder()
                .withCode(result? 11001 : -11001)
                .withContent("初始化SDK")
                .withType(result? 3 : 7)
                .build();
        SonaReporter.INSTANCE.report(event);
        return result;
    }

    /**
     * Audio-only engine setup. It sets a 64 kbit/s audio bitrate, keeps the camera off, turns on
     * echo cancellation, gain control and noise suppression, turns off hardware codecs and rate
     * control, and watches engine start and stop.
     */
    private void configAudioEngine() {
        // 设置音频码率
        ZegoAvConfig zegoAvConfig = new ZegoAvConfig(3);
        // 语音只设置压缩率，分辨率对音频无用
        liveRoom.setAudioBitrate(64 * 1000);
        // This config is applied after the bitrate.
        liveRoom.setAVConfig(zegoAvConfig);
        // 不使用相机，将不会有视频流入
        liveRoom.enableCamera(false);

        // 开启AEC
        liveRoom.enableAEC(true);
        // 开启AGC
        liveRoom.enableAGC(true);
        // 开启噪声抑制
        liveRoom.enableNoiseSuppress(true);

        // 监听AVEngine启停
        liveRoom.setZegoAVEngineCallback(new IZegoAVEngineCallback() {
            @Override
            public void onAVEngineStart() {
                engineStarted = true;
            }
            @Override
            public void onAVEngineStop() {
                // Cleared first, so a joinAudioChannel call made during the relogin below sees the
                // engine as idle.
                engineStarted = false;
                // 如果引擎释放，需要重新登录房间
                if(needRelogin && !TextUtils.isEmpty(roomId)) {
                    // A login deferred by joinAudioChannel runs here, with the latest room id and
                    // callback stored there.
                    loginRoom(roomId, loginCallback);
                    // Cleared after the login call, so one engine stop triggers at most one
                    // deferred login.
                    needRelogin = false;
                    GameStatReporter.getInstance().report("YPPGAME_AUDIO", "login", "引擎释放后，需要登录", "roomId:" + roomId);
                }
            }
        });

        // 关闭硬件编解码
        ZegoLiveRoom.requireHardwareEncoder(false);
        // Hardware encoding and decoding are both turned off through static SDK settings.
        ZegoLiveRoom.requireHardwareDecoder(false);

        // 关闭码率控制
        liveRoom.enableRateControl(false);
    }

    // 设置所有回调
    private void setupCallbacks() {
        // audio prep
        setupAudioPrep();
        // player
        setupPlayerCallback();
        // publish
        setupPublisherCallback();
        // room
        setupRoomCallback();
        // audio events
        setupEventCallback();

        // A new quality monitor is created and opened on each successful login. reset and release
        // close it.
        audioEventHandler = new AudioQualityMonitor();
        audioEventHandler.open();
    }

    /**
     * Converts SDK stream entries into StreamInfo2 objects. Entries with an empty stream id are
     * skipped, and a null or empty array gives an empty list.
     */
    private List<StreamInfo2> toStreamList(ZegoStreamInfo[] streamInfos) {
        List<StreamInfo2> multiStreams = new ArrayList<>();
        if (streamInfos != null && streamInfos.length > 0) {
            for (ZegoStreamInfo data : streamInfos) {
                String streamId = data.streamID;
                String userId = data.userID;
                String userName = data.userName;
                if (!TextUtils.isEmpty(streamId)) {
                    multiStreams.add(new StreamInfo2(streamId, userId, userName));
                }
            }
        }
        return multiStreams;
    }

    // 外部数据处理模块
    private void setupAudioPrep() {
        // Same format as the one registered before init. This time the callback lets each captured
        // frame pass through copyAndDispatchFrame.
        ZegoExtPrepSet audioPrep = new ZegoExtPrepSet();
        // false: 输入未编码的数据
        audioPrep.encode = false;
        audioPrep.sampleRate = 44100;
        audioPrep.channel = 2;
        audioPrep.samples = 441;

        liveRoom.setAudioPrepCallback(this::copyAndDispatchFrame, audioPrep);
    }

    /**
     * Copies the frame fields, hands the PCM bytes to listeners as an AUDIO_RECEIVE_FRAME message,
     * and returns a frame whose buffer has position 0 and limit bufLen, ready for the SDK to read.
     */
    private ZegoAudioFrame copyAndDispatchFrame(final ZegoAudioFrame frame) {
        // 复制数据
        ZegoAudioFrame audioFrame = new ZegoAudioFrame();
        audioFrame.frameType = frame.frameType;
        audioFrame.samples = frame.samples;
        audioFrame.bytesPerSample = frame.bytesPerSample;
        audioFrame.channels = frame.channels;
        audioFrame.sampleRate = frame.sampleRate;
        audioFrame.timeStamp = frame.timeStamp;
        audioFrame.configLen = frame.configLen;

        audioFrame.bufLen = frame.bufLen;
        // duplicate gives its own position and limit over the same content, so reading it does not
        // move the caller's buffer position.
        audioFrame.buffer = frame.buffer.duplicate();

        // 回调
        byte[] bytes = new byte[audioFrame.bufLen];
        // Reads bufLen bytes into a fresh array. Listeners get this copy, not the SDK buffer.
        audioFrame.buffer.get(bytes);
        dispatchMessage(ComponentMessage.AUDIO_RECEIVE_FRAME, new AudioMixBuffer(bytes));

        // flip
        ((Buffer) audioFrame.buffer).clear();
        // After clear, the same bytes are written back from position 0. The flip that follows sets
        // limit to bufLen and position to 0.
        audioFrame.buffer.put(bytes);
        ((Buffer) audioFrame.buffer).flip();

        // 返回
        return audioFrame;
    }


    // 播放器事件处理
    private void setupPlayerCallback() {
        // Error code 0 is a successful pull. Any other code queues the stream for a delayed retry.
        liveRoom.setZegoLivePlayerCallback(new ZegoCallbacks.PlayerCallback() {
            @Override
            public void onPlayStateUpdate(int errorCode, String streamId) {
                // 拉流成功
                if (errorCode == 0) {
                    if (streamManager != null) {
                        StreamInfo2 streamInfo2 = streamManager.getPlayingStream(streamId);
                        if (streamInfo2 != null) {
                            // AUDIO_REV_ADD_STREAM is sent only if the manager still lists the
                            // stream as playing.
                            dispatchMessage(ComponentMessage.AUDIO_REV_ADD_STREAM, streamInfo2);
                        }
                    }
                    SonaReportEvent event = new SonaReportEvent.Builder()
                            .withCode(11007)
                            .withSdkCode(errorCode)
                            .withContent("拉流成功 streamId " + streamId)
                            .withType(3)
                            .build();
                    SonaReporter.INSTANCE.report(event);

                } else { // 拉流失败，延迟重试
                    if(!TextUtils.isEmpty(streamId)) {
                        // Each failure appends the id again. A failed retry is therefore re-queued
                        // here, and the handler counts it in pullRetryMap.
                        pendingPullStreams.add(streamId);

                        // Only one pending MSG_PULL_RETRY at a time. A burst of failures shares
                        // one timer, and the handler then takes one id per 3 s run.
                        if (!handler.hasMessages(MSG_PULL_RETRY)) {
                            handler.sendEmptyMessageDelayed(MSG_PULL_RETRY, 3000);
                        }
                    }

                    SonaReportEvent event = new SonaReportEvent.Builder()
                            .withCode(-11007)
                            .withSdkCode(errorCode)
                            .withContent("拉流失败 streamId " + streamId)
                            .withType(7)
                            .build();
                    SonaReporter.INSTANCE.report(event);
                }
            }
        });
    }

    // 推流回调
    private void setupPublisherCallback() {
        // A non-zero stateCode means the publish failed. The stream is marked as not publishing,
        // the capture level timer stops, and a republish is scheduled 3 s later.
        liveRoom.setZegoLivePublisherCallback(new ZegoCallbacks.PublisherCallback() {
            @Override
            public void onPublishStateUpdate(int stateCode, String streamId, HashMap<String, Object> info) {
                super.onPublishStateUpdate(stateCode, streamId, info);
                // 推流失败重试3次，3s后重新推
                if (stateCode != 0) {
                    // 标记 StreamManager 为推流失败
                    if (streamManager != null) {
                        streamManager.setPublishing(false);
                    }

                    updateCaptureLevelTimer(false);

                    // Sent on every failure. The handler counts attempts and reports 60001 after
                    // three retries.
                    handler.sendEmptyMessageDelayed(MSG_PUSH_RETRY, 3000);
                    SonaReportEvent event = new SonaReportEvent.Builder()
                            .withCode(-11004)
                            .withSdkCode(stateCode)
                            .withContent("推流失败 streamId " + streamId)
                            .withType(7)
                            .build();
                    SonaReporter.INSTANCE.report(event);

                } else {
                    // The local capture level timer runs only while publishing succeeds.
                    updateCaptureLevelTimer(true);
                    // 移除自动推流消息并重置重试次数
                    handler.removeMessages(MSG_PUSH_RETRY);
                    retryCount = 0;
                    SonaReportEvent event = new SonaReportEvent.Builder()
                            .withCode(11004)
                            .withSdkCode(stateCode)
                            .withContent("推流成功 streamId " + streamId)
                            .withType(3)
                            .build();
                    SonaReporter.INSTANCE.report(event);

                    GameInfoHolder holder = acquire(GameInfoHolder.class);
                    if(holder != null && !TextUtils.isEmpty(holder.roomId)) {
                        // Tells the backend the stream type for this room. It is subscribed
                        // without observing the result or errors.
                        TorveBexApi.updateStreamType(holder.roomId, streamId, 1).subscribe();
                    }
                }

            }
        });
    }

    // 房间回调
    private void setupRoomCallback() {

        // Every event is filtered: only events whose room id equals resolveStreamId() are handled,
        // and the rest are ignored.
        liveRoom.setZegoRoomCallback(new ZegoCallbacks.RoomCallback() {
            @Override
            public void onDisconnect(int errorCode, String roomId) {
                if (TextUtils.equals(resolveStreamId(), roomId)) {
                    updateCaptureLevelTimer(false);
                    dispatchMessage(ComponentMessage.AUDIO_ERROR, errorCode);
                    SonaReportEvent event = new SonaReportEvent.Builder()
                            .withCode(-11016)
                            .withSdkCode(errorCode)
                            .withContent("房间彻底断开")
                            .withType(7)
                            .build();
                    SonaReporter.INSTANCE.report(event);
                }
            }

            @Override
            public void onReconnect(int errorCode, String roomId) {
                if (TextUtils.equals(resolveStreamId(), roomId)) {
                    dispatchMessage(ComponentMessage.AUDIO_RECONNECT, null);
                    SonaReportEvent event = new SonaReportEvent.Builder()
                            .withCode(11015)
                            .withSdkCode(errorCode)
                            .withContent("房间重连")
                            .withType(3)
                            .build();
                    SonaReporter.INSTANCE.report(event);
                }
            }

            @Override
            public void onTempBroken(int errorCode, String roomId) {
                if (TextUtils.equals(resolveStreamId(), roomId)) {
                    dispatchMessage(ComponentMessage.AUDIO_DISCONNECT, null);
                    SonaReportEvent event = new SonaReportEvent.Builder()
                            .withCode(-11015)
                            .withSdkCode(errorCode)
                            .withContent("房间断开")
                            .withType(7)
                            .build();
                    SonaReporter.INSTANCE.report(event);
                }
            }

            @Override
            public void onStreamUpdated(int type, ZegoStreamInfo[] streamInfos, String roomId) {
                if (TextUtils.equals(resolveStreamId(), roomId)) {
                    SonaLog.log("zego room stream update type[" + type + "]");
                    // 新增流
                    if (type == 2001) {
                        // Type 2001, new streams: they are added to the manager as AREMOTE. When
                        // audio is enabled, each is pulled, and it is muted right away if
                        // setAllMuted(true) is in effect.
                        if (streamManager != null) {
                            List<StreamInfo2> multiStreams = toStreamList(streamInfos);
                            streamManager.updateStreams(SteamType.AREMOTE, multiStreams);

                            if (getAudioEnabled()) {
                                for (StreamInfo2 streamInfo : multiStreams) {
                                    streamManager.startPlay(streamInfo.getStreamId());
                                    //如果当前为全部静音，将新流静音
                                    if(muted) {
                                        // The mute result is ignored, so no caller is waiting on
                                        // it.
                                        playMixed(streamInfo.getStreamId(), true, new ResultCallback() {
                                            @Override
                                            public void onFailure(int code, String msg) {
                                                // nothing
                                            }

                                            @Override
                                            public void onSuccess() {
                                                // nothing
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    } else if (type == 2002) { // 删除流
                        // Type 2002, removed streams: they are dropped as DREMOTE, their playback
                        // stops, and AUDIO_REV_REMOVE_STREAM is sent for each. This happens even
                        // when audio is disabled.
                        if (streamManager != null) {
                            List<StreamInfo2> multiStreams = toStreamList(streamInfos);
                            streamManager.updateStreams(SteamType.DREMOTE, multiStreams);
                            // 清除正在拉流的状态
                            for (StreamInfo2 streamInfo : multiStreams) {
                                streamManager.stopPlay(streamInfo.getStreamId());
                                dispatchMessage(ComponentMessage.AUDIO_REV_REMOVE_STREAM, streamInfo);
                            }
                        }
                    }

                    // Every update that carries streams is reported under 11000 with the type as
                    // SDK code, including types other than 2001 and 2002.
                    if (streamInfos != null && streamInfos.length > 0) {
                        StringBuilder builder = new StringBuilder();
                        for (ZegoStreamInfo streamInfo : streamInfos) {
                            builder.append(streamInfo.streamID + ", ");
                        }
                        SonaReportEvent event = new SonaReportEvent.Builder()
                                .withCode(11000)
                                .withSdkCode(type)
                                .withContent("房间内流变化:"+builder.toString())
                                .withType(3)
                                .build();
                        SonaReporter.INSTANCE.report(event);
                    }
                }
            }
        });
    }

    private void setupEventCallback() {
        liveRoom.setZegoLiveEventCallback((event_code, stream_info) -> handleLiveEvent(event_code, stream_info));
    }

    /**
     * Only SDK event codes 9 and 10 are forwarded, mapped to -14001 and -14002 with the map's
     * "StreamID" value, or null. All other codes are ignored.
     */
    private void handleLiveEvent(int event_code, HashMap stream_info) {
        if (event_code == 9) {
            if (audioEventHandler != null) {
                audioEventHandler.onEvent(-14001, stream_info != null ? stream_info.get("StreamID") : null);
            }
        } else if (event_code == 10) {
            if (audioEventHandler != null) {
                audioEventHandler.onEvent(-14002, stream_info != null ? stream_info.get("StreamID") : null);
            }
        }
    }

    /**
     * 更新声音采集的计时器
     */
    private void updateCaptureLevelTimer(boolean update) {
        // Always disposes the previous timer, so at most one timer runs. With false it stops
        // there.
        if (captureLevelTimer != null) {
            captureLevelTimer.dispose();
        }

        if (update == false) {
            return;
        }

        AudioConfig audioConfig = acquire(AudioConfig.class);

        UserData userData = acquire(UserData.class);
        String userId = userData != null && !TextUtils.isEmpty(userData.getAccId()) ? userData.getAccId() : "";
        String uId = userData != null ? userData.getUid() : "";

        // The period is 500 ms unless AudioConfig gives a positive timeoutMillis.
        long timeout = 500;
        if (audioConfig != null && audioConfig.timeoutMillis > 0) {
            timeout = audioConfig.timeoutMillis;
        }

        // The timer runs only when AudioConfig exists and enableRetry is true. Otherwise no
        // capture level is reported.
        if (audioConfig != null && audioConfig.enableRetry) {
            // 定时读取本地采集音量
            captureLevelTimer = Observable.interval(timeout, TimeUnit.MILLISECONDS)
                    .subscribe((aLong) -> reportCaptureLevel(userId, uId, aLong), (throwable) -> logCaptureError(throwable));
        }
    }

    /**
     * Runs on each timer tick and reads the SDK's current capture level.
     */
    private void reportCaptureLevel(String userId, String uId, Long aLong) throws Exception {
        int soundLevel = (int) liveRoom.getCaptureSoundLevel();
        // 上传本地声音
        if (soundLevel > 0 && !TextUtils.isEmpty(userId)) {
            // The level is cast to int, so values below 1 become 0 and are dropped. The entry is
            // sent only when an account id exists.
            List<SoundLevelInfoEntity> infos = new ArrayList<>();
            infos.add(new SoundLevelInfoEntity(userId, uId, Float.valueOf(soundLevel)));
            dispatchMessage(ComponentMessage.AUDIO_REV_SOUND_LEVEL_INFO, infos);
        }
    }

    /**
     * Errors from the timer stream are printed, which ends that subscription.
     */
    private static void logCaptureError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    /**
     * 设置声音监测回调
     */
    private void setupSoundLevel(AudioSession session) {
        // Does nothing unless AudioConfig enableRetry is true. MIX uses the mixer's per-stream
        // levels through a throttled subject. MULTI uses the global monitor with its cycle set to
        // the timeout.
        AudioConfig audioConfig = acquire(AudioConfig.class);
        // 内部模块，直接初始化声音监测
        if (audioConfig != null && audioConfig.enableRetry) {
            if (session == AudioSession.MIX) { // 设置混流时监听
                startMixSoundLevelMonitor();
                // In MIX the global monitor is stopped and detached, so levels come from only one
                // source.
                ZegoSoundLevelMonitor.getInstance().stop();
                ZegoSoundLevelMonitor.getInstance().setCallback(null);

                streamMixer.setSoundLevelInMixStreamCallback(this::onMixSoundLevel);
            } else {
                streamMixer.setSoundLevelInMixStreamCallback(null);

                // The same timeout rule as the capture timer, 500 ms by default, is used as the
                // monitor cycle.
                long timeout = audioConfig.timeoutMillis > 0 ? audioConfig.timeoutMillis : 500;
                ZegoSoundLevelMonitor.getInstance().setCycle((int)timeout);
                // The monitor is stopped before its callback is replaced and restarted, so it
                // never runs with a stale callback.
                ZegoSoundLevelMonitor.getInstance().stop();
                ZegoSoundLevelMonitor.getInstance().setCallback(new IZegoSoundLevelCallback() {
                    @Override
                    public void onSoundLevelUpdate(ZegoSoundLevelInfo[] zegoSoundLevelInfos) {
                        onSoundLevelInfo(zegoSoundLevelInfos);
                    }

                    @Override
                    public void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo zegoSoundLevelInfo) {

                    }
                });
                ZegoSoundLevelMonitor.getInstance().start();
            }
        }
    }

    /**
     * Passes mixer callbacks into the subject. It drops them when no subject exists yet.
     */
    private void onMixSoundLevel(ArrayList<ZegoSoundLevelInMixStreamInfo> zegoSoundLevelInMixStreamInfos) {
        if (mixSoundLevelSubject != null) {
            mixSoundLevelSubject.onNext(zegoSoundLevelInMixStreamInfos);
        }
    }

    /**
     * Replaces any earlier subscription and subject, so repeated MIX setups do not stack
     * subscribers.
     */
    private void startMixSoundLevelMonitor() {
        if (mixSoundLevelSubscription != null) {
            mixSoundLevelSubscription.dispose();
        }

        mixSoundLevelSubject = PublishSubject.create();

        AudioConfig audioConfig = acquire(AudioConfig.class);
        long timeout = 500;
        if (audioConfig != null && audioConfig.timeoutMillis > 0) {
            timeout = audioConfig.timeoutMillis;
        }

        // throttleFirst passes the first list in each timeout window and drops the rest. With a
        // 500 ms timeout, callbacks at 0, 200 and 600 ms forward the first and third.
        mixSoundLevelSubscription = mixSoundLevelSubject
                .throttleFirst(timeout, TimeUnit.MILLISECONDS)
                .subscribe(
                        (zegoSoundLevelInMixStreamInfos) -> dispatchSoundLevel(zegoSoundLevelInMixStreamInfos),
                        (throwable) -> logSoundLevelError(throwable)
                );
    }

    /**
     * Forwards the throttled list to dispatchMixSoundLevel.
     */
    private void dispatchSoundLevel(ArrayList<ZegoSoundLevelInMixStreamInfo> zegoSoundLevelInMixStreamInfos) throws Exception {
        dispatchMixSoundLevel(zegoSoundLevelInMixStreamInfos);
    }

    private static void logSoundLevelError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    /**
     * Turns mixer levels into entries keyed by soundLevelID as a string, with no uid. Only levels
     * above 0 are kept, and nothing is sent when none remain.
     */
    private void dispatchMixSoundLevel(ArrayList<ZegoSoundLevelInMixStreamInfo> infos) {
        if (infos == null || infos.isEmpty()) {
            return;
        }

        List<SoundLevelInfoEntity> result = new ArrayList<>();
        for (ZegoSoundLevelInMixStreamInfo item : infos) {
            if (item.soundLevel > 0) {
                result.add(new SoundLevelInfoEntity(item.soundLevelID + "", null, Float.valueOf(item.soundLevel)));
            }
        }

        if (!result.isEmpty()) {
            dispatchMessage(ComponentMessage.AUDIO_REV_SOUND_LEVEL_INFO, result);
        }
    }

    /**
     * Returns the text between the last two underscores of the stream id, or null. For example,
     * "a_123_x" gives lastInd 5, begInd 2, and so "123"; "a__x" gives "". An empty id, or an id
     * with fewer than two underscores, is reported and gives null.
     */
    private String parseStreamUser(String streamId) {
        String userId = null;
        if (!TextUtils.isEmpty(streamId)) {
            int lastInd = streamId.lastIndexOf('_');

            if (lastInd < 0) {
                // 解析异常
                GameStatReporter.getInstance().report("YPPGAME_AUDIO", "streamParseException", "流ID解析异常", "streamId:" + streamId);
                return null;
            }

            // Looks for the previous underscore only in the part before the last one.
            int begInd = streamId.substring(0, lastInd).lastIndexOf('_');
            if (begInd >= 0) {
                begInd++;
                if (begInd <= lastInd) {
                    userId = streamId.substring(begInd, lastInd);
                } else {
                    // 解析异常
                    GameStatReporter.getInstance().report("YPPGAME_AUDIO", "streamParseException", "流ID解析异常", "streamId:" + streamId);
                }
            } else {
                // 解析异常
                GameStatReporter.getInstance().report("YPPGAME_AUDIO", "streamParseException", "流ID解析异常", "streamId:" + streamId);
            }

        } else {
            // 流ID为空
            GameStatReporter.getInstance().report("YPPGAME_AUDIO", "streamIsEmpty", "流ID为空", null);
        }
        return userId;
    }

    /**
     * 接收声音变化
     */
    private void onSoundLevelInfo(ZegoSoundLevelInfo[] infos) {
        // Matches each positive monitor level to the known stream with the same id. The entry
        // carries that stream's user id and the id parsed from its stream id.
        List<SoundLevelInfoEntity> streamIds = new ArrayList<>();
        List<StreamInfo2> streamInfo2s = getStreams();
        // Without a stream list, for example before joinAudioChannel, no levels can be matched and
        // none are sent.
        if (infos == null
                || streamInfo2s == null) {
            return;
        }
        for (int i = 0; i < infos.length; i++) {
            ZegoSoundLevelInfo info = infos[i];
            if (info == null || info.soundLevel <= 0) {
                continue;
            }
            // The first stream with an equal id wins. Levels for unknown streams are dropped.
            for (int idx = 0; idx < streamInfo2s.size(); idx++) {
                StreamInfo2 streamInfo2 = streamInfo2s.get(idx);
                if (TextUtils.equals(info.streamID, streamInfo2.getStreamId())) {
                    streamIds.add(new SoundLevelInfoEntity(streamInfo2.getUserId(), parseStreamUser(streamInfo2.getStreamId()), info.soundLevel ));
                    break;
                }
            }
        }

        if (!streamIds.isEmpty()) {
            dispatchMessage(ComponentMessage.AUDIO_REV_SOUND_LEVEL_INFO, streamIds);
        }
    }

    /**
     * Detaches both sound level sources and disposes the mix subscription. Only release calls it;
     * reset leaves monitoring running.
     */
    private void stopSoundLevel() {
        if (mixSoundLevelSubscription != null) {
            mixSoundLevelSubscription.dispose();
        }
        streamMixer.setSoundLevelInMixStreamCallback(null);
        ZegoSoundLevelMonitor.getInstance().stop();
        ZegoSoundLevelMonitor.getInstance().setCallback(null);
    }

    /**
     * Pull retry state for one stream: its id and the number of retries started so far.
     */
    private static class StreamRetry {

        public String streamId;
        public int retryCount;

        public StreamRetry(String streamId, int retryCount) {
            this.streamId = streamId;
            this.retryCount = retryCount;
        }
    }

    /**
     * Processes the retry messages. It is created with the instance and so bound to the Looper of
     * the thread that calls the constructor.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PULL_RETRY: {
                    if (pendingPullStreams == null || pendingPullStreams.isEmpty()) {
                        return;
                    }
                    String streamId = pendingPullStreams.poll();
                    // After each id taken from the queue, the next run is scheduled 3 s later.
                    // Once the queue is empty, that run returns without rescheduling.
                    if (!TextUtils.isEmpty(streamId)) {
                        if (streamManager != null) {
                            // 重试拉流
                            StreamRetry retry = pullRetryMap.get(streamId);
                            // First retry for this id: the count starts at 1 and the pull starts
                            // again.
                            if (retry == null) {
                                pullRetryMap.put(streamId, new StreamRetry(streamId, 1));
                                streamManager.startPlay(streamId);
                            } else {
                                // Later failures raise the count. Counts 2 and 3 retry, and count
                                // 4 exceeds MAX_PULL_RETRY, so after three retries error 60005 is
                                // sent instead of a fourth.
                                retry.retryCount++;
                                // 重试拉流
                                if (retry.retryCount <= MAX_PULL_RETRY) {
                                    streamManager.startPlay(streamId);
                                } else {
                                    // The id is not pulled again here, and its map entry stays, so
                                    // further failures only raise the count.
                                    GameZegoAudio.this.dispatchMessage(ComponentMessage.ERROR_MSG, 60005);
                                }
                            }
                        }
                        // 3秒之后拉流
                        sendEmptyMessageDelayed(MSG_PULL_RETRY, 3000);
                    }
                    break;
                }
                case MSG_PUSH_RETRY: {
                    // Pre-increment: values 1 to 3 republish, and the fourth message sends error
                    // 60001. A successful publish sets the count back to 0.
                    if (++retryCount > MAX_PUSH_RETRY) {
                        // 推流重试到最后报错
                        GameZegoAudio.this.dispatchMessage(ComponentMessage.ERROR_MSG, 60001);
                    } else {
                        // 重试推流
                        if (streamManager != null && streamManager.getStream(SteamType.LOCAL) != null) {
                            StreamInfo2 localStreamInfo = streamManager.getStream(SteamType.LOCAL);
                            if (localStreamInfo != null) {
                                // Republishes through stop2 with a null callback, so a failed
                                // start keeps the LOCAL stream for the next retry.
                                stop2(localStreamInfo.getStreamId(), null);
                            }
                        }
                    }
                    break;
                }
            }
        }
    };
}
