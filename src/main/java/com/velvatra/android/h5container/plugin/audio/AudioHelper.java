/*
 * Coordinates audio focus with the app's currently playing audio session. Requesting focus can
 * first pause that session, and abandoning focus can resume it. init must run first to obtain the
 * AudioManager and a focus listener; until then requestFocus returns AUDIOFOCUS_REQUEST_FAILED and
 * abandonFocus can only resume. Pause and resume go through sendAction, which looks up the playing
 * session in AudioSessionManager and posts dispatchAction to the main looper. Results come back
 * through ResultCallback. All state lives in static fields shared by every caller.
 */
package com.velvatra.android.h5container.plugin.audio;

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

public class AudioHelper {

    private static final String TAG = "AudioHelper";
    /**
     * Created once in the static initializer on the main looper, so dispatchAction runs on the
     * main thread whatever thread called sendAction.
     */
    private static final Handler mainHandler;
    private static AudioManager audioManager;
    private static AudioManager.OnAudioFocusChangeListener focusListener;
    /**
     * Holds the most recent request built on API levels above 26, so abandonFocus can release that
     * same object; it stays null until such a request has been made.
     */
    private static AudioFocusRequest focusRequest;

    static {
        AppMethodBeat.i(4386);
        mainHandler = new Handler(Looper.getMainLooper());
        AppMethodBeat.o(4386);
    }


