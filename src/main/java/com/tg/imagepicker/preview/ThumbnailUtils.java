/*
 * Builds a 160 by 160 resized image URL by passing the URL and THUMBNAIL_SIZE, for both width and
 * height, to ImageUrlResizer.toResizedUrl.
 */
package com.tg.imagepicker.preview;

import com.bx.calmelor.trace.core.AppMethodBeat;

import net.norvilor.ImageUrlResizer;

public class ThumbnailUtils {

    public static final int THUMBNAIL_SIZE = 160;


    /**
     * @deprecated  强制转为 160 x 160 的缩略图
     *
     */
    @Deprecated
    public static String thumbnailUrl(String originalUrl) {
        AppMethodBeat.i(26698);
        String s = ImageUrlResizer.toResizedUrl(originalUrl, THUMBNAIL_SIZE, THUMBNAIL_SIZE);
        AppMethodBeat.o(26698);
        return s;
    }
}
