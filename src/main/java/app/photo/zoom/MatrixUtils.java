/*
 * Reads single entries of a Matrix and adjusts a copy of a matrix so a mapped rectangle fills
 * given bounds. The three getters share one nine-float buffer that each call overwrites. fitWithin
 * grows the copy first and then shifts it, re-mapping the source rectangle after each step so
 * later checks see the current result.
 */
package app.photo.zoom;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class MatrixUtils {
  /**
   * Matrix.getValues fills a 3x3 matrix row by row. Index 0 is the x scale, which is not the true
   * scale under rotation or skew; 2 and 5 are the x and y translation.
   */
  private float[] values;

  public MatrixUtils() {
    AppMethodBeat.i(23532);
    values = new float[9];
    AppMethodBeat.o(23532);
  }

  public float getScaleX(Matrix matrix) {
    AppMethodBeat.i(23533);
    matrix.getValues(values);
    float scaleX = values[0];
    AppMethodBeat.o(23533);
    return scaleX;
  }

  public float getTranslateX(Matrix matrix) {
    AppMethodBeat.i(23534);
    matrix.getValues(values);
    float translateX = values[2];
    AppMethodBeat.o(23534);
    return translateX;
  }

  public float getTranslateY(Matrix matrix) {
    AppMethodBeat.i(23535);
    matrix.getValues(values);
    float translateY = values[5];
    AppMethodBeat.o(23535);
    return translateY;
  }

  // Returns a copy of the matrix, scaled and moved so that the mapped rect covers the bounds.
  public static Matrix fitWithin(RectF rectF, Matrix matrix, RectF rectF2) {
    AppMethodBeat.i(23536);
    // rectF3 keeps the unmapped source, so each re-map starts from it rather than compounding on
    // an already mapped rect.
    RectF rectF3 = new RectF();
    rectF3.set(rectF);
    Matrix matrix2 = new Matrix();
    matrix2.set(matrix);
    RectF rectF4 = new RectF(rectF);
    matrix2.mapRect(rectF4);
    // Example: a mapped width of 50 against a bounds width of 100 scales by 2 about the mapped
    // center. The height check then uses the re-mapped rect and scales again only if height still
    // falls short.
    if (rectF4.width() < rectF2.width()) {
      scaleAndMap(rectF3, rectF2.width() / rectF4.width(), matrix2, rectF4);
    }
    if (rectF4.height() < rectF2.height()) {
      scaleAndMap(rectF3, rectF2.height() / rectF4.height(), matrix2, rectF4);
    }
    // Example: a mapped left of 10 against a bounds left of 0 shifts by -10. Once the width covers
    // the bounds, such a shift cannot open a gap on the right.
    if (rectF4.left > rectF2.left) {
      translateAndMap(rectF3, rectF2.left - rectF4.left, 0.0f, matrix2, rectF4);
    }
    if (rectF4.right < rectF2.right) {
      translateAndMap(rectF3, rectF2.right - rectF4.right, 0.0f, matrix2, rectF4);
    }
    if (rectF4.top > rectF2.top) {
      translateAndMap(rectF3, 0.0f, rectF2.top - rectF4.top, matrix2, rectF4);
    }
    if (rectF4.bottom < rectF2.bottom) {
      translateAndMap(rectF3, 0.0f, rectF2.bottom - rectF4.bottom, matrix2, rectF4);
    }
    AppMethodBeat.o(23536);
    return matrix2;
  }

  private static void scaleAndMap(RectF rectF, float f, Matrix matrix, RectF rectF2) {
    AppMethodBeat.i(23537);
    matrix.postScale(f, f, rectF2.centerX(), rectF2.centerY());
    mapRectFrom(rectF, matrix, rectF2);
    AppMethodBeat.o(23537);
  }

  private static void translateAndMap(RectF rectF, float f, float f2, Matrix matrix, RectF rectF2) {
    AppMethodBeat.i(23538);
    matrix.postTranslate(f, f2);
    mapRectFrom(rectF, matrix, rectF2);
    AppMethodBeat.o(23538);
  }

  private static void mapRectFrom(RectF rectF, Matrix matrix, RectF rectF2) {
    AppMethodBeat.i(23539);
    rectF2.set(rectF);
    matrix.mapRect(rectF2);
    AppMethodBeat.o(23539);
  }
}
