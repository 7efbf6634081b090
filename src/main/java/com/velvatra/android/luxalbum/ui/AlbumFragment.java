/*
 * Shows a grid of media from the image cursor of AlbumLoaderViewModel and turns taps, camera shots
 * and crops into a picker result. initViews builds the SelectedCollection from the arguments and
 * shares it with ImagePickerActivity and MediaAdapter. lazyLoad then observes imageCursor, and
 * updateCursor swaps each cursor into the adapter. A tap either returns a single path at once,
 * starts CropActivity or opens PreviewActivity. onActivityResult routes the returned request codes
 * into the selection, and finishing flows write result code 121 and close the activity. The
 * fromCamera flag in AlbumConfig carries the camera origin from the permission callback to the
 * crop result handlers.
 */
package com.velvatra.android.luxalbum.ui;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.elralix.ui.base.BaseLazyFragment;
import com.velvatra.android.luxalbum.helper.AlbumConfig;
import com.velvatra.android.luxalbum.model.Album;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.ui.crop.CropActivity;
import com.velvatra.android.luxalbum.ui.preview.PreviewActivity;
import com.velvatra.android.luxalbum.utils.CaptureController;
import com.velvatra.android.luxalbum.utils.FileUriHelper;
import com.velvatra.android.luxalbum.utils.FixedGridLayoutManager;
import com.tg.imagepicker.main.imagepicker.widget.GridSpacingItemDecoration;

