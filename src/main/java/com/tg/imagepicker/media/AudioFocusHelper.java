/*
 * Static helper that holds one AudioManager and a do-nothing focus listener, requests and abandons
 * transient audio focus, and tells the currently playing audio session to pause or resume. init
 * must run first: until both fields are set, isReady is false, focus requests return 0 and abandon
 * leaves the AudioManager alone. requestFocus can pause all sessions before asking for focus, and
 * abandonFocus can resume them afterwards, so the pair brackets local playback. Pause and resume
 * go through dispatchAction, which posts the work to the main thread and reports through
 * AudioActionCallback.
 */
package com.tg.imagepicker.media;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.audioservice.ActionType;
import com.velvatra.android.audioservice.AudioSession2;
import com.velvatra.android.audioservice.AudioSessionListener;
import com.velvatra.android.audioservice.AudioSessionManager;
import com.velvatra.android.audioservice.PlayableAudioSession;

public class AudioFocusHelper {
    private static AudioManager audioManager;
    private static AudioManager.OnAudioFocusChangeListener focusListener;
    /**
     * Holds the last request built on API levels above O so abandonFocus can hand back the same
     * object; null until such a request is made.
     */
    private static AudioFocusRequest focusRequest;
    private static final String TAG = "AudioHelper";

    /**
     * Bound to the main looper, so dispatchToService runs on the main thread whatever thread
     * called dispatchAction.
     */
    private static final Handler mainHandler;

    static {
        AppMethodBeat.i(26119);
        mainHandler = new Handler(Looper.getMainLooper());
        AppMethodBeat.o(26119);
    }

