/*
 * Static helpers for decoding an image file at reduced size, scaling a drawable resource to fixed
 * dimensions, and writing a Bitmap to a file as JPEG or PNG. The class also holds the picker's
 * shared selection state in static fields: flags, counts, the selected MediaItem list and the
 * selected folders. reset() returns every one of these except maxSelectCount to its starting
 * value. MediaItem.getBitmap decodes through decodeSampledBitmap.
 */
package com.tg.imagepicker.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class BitmapUtils {

    /**
     * 解码图片，按 2 的幂缩小，直到宽高都不超过 1000
     */
    public static Bitmap decodeSampledBitmap(String imagePath) throws IOException {
        // Each AppMethodBeat.i call is paired with an o call carrying the same number before every
        // return in this class.
        AppMethodBeat.i(22339);
        BufferedInputStream inputStream=new BufferedInputStream(new FileInputStream(new File(imagePath)));
        BitmapFactory.Options options=new BitmapFactory.Options();
        // The first pass only reads outWidth and outHeight without allocating pixels; that
        // consumes the stream, so it is closed and a new stream is opened for the real decode.
        options.inJustDecodeBounds=true;
        BitmapFactory.decodeStream(inputStream,null,options);
        inputStream.close();
        int ScaleFactorOrder=0;
        // Halves both sides until neither exceeds 1000. For 4000x3000, order 0 gives 4000 and
        // order 1 gives 2000, both over 1000; order 2 gives 1000x750, so the loop stops there. If
        // the bounds could not be read, outWidth is -1 and the loop exits at 0.
        while((options.outWidth>>ScaleFactorOrder)>1000||(options.outHeight>>ScaleFactorOrder)>1000){
            ScaleFactorOrder++;
        }
        inputStream=new BufferedInputStream(new FileInputStream(new File(imagePath)));
        // 2^order becomes the sample size, e.g. order 2 → 4, so the decoder keeps every fourth
        // pixel per axis.
        options.inSampleSize= (int)Math.pow(2.0,ScaleFactorOrder);
        options.inJustDecodeBounds=false;
        Bitmap bitmap=BitmapFactory.decodeStream(inputStream,null,options);
        inputStream.close();
        AppMethodBeat.o(22339);
        return bitmap;
    }

    /**
     * Shared, mutable picker state; every class reading these fields sees the same values until
     * reset() runs.
     */
    public static boolean canSelect = true;
    public static boolean isPreview = false;
    public static boolean isCrop = false;
    public static boolean isVideoMode = false;
    public static boolean isCompressed = false;
    public static boolean isLoading = false;
    public static int selectedCount = 0;
    /**
     * Not touched by reset(), so a changed limit survives a reset.
     */
    public static int maxSelectCount = 5;
    public static ArrayList<MediaItem> selectedItems = new ArrayList<>();
    /**
     * Starts as null and is set back to null by reset().
     */
    public static ArrayList<AlbumFolder> selectedFolders;

    public static void clearSelectedItems() {
        AppMethodBeat.i(22340);
        if (BitmapUtils.selectedItems != null) {
            BitmapUtils.selectedItems.clear();
        }
        AppMethodBeat.o(22340);
    }

    public static void reset() {
        AppMethodBeat.i(22341);
        canSelect = true;
        isPreview = false;
        isCrop = false;
        isVideoMode = false;
        isCompressed = false;
        isLoading = false;
        selectedCount = 0;
        // Recreates the list if it was nulled, so callers can rely on selectedItems being non-null
        // after reset().
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }
        selectedItems.clear();
        if (selectedFolders != null) {
            selectedFolders.clear();
            selectedFolders = null;
        }
        AppMethodBeat.o(22341);
    }

    public static Drawable resourceToScaledDrawable(Context activity, int resId, int newWidth, int newHeight) {
        AppMethodBeat.i(22342);
        // A resource id of 0 yields null instead of attempting a decode.
        if (resId == 0) {
            AppMethodBeat.o(22342);
            return null;
        }
        Bitmap orgBitmap = BitmapFactory.decodeResource(activity.getResources(), resId);
        int width = orgBitmap.getWidth();
        int height = orgBitmap.getHeight();
        // Width and height scale independently, so aspect ratio is not kept: a 200x100 resource
        // scaled to 50x50 uses factors 0.25 and 0.5.
        float scaleWidth = ((float) newWidth) / ((float) width);
        float scaleHeight = ((float) newHeight) / ((float) height);
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBitmap = Bitmap.createBitmap(orgBitmap, 0, 0, width, height, matrix, true);
        Drawable drawable = new BitmapDrawable(activity.getResources(), newBitmap);
        AppMethodBeat.o(22342);
        return drawable;
    }

    public static File saveJpeg(Bitmap bm, String path, String name) throws IOException {
        AppMethodBeat.i(22343);
        File file = saveBitmap(bm, path, name, Bitmap.CompressFormat.JPEG);
        AppMethodBeat.o(22343);
        return file;
    }

    public static File savePng(Bitmap bm, String path, String name) throws IOException {
        AppMethodBeat.i(22344);
        File file = saveBitmap(bm, path, name, Bitmap.CompressFormat.PNG);
        AppMethodBeat.o(22344);
        return file;
    }

    public static File saveBitmap(Bitmap bm, String path, String name, Bitmap.CompressFormat format) throws IOException {
        AppMethodBeat.i(22345);
        File bmpDir = new File(path);
        // mkdir creates only the last directory level of path.
        if (!bmpDir.exists()) {
            bmpDir.mkdir();
        }
        File file = new File(path, name);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        // Quality 100 is the highest JPEG setting; PNG is lossless and ignores it. An existing
        // file with the same name is overwritten.
        bm.compress(format, 100, bos);
        bos.flush();
        bos.close();
        AppMethodBeat.o(22345);
        return file;
    }

}
