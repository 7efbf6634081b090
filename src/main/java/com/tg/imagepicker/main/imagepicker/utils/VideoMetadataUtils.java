package com.tg.imagepicker.main.imagepicker.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.tg.imagepicker.main.imagepicker.model.VideoMetadata;

/** Reads a video's metadata from the file itself. */
public final class VideoMetadataUtils {
    private VideoMetadataUtils() {
    }

    /** The duration (ms) the file declares; 0 where it declares none or can't be read. */
    public static VideoMetadata getVideoMetadata(Context context, Uri uri) {
        VideoMetadata metadata = new VideoMetadata();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            metadata.duration = parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException ignored) {
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return metadata;
    }

    private static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
