/*
 * Records which of three platform effects are wanted. On enable it creates those that are both
 * wanted and available on the given audio session and switches them on. The setters only store the
 * choice and report availability, so a running session changes only when enable is called again.
 * release frees whatever was created.
 */
package android.slkmedia.mediastreamer.audiocapture;

import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

/** The platform's echo canceller, noise suppressor and gain control on a recording session. */
public class AudioProcesser {
    private boolean aec, ns, agc;
    /**
     * Holds one slot per effect; a slot is null when that effect was not created.
     */
    private AudioEffect[] effects = new AudioEffect[0];

    public boolean setAEC(boolean enable) { aec = enable; return AcousticEchoCanceler.isAvailable(); }

    public boolean setNS(boolean enable) { ns = enable; return NoiseSuppressor.isAvailable(); }

    public boolean setAGC(boolean enable) { agc = enable; return AutomaticGainControl.isAvailable(); }

    /** Attaches the chosen effects that the device has to the AudioRecord session. */
    public void enable(int audioSessionId) {
        // Frees the previous set first, so calling enable twice replaces the effects instead of
        // stacking them.
        release();
        effects = new AudioEffect[]{
                aec && AcousticEchoCanceler.isAvailable() ? AcousticEchoCanceler.create(audioSessionId) : null,
                ns && NoiseSuppressor.isAvailable() ? NoiseSuppressor.create(audioSessionId) : null,
                agc && AutomaticGainControl.isAvailable() ? AutomaticGainControl.create(audioSessionId) : null};
        // Skips null slots for effects that are unwanted, unavailable, or that create did not
        // return.
        for (AudioEffect e : effects) if (e != null) e.setEnabled(true);
    }

    public void release() {
        for (AudioEffect e : effects) if (e != null) e.release();
        effects = new AudioEffect[0];
    }
}
