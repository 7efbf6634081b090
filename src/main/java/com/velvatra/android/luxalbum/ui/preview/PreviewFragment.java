/*
 * Shows one album item in a photo view and reports taps on it to the host activity. newInstance
 * packs the item into the arguments bundle, and onViewCreated reads it back. onViewCreated then
 * has the configured image engine load the item's crop URI, as a GIF or as a still image, sized to
 * the screen width and to a height derived from the aspect ratio. The host becomes the tap
 * listener in onAttach and is dropped in onDetach, so only taps between those two calls reach it.
 * The remaining lifecycle overrides call super and then report the event to AutoTrackerHelper.
 */
package com.velvatra.android.luxalbum.ui.preview;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.helper.AlbumConfig;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.utils.UriUtils;
import com.velvatra.lux.widget.photoview.LuxPhotoView;

import resource.AlbumResIds.AlbumIds;
import resource.AlbumResIds.AlbumLayouts;
import tracker.AutoTrackerHelper;
import app.util4.ScreenUtils;

public class PreviewFragment extends Fragment {
    /**
     * Set from the class's simple name in the static block; it only tags the log message in
     * onAttach.
     */
    private final static String TAG;
    /**
     * Bundle key shared by newInstance, which writes the item, and onViewCreated, which reads it.
     */
    private final static String ARG_ITEM = "args_item";

    private ToolbarVisibilityListener listener;

    static {
        AppMethodBeat.i(10206);
        TAG = PreviewFragment.class.getSimpleName();
        AppMethodBeat.o(10206);
    }

    /**
     * return a new instance of PreviewFragment
     *
     * @param item the resource,must not null
     * @return PreviewFragment
     */
    public static PreviewFragment newInstance(@NonNull AlbumItem item) {
        AppMethodBeat.i(10200);
        PreviewFragment fragment = new PreviewFragment();
        Bundle bundle = new Bundle();
        // The item goes into the arguments bundle so the framework can hand it back when it
        // recreates the fragment.
        bundle.putParcelable(ARG_ITEM, item);
        fragment.setArguments(bundle);
        AppMethodBeat.o(10200);
        return fragment;
    }

    /**
     * The framework needs a public no-argument constructor to recreate fragments; callers use
     * newInstance so the item argument is set.
     */
    public PreviewFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AppMethodBeat.i(10201);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(AlbumLayouts.fragment_preview, container, false);
        AppMethodBeat.o(10201);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(10202);
        super.onViewCreated(view, savedInstanceState);

        // Without arguments or a host activity, the view stays empty; the aspect-ratio lookup
        // below needs the activity.
        if (getArguments() == null || getActivity() == null) {
            AppMethodBeat.o(10202);
            return;
        }

        AlbumItem item = getArguments().getParcelable(ARG_ITEM);
        // A missing item also leaves the view empty, and no tap listener is set.
        if(item == null) {
            AppMethodBeat.o(10202);
            return;	
        }
        LuxPhotoView photoView = view.findViewById(AlbumIds.photo_view);
        // Example: on a 1080-pixel-wide screen, with getAspectRatio returning 1.5, the requested
        // size is 1080 by 720; the int cast drops any fraction.
        if (item.isGif()) {
            AlbumConfig.getInstance().imageEngine.loadGifImage(getContext(), ScreenUtils.getScreenWidth(),(int)(ScreenUtils.getScreenWidth()/ UriUtils.getAspectRatio(item.getCropUri(),getActivity())), photoView, item.getCropUri());
        }else {
            AlbumConfig.getInstance().imageEngine.loadImage(getContext(), ScreenUtils.getScreenWidth(),(int)(ScreenUtils.getScreenWidth()/UriUtils.getAspectRatio(item.getCropUri(),getActivity())), photoView, item.getCropUri());
        }

        // Taps on the photo are forwarded to the listener
        photoView.setOnPhotoTapListener(this::onPhotoTap);
        AppMethodBeat.o(10202);
    }

    /**
     * The view and tap coordinates are ignored; only the fact of a tap is passed on, and only
     * while a listener is attached.
     */
    private void onPhotoTap(ImageView view, float x, float y) {
        AppMethodBeat.i(10205);
        if (listener != null) {
            listener.onPhotoTap();
        }
        AppMethodBeat.o(10205);
    }

    @Override
    public void onAttach(Context context) {
        AppMethodBeat.i(10203);
        super.onAttach(context);
        // A host that does not implement the interface is only logged, so the page still shows but
        // taps go nowhere.
        if (context instanceof ToolbarVisibilityListener) {
            listener = (ToolbarVisibilityListener) context;
        } else {
            Log.e(TAG, "must implement OnFragmentInteractionListener");
        }
        AppMethodBeat.o(10203);
    }

    @Override
    public void onDetach() {
        AppMethodBeat.i(10204);
        super.onDetach();
        // Dropping the reference keeps taps from calling into an activity the fragment has left.
        listener = null;
        AppMethodBeat.o(10204);
    }

    /**
     * Each lifecycle override from here down calls super first and then reports the same event to
     * AutoTrackerHelper.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(10207);
        super.onCreate(savedInstanceState);
        AutoTrackerHelper.onFragmentCreated(this, savedInstanceState);
        AppMethodBeat.o(10207);
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(10210);
        super.onDestroy();
        AutoTrackerHelper.trackFragmentDestroy(this);
        AppMethodBeat.o(10210);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        AppMethodBeat.i(10208);
        super.onHiddenChanged(hidden);
        AutoTrackerHelper.trackOnHiddenChanged(this, hidden);
        AppMethodBeat.o(10208);
    }

    @Override
    public void onPause() {
        AppMethodBeat.i(10211);
        super.onPause();
        AutoTrackerHelper.trackFragmentPause(this);
        AppMethodBeat.o(10211);
    }

    @Override
    public void onResume() {
        AppMethodBeat.i(10209);
        super.onResume();
        AutoTrackerHelper.trackFragmentResume(this);
        AppMethodBeat.o(10209);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        AppMethodBeat.i(10212);
        super.setUserVisibleHint(isVisibleToUser);
        AutoTrackerHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        AppMethodBeat.o(10212);
    }
}