import adapter.MediaAdapter;
import adapter.MediaAdapter.OnItemClickListener;
import adapter.MediaAdapter.OnItemSelectedListener;
import album.SelectedCollection;
import listener.OnAlbumItemListener;
import app.log.Logger;
import resource.AlbumResIds;
import resource.AlbumResIds.AlbumIds;
import resource.AlbumResIds.AlbumLayouts;
import resource.AlbumResIds.StringIds;
import app.toast.ToastUtils;
import app.util4.ResUtils;
import app.util4.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class AlbumFragment extends BaseLazyFragment implements OnAlbumItemListener, OnItemClickListener, OnItemSelectedListener {
    /**
     * Public request codes: onActivityResult handles 23, 26 and 27 the same way, reading a
     * selection bundle back, and treats 30 as a crop result that replaces the selection. Of these,
     * only 23 is started from this fragment.
     */
    public static final int REQUEST_PREVIEW = 23;
    public static final int REQUEST_PICK_MORE = 27;
    public static final int REQUEST_CROP_RESULT = 30;
    public static final int REQUEST_SAVE = 26;
    /**
     * Private codes for the camera (24) and CropActivity (25). The literals in onActivityResult,
     * startCrop and onCameraPermissionResult use these same values.
     */
    private static final int REQUEST_CAMERA = 24;
    private static final int REQUEST_CROP = 25;
    /**
     * Holds the current picks. It is created in initViews and shared with the adapter and the host
     * activity, so all three work on one selection.
     */
    private SelectedCollection selectionHolder;
    private TextView emptyView;
    private AlbumConfig spec;
    private AlbumLoaderViewModel viewModel;
    private CaptureController captureManager;
    private MediaAdapter adapter;

    @Override
    protected int getLayoutId() {
        return AlbumLayouts.fragment_album;
    }

    public static AlbumFragment newInstance(Bundle bundle) {
        AppMethodBeat.i(7727);
        AlbumFragment albumFragment = new AlbumFragment();
        albumFragment.setArguments(bundle);
        AppMethodBeat.o(7727);
        return albumFragment;
    }

    @Override
    protected void onViewInflated() {
        AppMethodBeat.i(7728);
        super.onViewInflated();
        if (getActivity() != null) {
            // Scoping to the activity lets this fragment share the loaded cursors with anything
            // else in the activity that uses AlbumLoaderViewModel. Without an activity, the model
            // belongs to this fragment alone.
            this.viewModel = ViewModelProviders.of(getActivity()).get(AlbumLoaderViewModel.class);
        } else {
            this.viewModel = ViewModelProviders.of(this).get(AlbumLoaderViewModel.class);
        }
        AppMethodBeat.o(7728);
    }

    @Override
    protected void initViews() {
        AppMethodBeat.i(7729);
        super.initViews();
        this.spec = AlbumConfig.getInstance();
        // When capture is on but no strategy is set, the method returns here, so selectionHolder,
        // emptyView and adapter stay null; updateCursor checks both views for null before use.
        if (this.spec.capture) {
            this.captureManager = new CaptureController(getActivity(), this);
            if (this.spec.captureStrategy == null) {
                Log.e(this.simpleName, "Don't forget to set CaptureStrategy.");
                AppMethodBeat.o(7729);
                return;
            }
            this.captureManager.setCaptureStrategy(this.spec.captureStrategy);
        }
        this.selectionHolder = new SelectedCollection(getActivity());
        // Restoring from the arguments seeds the grid with any selection the caller passed in.
        this.selectionHolder.restore(getArguments());
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof ImagePickerActivity) {
            ((ImagePickerActivity) activity).onPickerDataReady(this.selectionHolder);
        }
        RecyclerView recyclerView = (RecyclerView) this.rootView.findViewById(AlbumIds.recycler_view);
        this.emptyView = (TextView) this.rootView.findViewById(AlbumIds.empty_view);
        // Clamping to 1 keeps a zero or negative config value from building a grid with no
        // columns.
        int spanCount = Math.max(AlbumConfig.getInstance().spanCount, 1);
        recyclerView.setLayoutManager(new FixedGridLayoutManager(getActivity(), spanCount));
        // The config spacing can only widen the gap. For example, a config of 0 and a resource of
        // 6px give 6px.
        int spacing = Math.max(AlbumConfig.getInstance().spacing, getResources().getDimensionPixelSize(AlbumResIds.Dimens.grid_spacing));
        // Adding only when none exists keeps repeated initViews calls from stacking spacing
        // decorations.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, true, ScreenUtils.dpToPx(2.0f)));
        }
        this.adapter = new MediaAdapter(getActivity(), this.selectionHolder, recyclerView, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(this.adapter);
        // All three adapter callbacks route back to this fragment.
        this.adapter.setOnItemClickListener((OnItemClickListener) this);
        this.adapter.setOnAlbumItemListener((OnAlbumItemListener) this);
        this.adapter.setOnItemSelectedListener((OnItemSelectedListener) this);
        AppMethodBeat.o(7729);
    }

    @Override
    protected void lazyLoad() {
        AppMethodBeat.i(7730);
        super.lazyLoad();
        if (this.viewModel != null) {
            // Only imageCursor is observed, so a videoOnly load, which posts to videoCursor, never
            // reaches this grid. The activity is the lifecycle owner.
            this.viewModel.imageCursor.observe(getActivity(), cursor -> updateCursor(cursor));
        }
        AppMethodBeat.o(7730);
    }

    private void updateCursor(Cursor cursor) {
        AppMethodBeat.i(7739);
        // A null or already closed cursor leaves the adapter's current cursor in place.
        if (cursor == null) {
            AppMethodBeat.o(7739);
        } else if (cursor.isClosed()) {
            Logger.log("AlbumFragment observe.cursor closed");
            AppMethodBeat.o(7739);
        } else {
            if (this.emptyView != null) {
                TextView textView = this.emptyView;
                // 8 is View.GONE and 0 is View.VISIBLE. With capture on, a count of 1 is only the
                // capture cell, so the empty view stays visible until a second row exists.
                int count = cursor.getCount();
                AlbumConfig albumConfig = this.spec;
                // The capture cell counts as one row, so it alone does not hide the empty view
                textView.setVisibility(count > (albumConfig != null && albumConfig.capture ? 1 : 0) ? 8 : 0);
            }
            if (this.adapter != null) {
                this.adapter.swapCursor(cursor);
            }
            AppMethodBeat.o(7739);
        }
    }

    @Override
    public void onItemClick(Album album, AlbumItem albumItem, int position) {
        AppMethodBeat.i(7731);
        // In single-select mode with no crop, the tapped item's file path goes straight back under
        // extra_result_bundle with code 121, the same code setResultAndFinish uses.
        if (this.spec.maxSelectable == 1) {
            if (this.spec.cropMode == AlbumConfig.CROP_NONE) {
                Intent intent = new Intent();
                ArrayList arrayList = new ArrayList();
                arrayList.add(FileUriHelper.getPath(getContext(), albumItem.uri));
                intent.putStringArrayListExtra("extra_result_bundle", arrayList);
                if (getActivity() != null) {
                    getActivity().setResult(121, intent);
                    getActivity().finish();
                }
            } else {
                startCrop(albumItem.uri);
            }
        } else {
            // Multi-select opens a preview holding the current selection; its result comes back as
            // request 23.
            PreviewActivity.startFromFragment(this, this.selectionHolder.toBundle(), albumItem, 23);
        }
        AppMethodBeat.o(7731);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        AppMethodBeat.i(7732);
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is Activity.RESULT_OK and 121 is the code this picker's own screens set, so any other
        // result, such as a cancel, is ignored.
        if (resultCode != -1 && resultCode != 121) {
            AppMethodBeat.o(7732);
        } else if (requestCode == 23 || requestCode == 26 || requestCode == 27) {
            // A missing bundle leaves the selection as it was.
            Bundle bundleExtra = intent.getBundleExtra("extra_result_bundle");
            if (bundleExtra != null) {
                ArrayList parcelableArrayList = bundleExtra.getParcelableArrayList("state_selection");
                int collectionType = bundleExtra.getInt("state_collection_type", 0);
                if (parcelableArrayList != null) {
                    this.selectionHolder.setItems(parcelableArrayList, collectionType);
                }
                // Without a source_page extra the user stays in the grid, so the next button and
                // the adapter are refreshed. Any source_page value finishes the picker with the
                // returned selection.
                if (intent.getIntExtra("source_page", -1) == -1) {
                    onCountChanged(this.selectionHolder.count());
                    this.adapter.refresh();
                } else {
                    setResultAndFinish();
                }
            }
            AppMethodBeat.o(7732);
        } else {
            if (requestCode == 24) {
                // A camera capture is always cropped next, using the uri the capture controller
                // produced.
                startCrop(this.captureManager.getCaptureUri());
            } else if (requestCode == 25) {
                handleCropResult(intent);
            } else if (requestCode == 30) {
                Uri uri = (Uri) intent.getParcelableExtra("output_uri");
                ArrayList arrayList = new ArrayList();
                AlbumItem albumItem = new AlbumItem();
                albumItem.cropUri = uri;
                // For a camera shot, the crop output uri is read as a content uri, so its trailing
                // id and file path are recorded. The flag is then reset so a later gallery crop is
                // not taken for a camera one.
                if (AlbumConfig.getInstance().fromCamera) {
                    albumItem.id = ContentUris.parseId(uri);
                    albumItem.path = FileUriHelper.getPath(getContext(), uri);
                    AlbumConfig.getInstance().fromCamera = false;
                }
                arrayList.add(albumItem);
                this.selectionHolder.setItems(arrayList, 0);
                setResultAndFinish();
            }
            AppMethodBeat.o(7732);
        }
    }

    private void startCrop(Uri uri) {
        AppMethodBeat.i(7733);
        Intent intent = new Intent(getActivity(), CropActivity.class);
        Bundle bundle = new Bundle();
        // CropActivity gets its source under input_uri. Its output comes back under output_uri,
        // which handleCropResult reads.
        bundle.putParcelable("input_uri", uri);
        intent.putExtras(bundle);
        startActivityForResult(intent, 25);
        AppMethodBeat.o(7733);
    }

    private void handleCropResult(Intent intent) {
        AppMethodBeat.i(7734);
        Uri uri = (Uri) intent.getParcelableExtra("output_uri");
        List<AlbumItem> arrayList = new ArrayList<>();
        AlbumItem albumItem = new AlbumItem();
        albumItem.cropUri = uri;
        if (AlbumConfig.getInstance().fromCamera) {
            albumItem.id = ContentUris.parseId(uri);
            albumItem.path = FileUriHelper.getPath(getContext(), uri);
            AlbumConfig.getInstance().fromCamera = false;
        }
        arrayList.add(albumItem);
        // The cropped item is added to the current picks, so two earlier picks plus this crop
        // return three items. Request 30, by contrast, replaces the picks.
        List<AlbumItem> selectedItems = this.selectionHolder.getItems();
        selectedItems.addAll(arrayList);
        this.selectionHolder.setItems((ArrayList) selectedItems, 0);
        setResultAndFinish();
        AppMethodBeat.o(7734);
    }

    private void setResultAndFinish() {
        AppMethodBeat.i(7735);
        Intent intent = new Intent();
        // Single-select callers get only a list of paths under extra_result_bundle. Multi-select
        // callers get the selection bundle there plus the paths under extra_result_bundle_list.
        if (this.spec.maxSelectable == 1) {
            intent.putStringArrayListExtra("extra_result_bundle", (ArrayList) this.selectionHolder.getPaths());
        } else {
            intent.putExtra("extra_result_bundle", this.selectionHolder.toBundle());
            intent.putExtra("extra_result_bundle_list", (ArrayList) this.selectionHolder.getPaths());
        }
        if (getActivity() != null) {
            getActivity().setResult(121, intent);
            getActivity().finish();
        }
        AppMethodBeat.o(7735);
    }

    @Override
    public void onCountChanged(int count) {
        AppMethodBeat.i(7736);
        // Forwards the selection count to the host's next button; other hosts and a detached
        // fragment are ignored.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            AppMethodBeat.o(7736);
            return;
        }
        if (activity instanceof ImagePickerActivity) {
            ((ImagePickerActivity) activity).updateNextButton(count);
        }
        AppMethodBeat.o(7736);
    }

    @Override
    public void onCameraClick() {
        AppMethodBeat.i(7737);
        // A full selection blocks the camera and shows the limit, for example 9, in a toast.
        if (this.selectionHolder.isFull()) {
            ToastUtils.showShortToast(ResUtils.getFormattedString(StringIds.max_selectable_reached, new Object[]{Integer.valueOf(this.spec.maxSelectable)}));
            AppMethodBeat.o(7737);
            return;
        }
        if (getActivity() != null) {
            // The permission request completes asynchronously. Its subscription goes to
            // addListener, and the grant arrives in onCameraPermissionResult.
            addListener(new RxPermissions(getActivity()).request("android.permission.CAMERA").subscribe(granted -> onCameraPermissionResult(granted)));
        }
        AppMethodBeat.o(7737);
    }

    private void onCameraPermissionResult(Boolean bool) throws Exception {
        AppMethodBeat.i(7738);
        // Capture needs the grant, a controller (built only when capture is enabled) and an
        // attached activity. fromCamera is set before capture so the crop result handlers know the
        // uri came from the camera.
        if (bool.booleanValue() && this.captureManager != null && getActivity() != null) {
            this.spec.fromCamera = true;
            this.captureManager.startCapture(getActivity(), 24);
        }
        AppMethodBeat.o(7738);
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }
}
