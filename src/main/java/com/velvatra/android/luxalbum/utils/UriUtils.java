/*
 * Static helpers for image and media URIs. They read image dimensions and the EXIF orientation to
 * compute aspect ratios, map between content URIs, file paths and MediaStore ids, decide whether
 * an album item may be picked, and turn byte counts into megabytes. getAspectRatio combines
 * getImageSize with isRotatedByExif, which resolves a file path through getRealPathFromUri before
 * reading EXIF. getIncapableCause runs the configured MIME type check before any configured
 * capability checkers. The dimension helpers decode bounds only and report an exception as a 0x0
 * Point, which the aspect-ratio methods turn into 0.
 */
package com.velvatra.android.luxalbum.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.helper.AlbumConfig;
import com.velvatra.android.luxalbum.helper.MimeType;
import com.velvatra.android.luxalbum.model.AlbumItem;
import resource.AlbumResIds;
import checker.CapabilityChecker;
import com.tg.imagepicker.main.imagepicker.utils.IncapableCause;
import app.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class UriUtils {
    private static final String tag = UriUtils.class.getSimpleName();
    private static final String contentScheme = ContentResolver.SCHEME_CONTENT;

    private static final int maxDimension = 1600;

    /**
     * Throwing here blocks instantiation even through reflection, so the class is used only
     * through its static methods.
     */
    private UriUtils() {
        AppMethodBeat.i(10501);
        AssertionError error = new AssertionError("oops! the utility class is about to be instantiated...");
        AppMethodBeat.o(10501);
        throw error;
    }

    /**
     * Get the aspect ratio of the image, considering its rotation
     */
    public static float getAspectRatio(Uri uri, Context context) {
        AppMethodBeat.i(10503);
        final ContentResolver contentResolver = context.getContentResolver();
        Point size = getImageSize(contentResolver, uri);
        int width = size.x, height = size.y;

        // Width and height are swapped for a 90 or 270 degree EXIF rotation: a 4000x3000 photo
        // tagged ROTATE_90 gives 3000 / 4000 = 0.75 instead of 1.33.
        if (isRotatedByExif(contentResolver, uri)) {
            width = size.y;
            height = size.x;
        }
        // A zero height, including the 0x0 failure result, returns 0 instead of letting float
        // division yield Infinity or NaN.
        if (height == 0) {
            AppMethodBeat.o(10503);
            return 0;
        }

        AppMethodBeat.o(10503);
        return width * 1.0f / height;
    }

    /**
     * Unlike getAspectRatio, this uses the stored pixel dimensions with no EXIF rotation check.
     */
    public static float getAspectRatioFromPath(String path, Context context) {
        AppMethodBeat.i(10505);
        final ContentResolver contentResolver = context.getContentResolver();
        Point size = getImageSizeFromPath(contentResolver, path);
        int width = size.x, height = size.y;
        if (height == 0) {
            AppMethodBeat.o(10505);
            return 0;
        }
        AppMethodBeat.o(10505);
        return width * 1.0f / height;
    }

    /**
     * Get the size of the image, without considering its rotation.
     */
    public static Point getImageSize(ContentResolver resolver, Uri uri) {
        InputStream input = null;
        AppMethodBeat.i(10506);
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decoding only fills outWidth and outHeight and
            // allocates no pixel memory, so even large images are cheap to measure.
            options.inJustDecodeBounds = true;
            input = resolver.openInputStream(uri);

            BitmapFactory.decodeStream(input, null, options);
            return new Point(options.outWidth, options.outHeight);
        } catch (Exception e) {
            // Any failure to open or read the URI yields 0x0 instead of an exception.
            return new Point(0, 0);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            AppMethodBeat.o(10506);
        }
    }

    public static Point getImageSizeFromPath(ContentResolver resolver, String path) {
        AppMethodBeat.i(10507);
        Point size;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(path, options);
            size = new Point(options.outWidth, options.outHeight);
        } catch (Exception e) {
            Point emptySize = new Point(0, 0);
            AppMethodBeat.o(10507);
            return emptySize;
        }
        AppMethodBeat.o(10507);
        return size;
    }

    public static String getRealPathFromUri(ContentResolver resolver, Uri uri) {
        AppMethodBeat.i(10509);
        Cursor cursor = null;
        if (uri == null) {
            AppMethodBeat.o(10509);
            return null;
        }
        if (contentScheme.equals(uri.getScheme())) {
            try {
                cursor = resolver.query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                }
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                AppMethodBeat.o(10509);
            }
        }
        String path = uri.getPath();
        AppMethodBeat.o(10509);

        return path;
    }

    /**
     * 通过文件路径获取在media库中的uri
     *
     * @return uri
     */
    public static Uri getMediaUriFromPath(Context context, String path) {
        AppMethodBeat.i(10510);
        Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Rows are matched on display name only, the text after the last '/': "/sdcard/DCIM/a.jpg"
        // is looked up as "a.jpg", and the first matching row is used.
        Cursor cursor = context.getContentResolver().query(mediaUri,
                null,
                MediaStore.Images.Media.DISPLAY_NAME + "= ?",
                new String[]{path.substring(path.lastIndexOf("/") + 1)}, null);
        Uri uri = null;
        if (cursor.moveToFirst()) {
            long id = cursor.getLong(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            // The row id is appended to the external images URI to build the item's content URI;
            // with no match the result stays null.
            uri = ContentUris.withAppendedId(mediaUri, id);
        }
        cursor.close();
        AppMethodBeat.o(10510);
        return uri;
    }

    /**
     * Returns null when the item may be picked; otherwise the unsupported-type message comes
     * first, then the first non-null cause from the configured checkers, in their list order.
     */
    public static IncapableCause getIncapableCause(Context context, AlbumItem item) {
        AppMethodBeat.i(10512);
        if (!isAcceptable(context, item)) {
            IncapableCause incapableCause = new IncapableCause(context.getString(AlbumResIds.StringIds.error_unsupported_type));
            AppMethodBeat.o(10512);
            return incapableCause;
        }
        if (AlbumConfig.getInstance().capabilityCheckers != null) {
            for (CapabilityChecker capabilityChecker : AlbumConfig.getInstance().capabilityCheckers) {
                IncapableCause cause = capabilityChecker.check(context, item);
                if (cause != null) {
                    AppMethodBeat.o(10512);
                    return cause;
                }
            }
        }
        AppMethodBeat.o(10512);

        return null;
    }

    private static boolean isAcceptable(Context context, AlbumItem item) {
        AppMethodBeat.i(10513);
        if (item == null || context == null) {
            AppMethodBeat.o(10513);
            return false;
        }

        ContentResolver resolver = context.getContentResolver();
        // The item is acceptable as soon as any configured MIME type matches its crop URI; a null
        // item or context is rejected before the loop.
        for (MimeType type : AlbumConfig.getInstance().mimeTypes) {
            if (type.checkType(resolver, item.getCropUri())) {
                AppMethodBeat.o(10513);
                return true;
            }
        }
        AppMethodBeat.o(10513);
        return false;
    }

    private static boolean isRotatedByExif(ContentResolver resolver, Uri uri) {
        boolean isRotated = false;
        AppMethodBeat.i(10514);
        ExifInterface exif;
        try {
            exif = new ExifInterface(getRealPathFromUri(resolver, uri));
        } catch (IOException e) {
            Logger.log(tag,"could not read exif info of the image: " + uri);
            AppMethodBeat.o(10514);
            return false;
        }
        // A missing orientation tag reads as -1 and counts as not rotated; only 90 and 270 degrees
        // swap the axes, so 180 degrees and mirror flips leave width and height as they are.
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            isRotated = true;
        }
        AppMethodBeat.o(10514);

        return isRotated;
    }

    /**
     * check if it's rotated by exif
     */
    public static boolean isRotated(Context context, Uri uri) {
        AppMethodBeat.i(10516);
        boolean result = isRotatedByExif(context.getContentResolver(), uri);
        AppMethodBeat.o(10516);

        return result;
    }

    /**
     * 大小根据byte值计算为M为单位
     */
    public static float getSizeInMB(long size) {
        AppMethodBeat.i(10518);
        // Locale.US with pattern "0.0" gives one decimal digit and a '.' separator, so
        // Float.valueOf can parse the result: 1572864 bytes is 1.5 MB and gives "1.5" and then
        // 1.5f.
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        df.applyPattern("0.0");
        String temp = df.format(size / 1024.0F / 1024.0F);
        Log.e(tag, "getSizeInMB: " + temp);
        float fsize = Float.valueOf(temp.replaceAll(",", "."));
        AppMethodBeat.o(10518);
        return fsize;
    }

}
