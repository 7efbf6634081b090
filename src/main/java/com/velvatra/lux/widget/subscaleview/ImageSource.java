package com.velvatra.lux.widget.subscaleview;

import android.net.Uri;

/** The image a LuxSubsamplingScaleImageView shows: a file or content uri. */
public final class ImageSource {
    final Uri uri;

    private ImageSource(Uri uri) {
        this.uri = uri;
    }

    public static ImageSource uri(Uri uri) {
        return new ImageSource(uri);
    }
}
