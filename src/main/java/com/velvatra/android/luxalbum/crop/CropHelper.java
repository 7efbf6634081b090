package com.velvatra.android.luxalbum.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import com.velvatra.android.luxalbum.model.AlbumItem;

/** Decoding, scaling and saving of the images that the album crops. */
public final class CropHelper {
    private CropHelper() {
    }

    /** Decodes the image at the uri (file or content), or null if it cannot be read. */
    public static Bitmap decode(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            CropImageLoader.closeQuietly(in);
        }
    }

    /** The bitmap with its longer side brought down to maxSize; smaller bitmaps come back as they are. */
    public static Bitmap scale(Bitmap bitmap, int maxSize) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxSize <= 0 || longer <= maxSize) {
            return bitmap;
        }
        float ratio = (float) maxSize / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
    }

    /** Writes the bitmap as a JPEG to path and reports the file's uri, on the calling thread. */
    public static void save(Bitmap bitmap, String path, PhotoCropView.SaveCallback callback) {
        File file = new File(path);
        OutputStream out = null;
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            callback.onSaved(Uri.fromFile(file));
        } catch (IOException | RuntimeException e) {
            callback.onSaveFailed(e);
        } finally {
            CropImageLoader.closeQuietly(out);
        }
    }

    /** One output uri per item to crop, files under the cache's tmpcrop folder (as CropActivity saves). */
    public static ArrayList<Uri> buildCropConfig(Context context, int count) {
        File dir = new File(context.getCacheDir(), "tmpcrop");
        dir.mkdirs();
        long now = System.currentTimeMillis();
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            uris.add(Uri.fromFile(new File(dir, "crop_" + now + "_" + i + ".jpg")));
        }
        return uris;
    }

    /** Scales and saves each item to its output uri off the main thread; the callback gets the items with their new cropUri. */
    public static void crop(Context context, ArrayList<AlbumItem> items, ArrayList<Uri> cropUris, AlbumLoadCallback callback) {
        new CropTask(context, items, cropUris, callback).execute();
    }
}
