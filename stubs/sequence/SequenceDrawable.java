package sequence;

import animation.AnimatableDrawable;

/** Stands in for the animated-image library's SequenceDrawable (see AnimatableDrawable). */
public class SequenceDrawable extends AnimatableDrawable {
}
