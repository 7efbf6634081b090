/*
 * Reads a video's rotation angle and duration through MediaMetadataRetriever into a VideoMetadata,
 * returning an empty VideoMetadata with default field values when the context or URI is null.
 */
package com.velvatra.android.luxalbum.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.IOException;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.tg.imagepicker.main.imagepicker.model.VideoMetadata;

public class VideoUtils {

    public static VideoMetadata extractVideoMetadata(Context context, Uri videoUri) {
        AppMethodBeat.i(10658);
        if (context == null || videoUri == null) {
            VideoMetadata emptyMetadata = new VideoMetadata();
            AppMethodBeat.o(10658);
            return emptyMetadata;
        }

        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        // The retriever opens the URI through the context; both metadata strings are read before
        // release.
        mediaMetadataRetriever.setDataSource(context, videoUri);
        String rotationString = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        String durationString = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            // Releasing before parsing frees the retriever's native resources before the string
            // values are converted.
            mediaMetadataRetriever.release();
        } catch (IOException ignored) {
            // release throws only since API 29; the values are read already
        }

        VideoMetadata videoMetadata = new VideoMetadata();
        // The rotation is in degrees and the duration, from METADATA_KEY_DURATION, is in
        // milliseconds.
        videoMetadata.rotationAngle = Integer.parseInt(rotationString);
        videoMetadata.duration = Long.parseLong(durationString);
        AppMethodBeat.o(10658);
        return videoMetadata;
    }
}
