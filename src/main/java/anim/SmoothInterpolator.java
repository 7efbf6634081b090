package anim;

import android.view.animation.Interpolator;

/** Eases in and out (smoothstep): the bars of the picker screens start and stop gently. */
public class SmoothInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return input * input * (3f - 2f * input);
    }
}
