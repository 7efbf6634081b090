/*
 * Adapts the NIM player's OnPlayListener to an AudioFileTask by forwarding each playback event to
 * one task method. Prepared calls prepare, completion calls finish, interrupt calls release, and
 * each playing tick passes its position to setOffset.
 */
package app.player;

import com.netease.nimlib.sdk.media.player.OnPlayListener;
import com.velvatra.imservice.media.AudioFileTask;

/** Hands the IM player's playback events to the app's listener. */
public class PlayListenerAdapter implements OnPlayListener {
    private final AudioFileTask target;

    /**
     * The task is final and receives every event for as long as this adapter is registered.
     */
    public PlayListenerAdapter(AudioFileTask target) {
        this.target = target;
    }

    public AudioFileTask getTarget() {
        return target;
    }

    @Override
    public void onPrepared() {
        target.prepare();
    }

    @Override
    public void onCompletion() {
        target.finish();
    }

    @Override
    public void onInterrupt() {
        target.release();
    }

    @Override
    public void onError(String error) {
        target.setPath(error);
    }

    @Override
    public void onPlaying(long position) {
        target.setOffset(position);
    }
}
