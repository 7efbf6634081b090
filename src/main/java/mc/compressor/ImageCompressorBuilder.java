package mc.compressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Compresses an image file: scaled down to fit the largest width and height, written in the given
 * format and quality under the given name in the destination folder (by default the app's cache
 * folder, under the source's name).
 */
public class ImageCompressorBuilder {
    private float maxWidth = 612f;
    private float maxHeight = 816f;
    private int quality = 80;
    private String fileName;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private String destinationDirectoryPath;

    public ImageCompressorBuilder(Context context) {
        destinationDirectoryPath = context.getCacheDir().getAbsolutePath();
    }

    public ImageCompressorBuilder setMaxWidth(float maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public ImageCompressorBuilder setMaxHeight(float maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public ImageCompressorBuilder setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public ImageCompressorBuilder setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public ImageCompressorBuilder setCompressFormat(Bitmap.CompressFormat compressFormat) {
        this.compressFormat = compressFormat;
        return this;
    }

    public ImageCompressorBuilder setDestinationDirectoryPath(String destinationDirectoryPath) {
        this.destinationDirectoryPath = destinationDirectoryPath;
        return this;
    }

    /** The compressor with these settings. */
    public ImageCompressorBuilder build() {
        return this;
    }

    /** Writes the compressed copy of the image file and returns it; null when it can't be read or written. */
    public File compressToFile(File source) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= maxWidth || bounds.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        File folder = new File(destinationDirectoryPath);
        folder.mkdirs();
        File target = new File(folder, fileName != null ? fileName : source.getName());
        try (FileOutputStream out = new FileOutputStream(target)) {
            bitmap.compress(compressFormat, quality, out);
        } catch (IOException e) {
            return null;
        }
        return target;
    }
}
