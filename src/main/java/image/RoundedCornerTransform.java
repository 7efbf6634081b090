/*
 * A Glide bitmap transformation that rounds the corners by radii fixed at construction. Glide's
 * memory and disk caches tell transformations apart through equals, hashCode and
 * updateDiskCacheKey, so all three must cover the same four radii.
 */
package image;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Rounds the top-left, top-right and bottom-left corners by their own radii; the bottom-right
 * corner takes the bottom-left radius when bottom is set, else stays square.
 */
public class RoundedCornerTransform extends BitmapTransformation {
    /**
     * This is the prefix of the disk cache key, so changing it stops earlier cached results of
     * this transform from being reused.
     */
    private static final String ID = "image.RoundedCornerTransform";

    private final int topLeft;
    private final int topRight;
    private final int bottomLeft;
    private final int bottomRight;

    public RoundedCornerTransform(Context context, int topLeft, int topRight, int bottomLeft, boolean bottom) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        // For example, bottomLeft 12 with bottom true gives bottomRight 12; with bottom false it
        // gives 0, a square corner.
        this.bottomRight = bottom ? bottomLeft : 0;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Glide takes the radii in the order top-left, top-right, bottom-right, bottom-left, so
        // bottomRight goes before bottomLeft here.
        return TransformationUtils.roundedCorners(pool, toTransform, topLeft, topRight, bottomRight, bottomLeft);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornerTransform)) {
            return false;
        }
        RoundedCornerTransform other = (RoundedCornerTransform) o;
        return topLeft == other.topLeft && topRight == other.topRight
                && bottomLeft == other.bottomLeft && bottomRight == other.bottomRight;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + 31 * (topLeft + 31 * (topRight + 31 * (bottomLeft + 31 * bottomRight)));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // Four ints of four bytes each fill the 16-byte buffer exactly, in the order equals
        // compares them.
        messageDigest.update(ByteBuffer.allocate(16).putInt(topLeft).putInt(topRight)
                .putInt(bottomLeft).putInt(bottomRight).array());
    }
}
