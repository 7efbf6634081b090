/*
 * Glide bitmap transformation that center-crops the source into a square whose side is the smaller
 * output dimension, clips it to a circle and strokes a border ring on top. transform first brings
 * the source to the result's config through convertToConfig and pickConfig. It then draws mask,
 * image and border on a pooled bitmap while holding Glide's drawing lock. equals, hashCode and
 * updateDiskCacheKey describe the transformation to Glide's caches.
 */
package com.velvatra.game.reward;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bx.calmelor.trace.core.AppMethodBeat;

import java.security.MessageDigest;
import java.util.concurrent.locks.Lock;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class CircleBorderTransform extends BitmapTransformation {
   private Paint borderPaint;
   private float borderWidth;
   private int borderColor;
   /**
    * Dithering and bitmap filtering, plus anti-aliasing for both shared paints, so the circle edge
    * is smoothed.
    */
   private static final int PAINT_FLAGS_A = Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG;
   private static final int PAINT_FLAGS_B = PAINT_FLAGS_A | Paint.ANTI_ALIAS_FLAG;
   /**
    * MASK_PAINT draws the opaque circle. IMAGE_PAINT uses SRC_IN, so image pixels survive only
    * where that circle was drawn. Both paints are static and shared by every instance.
    */
   private static final Paint MASK_PAINT;
   private static final Paint IMAGE_PAINT;
   private static final String ID = "com.elralix.chatroom.util.imgload.CircleBorderTransform";
   private static final byte[] ID_BYTES;

   static {
      AppMethodBeat.i(15600);
      // CHARSET comes from Glide's Key interface. The bytes are computed once and reused by
      // updateDiskCacheKey.
      ID_BYTES = ID.getBytes(CHARSET);
      MASK_PAINT = new Paint(PAINT_FLAGS_B);
      IMAGE_PAINT = new Paint(PAINT_FLAGS_B);
      IMAGE_PAINT.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
      AppMethodBeat.o(15600);
   }
   public CircleBorderTransform(float borderWidth, int borderColor) {
      AppMethodBeat.i(15592);
      // The border paint belongs to each instance. It draws a stroke borderWidth wide, centred on
      // the circle path it follows.
      borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
      this.borderWidth = borderWidth;
      this.borderColor = borderColor;
      borderPaint.setColor(borderColor);
      borderPaint.setStyle(Paint.Style.STROKE);
      borderPaint.setStrokeWidth(borderWidth);
      AppMethodBeat.o(15592);
   }
   @Override
   protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
      AppMethodBeat.i(15593);
      // Example: a 200×100 output gives width 100 and radius 50. A 400×200 source then gets scaleX
      // 0.25 and scaleY 0.5.
      int width = Math.min(outWidth, outHeight);
      float radius = width / 2f;

      int srcWidth = source.getWidth();
      int srcHeight = source.getHeight();

      float scaleX = (float) width / srcWidth;
      float scaleY = (float) width / srcHeight;

      // Taking the larger scale makes the image cover the whole square, as a center crop does. In
      // the example the scale is 0.5, giving 200×100 with left -50 and top 0, so the overflow is
      // split evenly on both sides.
      float scale = Math.max(scaleX, scaleY);

      float scaledWidth = scale * srcWidth;
      float scaledHeight = scale * srcHeight;
      float left = (width - scaledWidth) / 2;
      float top = (width - scaledHeight) / 2;

      RectF destRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

      // The source may be redrawn into a pooled copy so that its config matches the result.
      Bitmap toTransform = convertToConfig(pool, source);

      Bitmap result = pool.get(width, width, pickConfig(source));
      // The result must carry alpha so the area outside the circle stays transparent.
      result.setHasAlpha(true);

      // The catch block releases the lock before rethrowing, and the normal path releases it after
      // drawing, so the lock is freed either way.
      Lock lock = TransformationUtils.getBitmapDrawableLock();
      lock.lock();
      try {
         Canvas canvas = new Canvas(result);
         // Order matters: the mask goes first, then the image clipped to it by SRC_IN, then the
         // border on top. The border radius is pulled in by half the stroke so the whole ring
         // fits; with radius 50 and borderWidth 4, the ring covers 46 to 50.
         canvas.drawCircle(radius, radius, radius, MASK_PAINT);
         canvas.drawBitmap(toTransform, null, destRect, IMAGE_PAINT);
         canvas.drawCircle(radius, radius, radius - borderWidth / 2, borderPaint);
         releaseCanvas(canvas);
      } catch (Throwable e) {
         lock.unlock();
         AppMethodBeat.o(15593);
         throw e;
      }
      lock.unlock();

      // A converted copy is returned to the pool once it has been drawn; the caller's source
      // bitmap is not put into the pool.
      if (!toTransform.equals(source)) {
         pool.put(toTransform);
      }

      AppMethodBeat.o(15593);
      return result;
   }
   private Bitmap convertToConfig(BitmapPool pool,
                                 Bitmap inBitmap) {
      AppMethodBeat.i(15594);
      Bitmap.Config fromConfig = pickConfig(inBitmap);
      // The input is returned as-is when its config already matches, which avoids a copy for
      // ARGB_8888 sources.
      if (fromConfig.equals(inBitmap.getConfig())) {
         AppMethodBeat.o(15594);
         return inBitmap;
      }

      Bitmap toBitmap = pool.get(inBitmap.getWidth(), inBitmap.getHeight(),
            fromConfig);
      // Drawing at 0,0 with no paint copies the pixels, unscaled, into the new config.
      new Canvas(toBitmap).drawBitmap(inBitmap, 0f, 0f, null);

      AppMethodBeat.o(15594);
      return toBitmap;
   }

   private Bitmap.Config pickConfig(Bitmap inBitmap) {
      AppMethodBeat.i(15595);
      // RGBA_F16 exists from API 26. It is kept on those devices, and every other config becomes
      // ARGB_8888.
      Bitmap.Config config = Build.VERSION.SDK_INT >= 26
            && Bitmap.Config.RGBA_F16.equals(inBitmap.getConfig())
            ? Bitmap.Config.RGBA_F16 :
            Bitmap.Config.ARGB_8888;
      AppMethodBeat.o(15595);
      return config;
   }

   private static void releaseCanvas(Canvas canvas) {
      AppMethodBeat.i(15596);
      // Detaches the result bitmap from the canvas once drawing is done.
      canvas.setBitmap(null);
      AppMethodBeat.o(15596);
   }

   @Override
   public boolean equals(Object o) {
      AppMethodBeat.i(15597);
      // Two instances are equal when both border width and border color match. The hash comparison
      // always passes between two instances because hashCode is constant.
      boolean equal = o instanceof CircleBorderTransform
            && o.hashCode() == hashCode()
            && borderWidth == ((CircleBorderTransform) o).borderWidth
            && borderColor == ((CircleBorderTransform) o).borderColor;
      AppMethodBeat.o(15597);
      return equal;
   }

   @Override
   public int hashCode() {
      AppMethodBeat.i(15598);
      AppMethodBeat.o(15598);
      // Every instance returns the same value, so equality rests on the field checks in equals.
      return -1785507176;
   }

   @Override
   public void updateDiskCacheKey(MessageDigest messageDigest) {
      AppMethodBeat.i(15599);
      // Only the fixed ID bytes are fed into the digest that Glide uses for the disk cache key.
      messageDigest.update(ID_BYTES);
      AppMethodBeat.o(15599);
   }
}
