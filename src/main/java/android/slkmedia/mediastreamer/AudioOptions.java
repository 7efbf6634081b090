package android.slkmedia.mediastreamer;

/** Audio settings of a publish: sample rate, channels, bit rate (kbps). */
public class AudioOptions {
    public boolean hasAudio = true;
    public int audioSampleRate = 44100;
    public int audioNumChannels = 1;
    public int audioBitRate = 64;
}
