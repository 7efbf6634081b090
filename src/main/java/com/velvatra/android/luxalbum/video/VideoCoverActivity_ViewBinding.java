/*
 * Binds the cover screen's four view fields to views found by id under a root view, and clears
 * them again in unbind. The one-argument constructor uses the activity window's decor view as that
 * root. Each lookup fails with an error naming the field if the id is missing or the view has
 * another type.
 */
package com.velvatra.android.luxalbum.video;

import android.slkmedia.mediaplayer.VideoTextureView;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.calmelor.trace.core.AppMethodBeat;

import resource.AlbumResIds;

public class VideoCoverActivity_ViewBinding implements Unbinder {
    private VideoCoverActivity target;

    public VideoCoverActivity_ViewBinding(VideoCoverActivity videoCoverActivity) {
        this(videoCoverActivity, videoCoverActivity.getWindow().getDecorView());
        AppMethodBeat.i(10943);
        AppMethodBeat.o(10943);
    }

    /**
     * Fills the fields directly on the given activity and keeps it in target, so unbind can null
     * the same fields later.
     */
    public VideoCoverActivity_ViewBinding(VideoCoverActivity videoCoverActivity, View view) {
        AppMethodBeat.i(10944);
        this.target = videoCoverActivity;
        videoCoverActivity.videoTextureView = Utils.findRequiredViewAsType(view, AlbumResIds.id.player_textureview, "field 'videoTextureView'", VideoTextureView.class);
        videoCoverActivity.time = Utils.findRequiredViewAsType(view, AlbumResIds.id.time, "field 'time'", TextView.class);
        videoCoverActivity.thumbnailView = Utils.findRequiredViewAsType(view, AlbumResIds.id.view_thumbnails, "field 'thumbnailView'", RecyclerView.class);
        videoCoverActivity.rangeSeekBarView = Utils.findRequiredViewAsType(view, AlbumResIds.id.rangeSeekBar, "field 'rangeSeekBarView'", FixedRangeSeekBarView.class);
        AppMethodBeat.o(10944);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        AppMethodBeat.i(10945);
        VideoCoverActivity videoCoverActivity = this.target;
        // A second unbind finds target already null and throws, so a binding can be cleared only
        // once.
        if (videoCoverActivity == null) {
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(10945);
            throw illegalStateException;
        }
        this.target = null;
        videoCoverActivity.videoTextureView = null;
        videoCoverActivity.time = null;
        videoCoverActivity.thumbnailView = null;
        videoCoverActivity.rangeSeekBarView = null;
        AppMethodBeat.o(10945);
    }
}
