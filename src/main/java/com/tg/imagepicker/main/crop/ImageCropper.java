package com.tg.imagepicker.main.crop;

import java.io.Closeable;
import java.io.IOException;

/** Helpers of the crop screens: streams they open are closed here whatever happened. */
public final class ImageCropper {
    private ImageCropper() {
    }

    /** Closes the stream if there is one; a failure to close is ignored. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
