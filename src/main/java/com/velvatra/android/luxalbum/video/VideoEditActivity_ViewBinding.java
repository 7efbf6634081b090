/*
 * Connects the views of VideoEditActivity's layout to its fields and routes clicks on six views to
 * its onViewClicked. The constructor looks up each view by id under the given root and fails if a
 * required view is missing. It keeps its own reference to every view that receives a listener, so
 * unbind can detach those listeners after clearing the activity's fields. unbind can run only
 * once; a second call throws.
 */
package com.velvatra.android.luxalbum.video;

import android.slkmedia.mediaplayer.VideoTextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.calmelor.trace.core.AppMethodBeat;

import resource.AlbumResIds;

public class VideoEditActivity_ViewBinding implements Unbinder {
    private VideoEditActivity target;

    /**
     * References kept only so unbind can clear the listeners. finishButton, backButton and
     * extraClick exist only here and have no field in the activity.
     */
    private View viewToolbar;
    private View viewVideoTexture;
    private View viewCrop;
    private View viewFinish;
    private View viewBack;
    private View viewExtra;

    public VideoEditActivity_ViewBinding(VideoEditActivity target) {
        // Uses the window's decor view as the search root, so the activity's content must already
        // be set when this runs.
        this(target, target.getWindow().getDecorView());
        AppMethodBeat.i(11574);
        AppMethodBeat.o(11574);
    }

    public VideoEditActivity_ViewBinding(final VideoEditActivity target, View source) {
        AppMethodBeat.i(11575);
        this.target = target;

        View view;
        // Each lookup names the field and method in its description, which the failure message
        // reports if the id is absent from the layout.
        view = Utils.findRequiredView(source, AlbumResIds.AlbumIds.toolbar, "field 'mToolbar' and method 'onViewClicked'");
        target.mToolbar = Utils.castView(view, AlbumResIds.AlbumIds.toolbar, "field 'mToolbar'", FrameLayout.class);
        viewToolbar = view;
        // Every listener passes the clicked view to onViewClicked, which tells the sources apart
        // by id. The debouncing base drops a click that arrives right after another one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(11526);
                target.onViewClicked(p0);
                AppMethodBeat.o(11526);
            }
        });
        view = Utils.findRequiredView(source, AlbumResIds.AlbumIds.videoTextureView, "field 'videoTextureView' and method 'onViewClicked'");
        target.videoTextureView = Utils.castView(view, AlbumResIds.AlbumIds.videoTextureView, "field 'videoTextureView'", VideoTextureView.class);
        viewVideoTexture = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(11527);
                target.onViewClicked(p0);
                AppMethodBeat.o(11527);
            }
        });
        // playIcon gets no listener, so it is found and cast in a single step.
        target.playIcon = Utils.findRequiredViewAsType(source, AlbumResIds.AlbumIds.playIcon, "field 'playIcon'", ImageView.class);
        view = Utils.findRequiredView(source, AlbumResIds.AlbumIds.video_durationTextView, "field 'crop' and method 'onViewClicked'");
        target.crop = Utils.castView(view, AlbumResIds.AlbumIds.video_durationTextView, "field 'crop'", TextView.class);
        viewCrop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(11541);
                target.onViewClicked(p0);
                AppMethodBeat.o(11541);
            }
        });

        view = Utils.findRequiredView(source, AlbumResIds.AlbumIds.finishButton, "method 'onViewClicked'");
        viewFinish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(11545);
                target.onViewClicked(p0);
                AppMethodBeat.o(11545);
            }
        });
        view = Utils.findRequiredView(source, AlbumResIds.AlbumIds.backButton, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(11555);
                target.onViewClicked(p0);
                AppMethodBeat.o(11555);
            }
        });
        view = Utils.findRequiredView(source, AlbumResIds.AlbumIds.extraClick, "method 'onViewClicked'");
        viewExtra = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(11559);
                target.onViewClicked(p0);
                AppMethodBeat.o(11559);
            }
        });
        AppMethodBeat.o(11575);
    }

    @Override
    public void unbind() {
        AppMethodBeat.i(11576);
        VideoEditActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(11576);
            throw illegalStateException;
        }
        this.target = null;

        // The fields are cleared first so the activity keeps no views; the listeners are removed
        // next so the views stop holding the activity.
        target.mToolbar = null;
        target.videoTextureView = null;
        target.playIcon = null;
        target.crop = null;

        viewToolbar.setOnClickListener(null);
        viewToolbar = null;
        viewVideoTexture.setOnClickListener(null);
        viewVideoTexture = null;
        viewCrop.setOnClickListener(null);
        viewCrop = null;
        viewFinish.setOnClickListener(null);
        viewFinish = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewExtra.setOnClickListener(null);
        viewExtra = null;
        AppMethodBeat.o(11576);
    }
}
