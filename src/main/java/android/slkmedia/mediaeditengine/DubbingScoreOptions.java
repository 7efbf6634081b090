package android.slkmedia.mediaeditengine;

/** The original track, its background music and the user's dub to compare. */
public class DubbingScoreOptions {
    public String originUrl = null;
    public String bgmUrl = null;
    public String dubUrl = null;
}
