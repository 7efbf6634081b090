package android.slkmedia.mediaplayer;

/** AudioPlayer settings: whether it sets the audio mode and music volume while it plays. */
public class AudioPlayerOptions {
    public boolean isControlAudioManger = false;
}
