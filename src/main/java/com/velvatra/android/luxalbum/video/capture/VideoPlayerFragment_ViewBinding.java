/*
 * Wires a VideoPlayerFragment's views and click handlers and undoes that wiring on unbind. The
 * constructor looks up each required view in source by its AlbumResIds id and assigns four of them
 * to the fragment's fields. It gives four views a debouncing click listener that calls a fragment
 * method. The clicked views are also kept here, because unbind must clear their listeners after
 * the fragment's own references are gone.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.calmelor.trace.core.AppMethodBeat;

import resource.AlbumResIds;

public class VideoPlayerFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by the first unbind; null means the bindings are already
     * released.
     */
    private VideoPlayerFragment target;

    private View viewPlay;

    /**
     * back, useVideo and controlVideo have no fragment field, so these view fields are the only
     * references unbind has to them.
     */
    private View viewBack;

    private View viewUseVideo;

    private View viewControlVideo;

    public VideoPlayerFragment_ViewBinding(final VideoPlayerFragment target, View source) {
        AppMethodBeat.i(14037);
        this.target = target;

        View view;
        // A missing view makes the lookup throw IllegalStateException, and the quoted text names
        // the field or method in that message.
        target.easyVideoPlayer = Utils.findRequiredViewAsType(source, AlbumResIds.AlbumIds.easyVideoPlayer, "field 'easyVideoPlayer'", LuxAlbumEasyVideoPlayer.class);
        target.rlToolbar = Utils.findRequiredViewAsType(source, AlbumResIds.AlbumIds.rlToolbar, "field 'rlToolbar'", RelativeLayout.class);
        // ivPlay is both a field and a click target, so it is found once, kept as a View for the
        // listener, and cast for the field.
        view = Utils.findRequiredView(source, AlbumResIds.AlbumIds.ivPlay, "field 'ivPlay' and method 'play'");
        target.ivPlay = Utils.castView(view, AlbumResIds.AlbumIds.ivPlay, "field 'ivPlay'", ImageView.class);
        viewPlay = view;
        // The debouncing listener ignores further clicks until it re-enables itself on a posted
        // runnable, so a quick double tap does not call play twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(13998);
                target.play();
                AppMethodBeat.o(13998);
            }
        });
        target.viewBottom = Utils.findRequiredView(source, AlbumResIds.AlbumIds.viewBottom, "field 'viewBottom'");
        view = Utils.findRequiredView(source, AlbumResIds.AlbumIds.back, "method 'back'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(14013);
                target.back();
                AppMethodBeat.o(14013);
            }
        });
        view = Utils.findRequiredView(source, AlbumResIds.AlbumIds.useVideo, "method 'clickUseVideo'");
        viewUseVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(14023);
                target.clickUseVideo();
                AppMethodBeat.o(14023);
            }
        });
        view = Utils.findRequiredView(source, AlbumResIds.AlbumIds.controlVideo, "method 'controlVideo'");
        viewControlVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(14030);
                target.controlVideo();
                AppMethodBeat.o(14030);
            }
        });
        AppMethodBeat.o(14037);
    }

    @Override
    public void unbind() {
        AppMethodBeat.i(14040);
        VideoPlayerFragment target = this.target;
        if (target == null) {
            AppMethodBeat.o(14040);
            // A second unbind throws instead of passing silently, because the first unbind cleared
            // target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.easyVideoPlayer = null;
        target.rlToolbar = null;
        target.ivPlay = null;
        target.viewBottom = null;

        // Removing the listeners means the views stop holding the anonymous listeners, each of
        // which captures the fragment.
        viewPlay.setOnClickListener(null);
        viewPlay = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewUseVideo.setOnClickListener(null);
        viewUseVideo = null;
        viewControlVideo.setOnClickListener(null);
        viewControlVideo = null;

        AppMethodBeat.o(14040);
    }
}
