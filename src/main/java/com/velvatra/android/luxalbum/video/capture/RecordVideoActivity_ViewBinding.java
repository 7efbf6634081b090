/*
 * Looks up the required FrameLayout with id container in a view tree and assigns it to
 * RecordVideoActivity.container; unbind later clears that field and the stored activity.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.calmelor.trace.core.AppMethodBeat;

import res.R;

public class RecordVideoActivity_ViewBinding implements Unbinder {
    private RecordVideoActivity activity;

    public RecordVideoActivity_ViewBinding(RecordVideoActivity activity) {
        // Binds against the window's decor view, so the activity's layout must already be set or
        // the required lookup throws.
        this(activity, activity.getWindow().getDecorView());
        AppMethodBeat.i(12884);
        AppMethodBeat.o(12884);
    }

    public RecordVideoActivity_ViewBinding(RecordVideoActivity target, View source) {
        AppMethodBeat.i(12885);
        this.activity = target;
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
        AppMethodBeat.o(12885);
    }

    @Override
    public void unbind() {
        AppMethodBeat.i(12886);
        RecordVideoActivity target = this.activity;
        // activity is nulled on the first unbind, so a second call throws instead of clearing
        // twice.
        if (target == null) {
            IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(12886);
            throw exception;
        } else {
            this.activity = null;
            target.container = null;
            AppMethodBeat.o(12886);
        }
    }
}
