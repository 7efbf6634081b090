/*
 * Operations for placing the floating ball: creating it for an activity, moving it between content
 * layouts, removing it, and changing its icon or layout parameters. Most return the manager so
 * calls can be chained.
 */
package com.velvatra.debug.online.menu.floatwindow.floatingview;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public interface FloatingWindowController {
    FloatingWindowManager show(Activity activity);
    FloatingWindowManager destroy();
    FloatingWindowManager attachTo(FrameLayout parent);
    FloatingWindowManager attach(Activity activity);
    FloatingWindowManager detach(Activity activity);
    FloatingWindowManager detachFrom(FrameLayout parent);
    EnFloatingView getView();
    FloatingWindowManager setIcon(int resId);
    FloatingWindowManager setLayoutParams2(ViewGroup.LayoutParams params);
}
