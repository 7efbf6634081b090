package com.velvatra.android.luxalbum.utils;

import android.content.Context;
import android.net.Uri;

/** File paths of the album's media uris. */
public final class FileUriHelper {

    private FileUriHelper() {
    }

    /** The file path of a content:// media uri (its DATA column), or the path of a file:// uri. */
    public static String getPath(Context context, Uri uri) {
        return UriUtils.getRealPathFromUri(context.getContentResolver(), uri);
    }
}
