/*
 * Binds VideoCropActivity's view fields by id under a root view and routes clicks on five views to
 * its onViewClicked. Each clickable view is looked up once, stored in the activity field, kept
 * here, and given a DebouncingOnClickListener. The overlay gets only a click listener and no
 * field. unbind reverses all of this: it nulls the activity fields and detaches every listener
 * this binding set.
 */
package com.velvatra.android.luxalbum.video;

import android.slkmedia.mediaplayer.VideoTextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.calmelor.trace.core.AppMethodBeat;

import resource.AlbumResIds;

public class VideoCropActivity_ViewBinding implements Unbinder {
    private VideoCropActivity target;
    /**
     * These click views are kept so that unbind can remove the listeners it attached, even after
     * the activity fields are nulled.
     */
    private View playerClickView;
    private View cancelClickView;
    private View commitClickView;
    private View resetClickView;
    private View overlayClickView;

    public VideoCropActivity_ViewBinding(VideoCropActivity videoCropActivity) {
        // The window's decor view is the root for every lookup, so views from the activity's
        // content layout are found.
        this(videoCropActivity, videoCropActivity.getWindow().getDecorView());
        AppMethodBeat.i(11402);
        AppMethodBeat.o(11402);
    }

    public VideoCropActivity_ViewBinding(final VideoCropActivity videoCropActivity, View view) {
        AppMethodBeat.i(11403);
        this.target = videoCropActivity;
        // findRequiredView fails with an error naming both the field and the method if the id is
        // absent; castView then checks the view's type.
        View findRequiredView = Utils.findRequiredView(view, AlbumResIds.id.player_textureview, "field 'videoTextureView' and method 'onViewClicked'");
        videoCropActivity.videoTextureView = Utils.castView(findRequiredView, AlbumResIds.id.player_textureview, "field 'videoTextureView'", VideoTextureView.class);
        this.playerClickView = findRequiredView;
        // ButterKnife's debouncing listener drops a click that comes right after another, so quick
        // repeated taps reach onViewClicked only once.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                AppMethodBeat.i(11172);
                videoCropActivity.onViewClicked(view);
                AppMethodBeat.o(11172);
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, AlbumResIds.id.cancel, "field 'cancel' and method 'onViewClicked'");
        videoCropActivity.cancel = Utils.castView(findRequiredView2, AlbumResIds.id.cancel, "field 'cancel'", TextView.class);
        this.cancelClickView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                AppMethodBeat.i(11193);
                videoCropActivity.onViewClicked(view);
                AppMethodBeat.o(11193);
            }
        });
        View findRequiredView3 = Utils.findRequiredView(view, AlbumResIds.id.commit, "field 'commit' and method 'onViewClicked'");
        videoCropActivity.commit = Utils.castView(findRequiredView3, AlbumResIds.id.commit, "field 'commit'", TextView.class);
        this.commitClickView = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                AppMethodBeat.i(11232);
                videoCropActivity.onViewClicked(view);
                AppMethodBeat.o(11232);
            }
        });
        videoCropActivity.playIcon = Utils.findRequiredViewAsType(view, AlbumResIds.id.play_icon, "field 'playIcon'", ImageView.class);
        View findRequiredView4 = Utils.findRequiredView(view, AlbumResIds.id.reset, "field 'reset' and method 'onViewClicked'");
        videoCropActivity.reset = Utils.castView(findRequiredView4, AlbumResIds.id.reset, "field 'reset'", TextView.class);
        this.resetClickView = findRequiredView4;
        findRequiredView4.setOnClickListener(new DebouncingOnClickListener() {

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                AppMethodBeat.i(11264);
                videoCropActivity.onViewClicked(view);
                AppMethodBeat.o(11264);
            }
        });
        videoCropActivity.time = Utils.findRequiredViewAsType(view, AlbumResIds.id.time, "field 'time'", TextView.class);
        videoCropActivity.thumbnailView = Utils.findRequiredViewAsType(view, AlbumResIds.id.view_thumbnails, "field 'thumbnailView'", RecyclerView.class);
        videoCropActivity.rangeSeekBarView = Utils.findRequiredViewAsType(view, AlbumResIds.id.rangeSeekBar, "field 'rangeSeekBarView'", RangeSeekBarView.class);
        videoCropActivity.indicator = Utils.findRequiredView(view, AlbumResIds.id.indicator, "field 'indicator'");
        // The overlay is looked up only to receive clicks; the activity has no field for it.
        View findRequiredView5 = Utils.findRequiredView(view, AlbumResIds.id.videocropoverlay, "method 'onViewClicked'");
        this.overlayClickView = findRequiredView5;
        findRequiredView5.setOnClickListener(new DebouncingOnClickListener() {

            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                AppMethodBeat.i(11342);
                videoCropActivity.onViewClicked(view);
                AppMethodBeat.o(11342);
            }
        });
        AppMethodBeat.o(11403);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        AppMethodBeat.i(11404);
        VideoCropActivity videoCropActivity = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (videoCropActivity == null) {
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(11404);
            throw illegalStateException;
        }
        this.target = null;
        videoCropActivity.videoTextureView = null;
        videoCropActivity.cancel = null;
        videoCropActivity.commit = null;
        videoCropActivity.playIcon = null;
        videoCropActivity.reset = null;
        videoCropActivity.time = null;
        videoCropActivity.thumbnailView = null;
        videoCropActivity.rangeSeekBarView = null;
        videoCropActivity.indicator = null;
        // The listeners are anonymous classes holding the activity, so detaching them stops the
        // views from keeping it reachable after unbind.
        this.playerClickView.setOnClickListener(null);
        this.playerClickView = null;
        this.cancelClickView.setOnClickListener(null);
        this.cancelClickView = null;
        this.commitClickView.setOnClickListener(null);
        this.commitClickView = null;
        this.resetClickView.setOnClickListener(null);
        this.resetClickView = null;
        this.overlayClickView.setOnClickListener(null);
        this.overlayClickView = null;
        AppMethodBeat.o(11404);
    }
}
