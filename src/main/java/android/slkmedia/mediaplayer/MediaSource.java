package android.slkmedia.mediaplayer;

/** One clip of a multi-source playlist: url played from startPos to endPos (ms) at speed, with volume. */
public class MediaSource {
    public String url;
    public long startPos;
    public long endPos;
    public float volume = 1.0f;
    public float speed = 1.0f;
}
