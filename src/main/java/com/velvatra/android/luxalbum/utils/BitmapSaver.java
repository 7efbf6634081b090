/*
 * Writes a cropped bitmap to a file path as a full-quality JPEG and reports the result to a
 * CropResultCallback on the main thread. save opens the stream through the ContentResolver and
 * compresses the bitmap into it. Depending on the album config, it then either registers the image
 * with MediaStore, asks for a media scan and hands back the MediaStore URI, or hands back a file
 * URI of the destination. An exception is posted to the callback as an error instead, and once the
 * try block is entered the stream is closed on every exit.
 */
package com.velvatra.android.luxalbum.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.crop.CropImageLoader;
import com.velvatra.android.luxalbum.helper.AlbumConfig;
import com.velvatra.environment.EnvironmentService;
import callback.CropResultCallback;

import java.io.File;
import java.io.OutputStream;

public class BitmapSaver {
    public static void save(Bitmap croppedBitmap, String destFile, CropResultCallback callback) {
        AppMethodBeat.i(10615);
        Context context = EnvironmentService.getInstance().getContext();
        // With no context or an empty path, nothing is written and the callback is never called,
        // so callers get no success or error for this case.
        if (context == null || TextUtils.isEmpty(destFile)) {
            AppMethodBeat.o(10615);
            return;
        }
        File file = new File(destFile);

        OutputStream outputStream = null;
        try {
            outputStream = context.getContentResolver().openOutputStream(Uri.fromFile(file));

            // A recycled bitmap cannot be compressed, so the method returns here without calling
            // the callback; the finally block still closes the stream that was just opened.
            if (croppedBitmap.isRecycled()) {
                return;
            }

            // Quality 100 is the highest JPEG quality; the format is JPEG whatever extension
            // destFile has.
            croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            if (AlbumConfig.getInstance().insertToMediaStore) {
                // insertImage reads the image back from the written file path, not from the
                // bitmap, and returns the new MediaStore URI as a string.
                String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
                // Recycling is done only after compress and insertImage, because both need the
                // file or pixels to be complete first.
                croppedBitmap.recycle();
                if (callback != null) {
                    // Posting to the main looper makes onSuccess run on the UI thread even when
                    // save is called from a worker thread; the uri string is captured for the
                    // lambda.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        deliverUri(callback, uri);
                    });
                    return;
                }
            } else {
                croppedBitmap.recycle();
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        deliverFileUri(destFile, callback);
                    });
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    deliverError(callback, e);
                });
            }
        } finally {
            CropImageLoader.closeQuietly(outputStream);
            AppMethodBeat.o(10615);
        }
    }


    private static void deliverUri(CropResultCallback callback, String uri) {
        AppMethodBeat.i(10621);
        callback.onSuccess(Uri.parse(uri));
        AppMethodBeat.o(10621);
    }

    private static void deliverFileUri(String destFile, CropResultCallback callback) {
        AppMethodBeat.i(10619);
        callback.onSuccess(Uri.fromFile(new File(destFile)));
        AppMethodBeat.o(10619);
    }

    private static void deliverError(CropResultCallback callback, Exception t) {
        AppMethodBeat.i(10617);
        callback.onError(t);
        AppMethodBeat.o(10617);
    }

}
