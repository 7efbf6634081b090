package animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the animated-image library's drawable base (APNG, frame, sequence and loop
 * drawables): it shows one still frame and keeps the running state, loop count and callbacks.
 */
public abstract class AnimatableDrawable extends Drawable implements Animatable {
    /** Told when an animation starts and ends. */
    public abstract static class Callback {
        public void onAnimationStart(Drawable drawable) {
        }

        public void onAnimationEnd(Drawable drawable) {
        }
    }

    private final List<Callback> callbacks = new ArrayList<>();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    protected Bitmap frame;
    private boolean running;
    private int loopCount;

    public void registerCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void clearCallbacks() {
        callbacks.clear();
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public int getLoopCount() {
        return loopCount;
    }

    public void reset() {
        stop();
    }

    @Override
    public void start() {
        if (running) return;
        running = true;
        for (Callback c : new ArrayList<>(callbacks)) c.onAnimationStart(this);
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (!running) return;
        running = false;
        for (Callback c : new ArrayList<>(callbacks)) c.onAnimationEnd(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(Canvas canvas) {
        if (frame != null) canvas.drawBitmap(frame, null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return frame == null ? -1 : frame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frame == null ? -1 : frame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
