/*
 * Animates a transform from one Matrix to another over 200 ms on an accelerate-decelerate curve
 * and hands each frame to a caller's update listener. The evaluator reads x translation, y
 * translation and x scale from both endpoints. It keeps those numbers until it gets a different
 * pair of Matrix objects, then blends them linearly each frame into a uniform scale plus
 * translation. The caller's listener is reached only through a weak reference, so the animator
 * does not keep it reachable.
 */
package app.photo.zoom;

import android.animation.FloatEvaluator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.lang.ref.WeakReference;

public class MatrixAnimator {

  /**
   * Starts at once and returns. The animated value the listener sees is one evaluator-owned Matrix
   * that is overwritten every frame, so copy it to keep it.
   */
  public void animateMatrix(Matrix matrix, Matrix toMatrix, ValueAnimator.AnimatorUpdateListener updatelistener) {
    AppMethodBeat.i(23531);
    // A fresh evaluator per call keeps one animation's cached endpoints out of another.
    ValueAnimator valueanimator = ValueAnimator.ofObject(new MatrixEvaluator(), new Object[] {
        matrix, toMatrix
    });
    valueanimator.addUpdateListener(new WeakUpdateListener(updatelistener));
    valueanimator.setInterpolator(new AccelerateDecelerateInterpolator());
    valueanimator.setDuration(200L);
    valueanimator.start();
    AppMethodBeat.o(23531);
  }

  private static class MatrixEvaluator implements TypeEvaluator {

    private float endScale;
    private Matrix endMatrix;
    private float endTranslateX;
    private float endTranslateY;
    private FloatEvaluator floatEvaluator;
    private float startScale;
    private Matrix startMatrix;
    private float startTranslateX;
    private float startTranslateY;
    private Matrix tempMatrix;

    public MatrixEvaluator() {
      AppMethodBeat.i(23521);
      tempMatrix = new Matrix();
      floatEvaluator = new FloatEvaluator();
      AppMethodBeat.o(23521);
    }

    public Object evaluate(float f, Object obj, Object obj1)
    {
      AppMethodBeat.i(23527);
      obj = interpolate(f, (Matrix)obj, (Matrix)obj1);
      AppMethodBeat.o(23527);
      return obj;
    }

    public Matrix interpolate(float f, Matrix matrix, Matrix matrix1)
    {
        AppMethodBeat.i(23523);
      // Compares by reference, not content, so editing the same endpoint Matrix objects
      // mid-animation does not refresh the cached numbers.
      if (hasChanged(matrix, matrix1))
      {
        cacheEndpoints(matrix, matrix1);
      }
      float f2 = ((Float)floatEvaluator.evaluate(f, Float.valueOf(startTranslateX), Float.valueOf(endTranslateX))).floatValue();
      float f1 = ((Float)floatEvaluator.evaluate(f, Float.valueOf(startTranslateY), Float.valueOf(endTranslateY))).floatValue();
      f = ((Float)floatEvaluator.evaluate(f, Float.valueOf(startScale), Float.valueOf(endScale))).floatValue();
      // Example: from (tx 0, ty 0, scale 1) to (tx 100, ty -40, scale 3) at f 0.5 gives scale 2,
      // then translation (50, -20). Scaling before translating keeps the translation unscaled, and
      // any rotation, skew or separate y scale in the endpoints is dropped.
      tempMatrix.reset();
      tempMatrix.postScale(f, f);
      tempMatrix.postTranslate(f2, f1);
      Matrix result = tempMatrix;
      AppMethodBeat.o(23523);
      return result;
    }

    private boolean hasChanged(Matrix matrix, Matrix matrix1)
    {
      return startMatrix != matrix || endMatrix != matrix1;
    }

    private void cacheEndpoints(Matrix matrix, Matrix matrix1)
    {
        AppMethodBeat.i(23525);
      MatrixUtils matrixutils = new MatrixUtils();
      startTranslateX = matrixutils.getTranslateX(matrix);
      startTranslateY = matrixutils.getTranslateY(matrix);
      // Only the x scale is read, and it is later applied to both axes.
      startScale = matrixutils.getScaleX(matrix);
      endTranslateX = matrixutils.getTranslateX(matrix1);
      endTranslateY = matrixutils.getTranslateY(matrix1);
      endScale = matrixutils.getScaleX(matrix1);
      startMatrix = matrix;
      endMatrix = matrix1;
      AppMethodBeat.o(23525);
    }
  }

  private static class WeakUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private WeakReference<ValueAnimator.AnimatorUpdateListener> listenerRef;

    private WeakUpdateListener(ValueAnimator.AnimatorUpdateListener animatorUpdateListener) {
      AppMethodBeat.i(23529);
      listenerRef = new WeakReference<>(animatorUpdateListener);
      AppMethodBeat.o(23529);
    }

    public void onAnimationUpdate(ValueAnimator valueAnimator) {
      AppMethodBeat.i(23530);
      ValueAnimator.AnimatorUpdateListener listener = listenerRef.get();
      if (listener != null) {
        listener.onAnimationUpdate(valueAnimator);
      }
      AppMethodBeat.o(23530);
    }
  }
}
