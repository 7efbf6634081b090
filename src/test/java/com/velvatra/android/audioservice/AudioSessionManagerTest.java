/*
 * Registers two stub sessions with the shared AudioSessionManager and flips their active flags to
 * see which one getPlayingSession returns. The manager is a singleton, so the finally block
 * removes both stubs whether or not an assertion fails.
 */
package com.velvatra.android.audioservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Audio focus arbitration: only an active registered session counts as the playing one. */
@RunWith(RobolectricTestRunner.class)
public class AudioSessionManagerTest {

    /**
     * The stub reads its active state from the caller's array on every call, so the test can
     * switch it without registering again.
     */
    private static AudioSession2 session(String id, boolean[] active) {
        return new AudioSession2() {
            public boolean isActive() { return active[0]; }
            public boolean isMuted() { return false; }
            public String getAudioId() { return id; }
            public boolean isLocal() { return true; }
            public String getAudioUrl() { return ""; }
        };
    }

    @Test
    public void playingSessionFollowsActiveStateAndRegistration() {
        AudioSessionManager manager = AudioSessionManager.getInstance();
        boolean[] roomActive = {true};
        boolean[] musicActive = {false};
        AudioSession2 room = session("room", roomActive);
        AudioSession2 music = session("music", musicActive);
        manager.addSession(room);
        manager.addSession(music);
        try {
            assertSame(room, manager.getPlayingSession());
            roomActive[0] = false;
            musicActive[0] = true;
            assertSame(music, manager.getPlayingSession());
            manager.removeSession(music);
            // Only music was active and it has been removed, while the inactive room session does
            // not count, so no session is playing and the list is empty.
            assertNull(manager.getPlayingSession());
            assertEquals(0, manager.getPlayingSessions().size());
        } finally {
            manager.removeSession(room);
            manager.removeSession(music);
        }
    }
}
