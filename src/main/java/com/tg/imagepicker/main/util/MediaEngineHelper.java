package com.tg.imagepicker.main.util;

import android.os.Environment;
import android.slkmedia.mediaplayer.MediaPlayer;

/** The player options the tg video screens start their video view with. */
public final class MediaEngineHelper {
    private MediaEngineHelper() {
    }

    public static MediaPlayer.MediaPlayerOptions getPlayerOptions() {
        MediaPlayer.MediaPlayerOptions options = new MediaPlayer.MediaPlayerOptions();
        options.isUseNewPrivateMediaPlayerCore = true;
        options.backupDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        return options;
    }
}
