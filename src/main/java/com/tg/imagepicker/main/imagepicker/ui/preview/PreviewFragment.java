/*
 * Builds a full-size zoomable photo view in code and, once the view exists, loads the item's file
 * into it with Glide. newInstance stores the item in the argument bundle, which survives the
 * fragment being re-created. onViewCreated reads the item back from there and leaves the view
 * empty when there is no item or path.
 */
package com.tg.imagepicker.main.imagepicker.ui.preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.tg.imagepicker.main.imagepicker.model.AlbumItem;
import com.velvatra.lux.widget.photoview.LuxPhotoView;

import java.io.File;

/** One page of the tg preview pagers: the item's image, fit to the screen; a tap asks the host to toggle full screen. */
public class PreviewFragment extends Fragment {
    /**
     * newInstance writes the item under this key and onViewCreated reads it back, so both must use
     * the same key.
     */
    private static final String ARG_ITEM = "args_item";

    public static PreviewFragment newInstance(AlbumItem item) {
        PreviewFragment fragment = new PreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_ITEM, item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No layout resource is used: the photo view itself is the fragment's root, which
        // onViewCreated casts back to LuxPhotoView.
        LuxPhotoView photoView = new LuxPhotoView(inflater.getContext());
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return photoView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments or a missing parcelable both give a null item.
        AlbumItem item = getArguments() == null ? null : getArguments().getParcelable(ARG_ITEM);
        if (item == null || item.path == null) {
            return;
        }
        LuxPhotoView photoView = (LuxPhotoView) view;
        Glide.with(this).load(new File(item.path)).into(photoView);
        photoView.setOnPhotoTapListener((v, x, y) -> {
            // The tap is ignored when the host does not implement FullScreenListener, including
            // when the fragment is detached and getActivity is null.
            if (getActivity() instanceof FullScreenListener) {
                ((FullScreenListener) getActivity()).toggleFullScreen();
            }
        });
    }
}
