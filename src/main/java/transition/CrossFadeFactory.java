/*
 * Hands out Glide cross-fade transition options for drawable image loads, either with Glide's
 * default duration or with one given in milliseconds.
 */
package transition;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/** Cross-fade transition for drawable image requests. */
public final class CrossFadeFactory {

    private CrossFadeFactory() {
    }

    public static DrawableTransitionOptions create() {
        return DrawableTransitionOptions.withCrossFade();
    }

    public static DrawableTransitionOptions create(int durationMillis) {
        return DrawableTransitionOptions.withCrossFade(durationMillis);
    }
}
