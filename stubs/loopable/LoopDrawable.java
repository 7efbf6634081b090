package loopable;

import animation.AnimatableDrawable;

/** Stands in for the animated-image library's LoopDrawable (see AnimatableDrawable). */
public class LoopDrawable extends AnimatableDrawable {
}
