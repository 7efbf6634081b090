package android.slkmedia.mediastreamer;

/** Events of ScreenStreamerService's publish, passed on to its screen. */
public interface ScreenStreamerServiceListener extends ScreenStreamerListener {
}
