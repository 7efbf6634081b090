/*
 * A process-wide registry of audio sessions, used to find which ones are currently active. Callers
 * add and remove sessions explicitly. Every read or write of the shared set is synchronized on the
 * single instance, so queries see a consistent set. The showDialog overloads forward to
 * AudioDialog.
 */
package com.velvatra.android.audioservice;

import android.content.Context;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AudioSessionManager {
    /**
     * A HashSet, so adding the same session twice keeps one entry, and membership follows each
     * session's equals and hashCode.
     */
    private Set<AudioSession2> sessions;

    /**
     * INSTANCE is built when getInstance first touches this class, and JVM class initialization
     * runs that once.
     */
    private static class SingletonHolder {
        private static AudioSessionManager INSTANCE;
        static {
            AppMethodBeat.i(1714);
            INSTANCE = new AudioSessionManager();
            AppMethodBeat.o(1714);
        }
    }

    private AudioSessionManager() {
        AppMethodBeat.i(1716);
        sessions = new HashSet<>();
        AppMethodBeat.o(1716);
    }

    public static AudioSessionManager getInstance() {
        AppMethodBeat.i(1718);
        AudioSessionManager instance = SingletonHolder.INSTANCE;
        AppMethodBeat.o(1718);
        return instance;
    }

    /*
        使用{@link #addSession} 和 {@link #removeSession} 替代
     */
    @Deprecated
    synchronized public void setSessionActive(AudioSession2 session, boolean active) {
        AppMethodBeat.i(1720);
        if (active) {
            sessions.add(session);
        } else {
            sessions.remove(session);
        }
        AppMethodBeat.o(1720);
    }

    synchronized public void addSession(AudioSession2 session){
        AppMethodBeat.i(1722);
        sessions.add(session);
        AppMethodBeat.o(1722);
    }

    synchronized public void removeSession(AudioSession2 session){
        AppMethodBeat.i(1723);
        sessions.remove(session);
        AppMethodBeat.o(1723);
    }

    /**
     * Returns the first active session in HashSet iteration order, which is unspecified, so with
     * several active sessions any of them may come back. Returns null when none is active.
     */
    synchronized public AudioSession2 getPlayingSession() {
        AppMethodBeat.i(1725);
        for (AudioSession2 session: sessions) {
            if (session.isActive()) {
                AppMethodBeat.o(1725);
                return session;
            }
        }
        AppMethodBeat.o(1725);
        return null;
    }

    /**
     * Builds a new list on each call, empty when nothing is active, so callers can keep or change
     * it without touching the shared set.
     */
    synchronized public List<AudioSession2> getPlayingSessions() {
        AppMethodBeat.i(1727);
        List<AudioSession2> activeSessions = new ArrayList<>();
        for (AudioSession2 session: sessions) {
            if (session.isActive()) {
                activeSessions.add(session);
            }
        }
        AppMethodBeat.o(1727);
        return activeSessions;
    }

    public void showDialog(Context context, String title, String desc, AudioDialog.Callback callback) {
        AppMethodBeat.i(1728);
        AudioDialog.show(context, title, desc, callback);
        AppMethodBeat.o(1728);
    }

    public void showDialog(Context context, String title, String desc, String faqUrl, AudioDialog.Callback callback) {
        AppMethodBeat.i(1729);
        AudioDialog.show(context, title, desc, faqUrl, callback);
        AppMethodBeat.o(1729);
    }

}
