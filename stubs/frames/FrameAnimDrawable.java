package frames;

import animation.AnimatableDrawable;

/** Stands in for the animated-image library's FrameAnimDrawable (see AnimatableDrawable). */
public class FrameAnimDrawable extends AnimatableDrawable {
}
