/*
 * A GradientDrawable whose corner radius, in the default capsule mode, is reset to half its width
 * on every bounds change; a 60px wide drawable gets a radius of 30.
 */
package com.velvatra.lib.reddot.view;

import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

public class CapsuleGradientDrawable extends GradientDrawable {
    private boolean capsule;

    public CapsuleGradientDrawable() {
       this(true);
    }

    public CapsuleGradientDrawable(boolean capsule) {
       this.capsule = capsule;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (capsule) {
            setCornerRadius(bounds.width() / 2.0f);
        }
    }
}
