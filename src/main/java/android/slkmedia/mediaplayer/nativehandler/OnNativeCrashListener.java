package android.slkmedia.mediaplayer.nativehandler;

/** Told when the native media engine crashes. */
public interface OnNativeCrashListener {
    void onNativeCrash(String message);
}
