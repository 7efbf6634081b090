/*
 * Binds VideoPunlishActivity's single view field, the video texture view, by looking it up by id
 * under the decor view or a given root; no click listeners are set. unbind clears the field and
 * can run only once, throwing on a second call.
 */
package com.velvatra.android.luxalbum.video;

import android.slkmedia.mediaplayer.VideoTextureView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.calmelor.trace.core.AppMethodBeat;

import resource.AlbumResIds;

public class VideoPunlishActivity_ViewBinding implements Unbinder {
    private VideoPunlishActivity target;

    public VideoPunlishActivity_ViewBinding(VideoPunlishActivity target) {
        // The window's decor view is the search root, so the activity's layout must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
        AppMethodBeat.i(11641);
        AppMethodBeat.o(11641);
    }

    public VideoPunlishActivity_ViewBinding(VideoPunlishActivity target, View source) {
        AppMethodBeat.i(11642);
        this.target = target;

        // Fails with the field name in its message if the layout has no view with this id.
        target.videoTextureView = Utils.findRequiredViewAsType(source, AlbumResIds.AlbumIds.videoTextureView, "field 'videoTextureView'", VideoTextureView.class);
        AppMethodBeat.o(11642);
    }

    @Override
    public void unbind() {
        AppMethodBeat.i(11643);
        VideoPunlishActivity target = this.target;
        if (target == null) {
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(11643);
            throw illegalStateException;
        }
        this.target = null;

        target.videoTextureView = null;
        AppMethodBeat.o(11643);
    }
}
