package android.slkmedia.mediaeditengine;

/** Input WAV (bgmUrl) and the AAC/M4A product written from it (productUrl). */
public class MediaDubbingProducerOptions {
    public String bgmUrl = null;
    public String productUrl = null;
}