    public static void init(Context context) {
        AppMethodBeat.i(26105);
        // Repeated init calls keep the first AudioManager and listener; the context is only read
        // while a field is still null.
        if (audioManager == null) {
            audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        }

        if (focusListener == null) {
            // The listener ignores every focus change, so losing focus does not pause anything
            // from here; it is still the object both request paths register and the older abandon
            // path passes back.
            focusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int i) {

                }
            };
        }
        AppMethodBeat.o(26105);
    }

    public static boolean isReady() {
        return audioManager != null && focusListener != null;
    }

    public static int requestFocus() {
        AppMethodBeat.i(26106);
        // Defaults to pausing every session before the request.
        int r = requestFocus(true);
        AppMethodBeat.o(26106);
        return r;
    }

    public static int requestFocus(boolean pauseAll) {
        AppMethodBeat.i(26107);
        int r = requestFocus(pauseAll, null);
        AppMethodBeat.o(26107);
        return r;
    }

    public static int requestFocus(boolean pauseAll, final AudioActionCallback callback) {
        AppMethodBeat.i(26108);
        // The pause is only posted here and runs later on the main thread, so focus can be granted
        // before the session has actually paused.
        if (pauseAll) {
            pauseAll(callback);
        }
        // 8.0及以下版本使用旧接口
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            // Without init this returns 0, the same value as AUDIOFOCUS_REQUEST_FAILED.
            if (isReady()) {
                int r = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                AppMethodBeat.o(26108);
                return r;
            }
            AppMethodBeat.o(26108);
            return 0;
        } else {
            // 8.0以上版本使用 AudioFocusRequest
            if (isReady()) {
                // A new request replaces focusRequest on every call; because delayed gain is
                // accepted, the result can be AUDIOFOCUS_REQUEST_DELAYED (2) as well as granted
                // (1) or failed (0).
                focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                        .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build())
                        .setAcceptsDelayedFocusGain(true)
                        .setOnAudioFocusChangeListener(focusListener)
                        .build();

                int r = audioManager.requestAudioFocus(focusRequest);
                AppMethodBeat.o(26108);
                return r;
            }
            AppMethodBeat.o(26108);
            return 0;
        }
    }

    public static void abandonFocus() {
        AppMethodBeat.i(26109);
        // Defaults to resuming every session after focus is released.
        abandonFocus(true);
        AppMethodBeat.o(26109);
    }

    public static void abandonFocus(boolean resumeAll) {
        AppMethodBeat.i(26110);
        abandonFocus(resumeAll, null);
        AppMethodBeat.o(26110);
    }

    public static void abandonFocus(boolean resumeAll, final AudioActionCallback callback) {
        AppMethodBeat.i(26111);
        if (isReady()) {
            // Mirrors requestFocus: above FROYO up to O focus is abandoned by listener, above O by
            // the stored request, which is skipped if no request was ever built on that path.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O && Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                if (focusListener != null) {
                    audioManager.abandonAudioFocus(focusListener);
                }
            } else {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                    if (focusRequest != null) {
                        audioManager.abandonAudioFocusRequest(focusRequest);
                    }
                }
            }

        }
        // Resume is dispatched even when not ready, because it does not use the AudioManager.
        if (resumeAll) {
            resumeAll(callback);
        }
        AppMethodBeat.o(26111);
    }

    /**
     * 所有音频执行动作: 暂停
     */
    public static boolean pauseAll() {
        AppMethodBeat.i(26112);
        boolean pauseAll = pauseAll((AudioActionCallback) null);
        AppMethodBeat.o(26112);
        return pauseAll;
    }

    public static boolean pauseAll(AudioActionCallback callback) {
        AppMethodBeat.i(26113);
        boolean pauseAll = dispatchAction(ActionType.PAUSE_ALL, callback);
        AppMethodBeat.o(26113);
        return pauseAll;
    }

    /**
     * 所有音频执行动作: 恢复
     */
    public static boolean resumeAll() {
        AppMethodBeat.i(26114);
        boolean resume = dispatchAction(ActionType.RESUME_ALL, null);
        AppMethodBeat.o(26114);
        return resume;
    }

    public static boolean resumeAll(AudioActionCallback callback) {
        AppMethodBeat.i(26115);
        boolean resume = dispatchAction(ActionType.RESUME_ALL, callback);
        AppMethodBeat.o(26115);
        return resume;
    }

    /**
     * 分发动作到当前正在播放的音频
     */
    public static boolean dispatchAction(final ActionType actionType) {
        AppMethodBeat.i(26116);
        boolean dispatch = dispatchAction(actionType, null);
        AppMethodBeat.o(26116);
        return dispatch;
    }

    /**
     * 分发动作到当前正在播放的音频
     *
     * @param actionType ActionType
     * @param callback   结果回调
     * @return 是否分发成功
     */
    public static boolean dispatchAction(final ActionType actionType, final AudioActionCallback callback) {
        AppMethodBeat.i(26117);
        boolean res = false;
        // Only a playing session that is a PlayableAudioSession receives the action; otherwise the
        // callback is told at once with code 0 and an empty message, and false is returned.
        final AudioSession2 audioSession = AudioSessionManager.getInstance().getPlayingSession();
        if (audioSession instanceof PlayableAudioSession) {
            mainHandler.post(() -> dispatchToService(audioSession, actionType, callback));
            // True only means the action was posted, not that it worked; failures arrive later
            // through onFailure.
            res = true;
        } else if (callback != null) {
            callback.onResult(0, "", actionType);
        }
        AppMethodBeat.o(26117);
        return res;
    }

    private static void dispatchToService(AudioSession2 audioSession, ActionType actionType, AudioActionCallback callback) {
        AppMethodBeat.i(26118);
        ((PlayableAudioSession) audioSession).play(new AudioSessionListener() {
            @Override
            public ActionType getActionType() {
                return actionType;
            }

            @Override
            public void onFailure(int errorCode, String message) {
                AppMethodBeat.i(26101);
                if (callback != null) {
                    callback.onResult(errorCode, message, actionType);
                }
                AppMethodBeat.o(26101);
            }

            @Override
            public String getTag() {
                return "";
            }
        });
        AppMethodBeat.o(26118);
    }

    /**
     * Receives code 0 with an empty message when dispatchAction found no playable session, or the
     * session's error code and message when the posted action fails.
     */
    public interface AudioActionCallback {
        /**
         * 动作执行结果回调
         *
         * @param errorCode  结果码
         * @param message    结果描述
         * @param actionType 动作类型
         */
        void onResult(int errorCode, String message, ActionType actionType);
    }
}
