package app.util4;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/** Makes a small view easier to hit: its parent hands touches within the extra margin to it. */
public final class TouchAreaUtils {
    private TouchAreaUtils() {
    }

    /** Widens the view's touch area by the given pixels on every side, once it is laid out. */
    public static void expandTouchArea(final View view, final int extra) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        parent.post(() -> {
            Rect bounds = new Rect();
            view.getHitRect(bounds);
            bounds.inset(-extra, -extra);
            parent.setTouchDelegate(new TouchDelegate(bounds, view));
        });
    }
}
