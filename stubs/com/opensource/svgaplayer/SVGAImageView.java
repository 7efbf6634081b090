package com.opensource.svgaplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * Stand-in for the SVGA player (not served): steps the SVGADrawable it shows through the movie's
 * frames at the movie's fps, {@code loops} times (0 = until stopped), and tells the callback.
 */
public class SVGAImageView extends ImageView {
    private int loops;
    private SVGACallback callback;
    private ValueAnimator animator;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void startAnimation() {
        play(0);
    }

    /** Shows the movie at {@code frame}; with andPlay it plays on from there. */
    public void stepToFrame(int frame, boolean andPlay) {
        stopAnimation(false);
        if (!(getDrawable() instanceof SVGADrawable)) {
            return;
        }
        ((SVGADrawable) getDrawable()).setCurrentFrame(frame);
        if (andPlay) {
            play(frame);
        }
    }

    private void play(int from) {
        stopAnimation(false);
        if (!(getDrawable() instanceof SVGADrawable)) {
            return;
        }
        final SVGADrawable drawable = (SVGADrawable) getDrawable();
        final int frames = drawable.getVideoItem().getFrames();
        int fps = Math.max(1, drawable.getVideoItem().getFPS());
        if (frames <= 0 || from >= frames) {
            return;
        }
        final ValueAnimator va = ValueAnimator.ofInt(from, frames - 1);
        va.setInterpolator(new LinearInterpolator());
        va.setDuration((frames - from) * 1000L / fps);
        va.setRepeatCount(loops <= 0 ? ValueAnimator.INFINITE : loops - 1);
        va.addUpdateListener(a -> {
            int frame = (int) a.getAnimatedValue();
            drawable.setCurrentFrame(frame);
            if (callback != null) {
                callback.onStep(frame, (frame + 1) / (double) frames);
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (callback != null) {
                    callback.onRepeat();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && animator == va && callback != null) {
                    callback.onFinished();
                }
            }
        });
        animator = va;
        va.start();
    }

    public void stopAnimation() {
        stopAnimation(false);
    }

    /** With clear, the movie is taken off the view as well. */
    public void stopAnimation(boolean clear) {
        ValueAnimator va = animator;
        animator = null;
        if (va != null) {
            va.cancel();
        }
        if (clear) {
            setImageDrawable(null);
        }
    }
}