    /**
     * Only fills fields that are still null, so repeated calls keep the first AudioManager and
     * listener. The listener's body is empty, so a focus change reported by the system triggers
     * nothing here.
     */
    public static void init(Context context) {
        AppMethodBeat.i(4362);
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        if (focusListener == null) {
            focusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {

                }
            };
        }
        AppMethodBeat.o(4362);
    }

    /**
     * Both fields must be set; requestFocus and abandonFocus check this before touching the
     * AudioManager.
     */
    public static boolean isInitialized() {
        return audioManager != null && focusListener != null;
    }


    /**
     * 请求audio focus 并且 暂停所有audio
     */
    public static int requestFocusAndPause() {
        AppMethodBeat.i(4366);
        int requestFocus = requestFocus(true);
        AppMethodBeat.o(4366);
        return requestFocus;
    }

    public static int requestFocus(boolean autoPause) {
        AppMethodBeat.i(4367);
        int requestFocus = requestFocus(autoPause, null);
        AppMethodBeat.o(4367);
        return requestFocus;
    }

    /**
     * The pause is sent before focus is requested and does not depend on init. Its boolean result
     * is not returned; the return value is either the AudioManager result code or
     * AUDIOFOCUS_REQUEST_FAILED when init has not run.
     */
    public static int requestFocus(boolean autoPause, ResultCallback callback) {
        AppMethodBeat.i(4370);
        if (autoPause) {
            pauseAll(callback);
        }

        // API 26 and below use the stream-based call. Higher levels build an AudioFocusRequest
        // that accepts delayed gain, so the result can also be a delayed-grant code rather than
        // only granted or failed.
        if (Build.VERSION.SDK_INT <= 26) {
            if (isInitialized()) {
                int requestFocus = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                AppMethodBeat.o(4370);
                return requestFocus;
            }
        } else {
            if (isInitialized()) {
                // Overwrites any earlier request, so a later abandon releases only the latest one.
                focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                                .build())
                        .setAcceptsDelayedFocusGain(true)
                        .setOnAudioFocusChangeListener(focusListener)
                        .build();
                int requestFocus = audioManager.requestAudioFocus(focusRequest);
                AppMethodBeat.o(4370);
                return requestFocus;
            }
        }
        AppMethodBeat.o(4370);
        return AudioManager.AUDIOFOCUS_REQUEST_FAILED;
    }

    public static void abandonFocusAndResume() {
        AppMethodBeat.i(4371);
        abandonFocus(true);
        AppMethodBeat.o(4371);
    }

    public static void abandonFocus(boolean autoResume) {
        AppMethodBeat.i(4373);
        abandonFocus(autoResume, null);
        AppMethodBeat.o(4373);
    }

    /**
     * The version split mirrors requestFocus. On API 8 or lower neither branch runs, and no focus
     * is released. Resuming happens even when init never ran, because it only depends on a
     * playable session existing.
     */
    public static void abandonFocus(boolean autoResume, ResultCallback callback) {
        AppMethodBeat.i(4375);
        if (isInitialized()) {
            if (Build.VERSION.SDK_INT > 8 && Build.VERSION.SDK_INT <= 26) {
                if (focusListener != null) {
                    audioManager.abandonAudioFocus(focusListener);
                }

            } else if (Build.VERSION.SDK_INT > 26) {
                if (focusRequest != null) {
                    audioManager.abandonAudioFocusRequest(focusRequest);
                }
            }
        }
        if (autoResume) {
            resumeAll(callback);
        }
        AppMethodBeat.o(4375);
    }


    public static boolean pauseAll() {
        AppMethodBeat.i(4376);
        boolean pauseAll = pauseAll(null);
        AppMethodBeat.o(4376);
        return pauseAll;
    }

    public static boolean pauseAll(ResultCallback callback) {
        AppMethodBeat.i(4377);
        boolean sendAction = sendAction(ActionType.PAUSE_ALL, callback);
        AppMethodBeat.o(4377);
        return sendAction;
    }

    public static boolean resumeAll() {
        AppMethodBeat.i(4378);
        boolean resumeAll = sendAction(ActionType.RESUME_ALL, null);
        AppMethodBeat.o(4378);
        return resumeAll;
    }

    public static boolean resumeAll(ResultCallback callback) {
        AppMethodBeat.i(4379);
        boolean sendAction = sendAction(ActionType.RESUME_ALL, callback);
        AppMethodBeat.o(4379);
        return sendAction;
    }


    public static boolean sendAction(ActionType actionType) {
        AppMethodBeat.i(4381);
        boolean sendAction = sendAction(actionType, null);
        AppMethodBeat.o(4381);
        return sendAction;
    }

    /**
     * Returns true only when the playing session is a PlayableAudioSession and the action was
     * posted. True means queued, not performed. With no playable session the callback fires
     * synchronously with code 0, an empty message and the action type, and false is returned.
     */
    public static boolean sendAction(ActionType actionType, ResultCallback callback) {
        AppMethodBeat.i(4383);
        boolean sended = false;
        final AudioSession2 session = AudioSessionManager.getInstance().getPlayingSession();
        if (session instanceof PlayableAudioSession) {
            sended = true;
            // The session is captured now, so the posted task acts on this session even if another
            // one starts playing before the task runs.
            mainHandler.post(() -> dispatchAction(session, actionType, callback));
        } else {
            if (callback != null) {
                callback.onResult(0, "", actionType);
            }
        }
        AppMethodBeat.o(4383);
        return sended;
    }

    /**
     * Every action, pause or resume alike, goes through play(); the listener's getActionType tells
     * the session which action is meant. The callback is reached only through onFailure, so a
     * successful action produces no callback from this path.
     */
    private static void dispatchAction(AudioSession2 session, ActionType actionType, ResultCallback callback) {
        AppMethodBeat.i(4385);
        ((PlayableAudioSession) session).play(new AudioSessionListener() {

            @Override
            public String getTag() {
                return "";
            }

            @Override
            public ActionType getActionType() {
                return actionType;
            }

            @Override
            public void onFailure(int code, String msg) {
                AppMethodBeat.i(4217);
                if (callback != null) {
                    callback.onResult(code, msg, actionType);
                }
                AppMethodBeat.o(4217);
            }
        });
        AppMethodBeat.o(4385);
    }


    /**
     * The code is 0 with an empty message when nothing was playing; otherwise the code and message
     * come from the session's failure report.
     */
    public interface ResultCallback {
        void onResult(int code, String msg, ActionType actionType);
    }
}
