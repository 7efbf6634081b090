package android.slkmedia.mediaeditengine;

/** Edit-engine AudioPlayer settings: whether it drives the audio mode, and dubbing mode. */
public class AudioPlayerOptions {
    public boolean isControlAudioManger = false;
    public boolean isDubbingMode = false;
}
