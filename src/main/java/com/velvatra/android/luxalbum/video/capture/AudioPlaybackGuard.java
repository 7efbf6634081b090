/*
 * Reports whether no audio session is playing: it asks AudioSessionManager for its playing
 * session, and when that session exists and is active it shows the session's audio id in a short
 * toast and returns false; otherwise it returns true.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.content.Context;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.audioservice.AudioSession2;
import com.velvatra.android.audioservice.AudioSessionManager;

import app.toast.ToastUtils;

/**
 * 检测播放状态工具类
 */
public class AudioPlaybackGuard {
    public static boolean isNotPlayingAudio(Context context) {
        AppMethodBeat.i(11660);
        AudioSession2 current = AudioSessionManager.getInstance().getPlayingSession();
        if (current != null && current.isActive()) {
            ToastUtils.showShortToast("" + current.getAudioId());
            AppMethodBeat.o(11660);
            return false;
        }
        AppMethodBeat.o(11660);
        return true;
    }


}
