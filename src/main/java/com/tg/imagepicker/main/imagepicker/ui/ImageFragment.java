/*
 * Runs the image grid page of the picker. initData registers this fragment on the AlbumPresenter
 * for thumbnail clicks, selection counts and capture clicks, and initViews feeds the ViewModel's
 * image cursor into that presenter. A thumbnail tap opens PreviewActivity with the current
 * selection, a count change updates the host BxImagePickerActivity, and the capture cell starts
 * the camera through the capture helper once the permission request calls back.
 */
package com.tg.imagepicker.main.imagepicker.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.tg.imagepicker.main.imagepicker.helper.PickerConfig;
import com.velvatra.android.luxalbum.model.Album;
import com.tg.imagepicker.main.imagepicker.model.AlbumItem;
import com.tg.imagepicker.main.imagepicker.ui.preview.PreviewActivity;
import com.tg.imagepicker.main.util.StorageUtils;
import com.velvatra.util.permission.PermissionHelper;

import adapter.AlbumPresenter;
import app.toast.ToastUtils;
import app.util4.ResUtils;
import callback.CountListener;
import resources.ResourceIds;
import app.log.Logger;

import kotlin.Unit;

public class ImageFragment extends ImagePickerFragment
        implements CountListener, AlbumPresenter.AlbumSelectionListener, AlbumPresenter.CursorListener {
    /**
     * Request code for the preview screen started from a thumbnail tap.
     */
    public static final int REQUEST_CODE_PREVIEW = 23;
    /**
     * Request code passed to the capture helper when the camera is started.
     */
    public static final int REQUEST_CODE_TAKE_PHOTO = 24;
    public static final int REQUEST_CODE_EXTRA = 25;

    public static ImageFragment newInstance(Bundle args) {
        AppMethodBeat.i(24603);
        ImageFragment fragment = new ImageFragment();
        fragment.setArguments(args);
        AppMethodBeat.o(24603);
        return fragment;
    }


    /**
     * Replaced in initData by the "sourceType" argument; Bundle.getString yields null when that
     * key is absent.
     */
    String sourceType = "";

    @Override
    protected void initData() {
        AppMethodBeat.i(24604);
        super.initData();
        if (getArguments() != null) {
            sourceType = getArguments().getString("sourceType");
        }
        AlbumPresenter presenter = getAdapter();
        // Without a presenter none of the three listeners is wired, so taps, counts and capture
        // clicks never reach this fragment.
        if (presenter != null) {
            presenter.setThumbClickListener((AlbumPresenter.AlbumSelectionListener) this);
            presenter.setCountListener((CountListener) this);
            presenter.setCaptureListener((AlbumPresenter.CursorListener) this);
        }
        AppMethodBeat.o(24604);
    }

    @Override
    protected void initViews() {
        AppMethodBeat.i(24605);
        super.initViews();
        if (getViewModel() != null) {
            // Observed with the activity as lifecycle owner, so the observer lives as long as the
            // activity rather than this fragment's view.
            getViewModel().imageCursor.observe(getActivity(), new Observer<Cursor>() {
                @Override
                public void onChanged(Cursor cursor) {
                    onCursorChanged(cursor);
                }
            });
        }
        AppMethodBeat.o(24605);
    }

    private void onCursorChanged(Cursor cursor) {
        AppMethodBeat.i(24611);
        // A null or closed cursor returns early, leaving the adapter on the cursor it already
        // holds.
        if (cursor == null) {
            AppMethodBeat.o(24611);
            return;
        }
        if (cursor.isClosed()) {
            Logger.log("AlbumFragment observe.cursor closed");
            AppMethodBeat.o(24611);
            return;
        }
        if (getEmptyTextView() != null) {
            // 相机入口占用一个位置，不计入媒体数量
            getEmptyTextView().setVisibility(cursor.getCount() > (PickerConfig.getInstance() != null && PickerConfig.getInstance().capture ? 1 : 0) ?
                    View.GONE : View.VISIBLE);
        }
        if (getAdapter() != null) {
            getAdapter().swapCursor(cursor);
        }
        AppMethodBeat.o(24611);
    }

    @Override
    public void onThumbClick(Album album, AlbumItem item, int adapterPosition) {
        AppMethodBeat.i(24606);
        // The full check comes first: tapping an unselected item at the limit shows a toast with
        // maxSelectable, for example 9, while an already selected item passes so it can still be
        // previewed.
        if (getSelectionManager().isFull() && !getSelectionManager().isSelected(item)) {
            ToastUtils.showShortToast(ResUtils.getFormattedString(ResourceIds.StringIds.max_selectable_toast,
                    new Object[]{PickerConfig.getInstance().maxSelectable}));
            AppMethodBeat.o(24606);
            return;
        }
        if (item == null) {
            AppMethodBeat.o(24606);
            return;
        }
        // Items whose file no longer exists on disk get a toast instead of a preview.
        if (!StorageUtils.fileExists(item.path)) {
            ToastUtils.showShortToast("");
            AppMethodBeat.o(24606);
            return;
        }
        PreviewActivity.startForAlbumWithSource(this, getSelectionManager().toBundle(), item, REQUEST_CODE_PREVIEW,
                getViewModel().selectedAlbum.getValue(), sourceType);
        AppMethodBeat.o(24606);
    }

    @Override
    public void onCount(int count) {
        AppMethodBeat.i(24607);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            AppMethodBeat.o(24607);
            return;
        }
        // Counts are forwarded only when the host is BxImagePickerActivity; any other host, or no
        // host, ignores them.
        if (activity instanceof BxImagePickerActivity) {
            ((BxImagePickerActivity) activity).updateSelectionCount(count);
        }
        AppMethodBeat.o(24607);
    }

    @Override
    public void onCaptureClick() {
        AppMethodBeat.i(24608);
        // The camera is refused once the selection is full, since a captured photo could not be
        // added.
        if (getSelectionManager().isFull()) {
            ToastUtils.showShortToast(ResUtils.getFormattedString(ResourceIds.StringIds.max_selectable_toast,
                    new Object[]{PickerConfig.getInstance().maxSelectable}));
            AppMethodBeat.o(24608);
            return;
        }
        if (getActivity() != null) {
            PermissionHelper.requestPermissions(getActivity(),
                    new String[]{},
                    this::startCamera);
        }
        AppMethodBeat.o(24608);
    }

    /**
     * Returns Unit so it can serve as the permission helper's Kotlin callback; it only starts the
     * capture when a capture helper exists.
     */
    private Unit startCamera() {
        AppMethodBeat.i(24610);
        if (getCaptureHelper() != null) {
            getCaptureHelper().startCapture(getActivity(), REQUEST_CODE_TAKE_PHOTO);
        }
        AppMethodBeat.o(24610);
        return null;
    }

    @Override
    public void publishWithSource(String sourceType) {
        AppMethodBeat.i(24609);
        // The parameter is ignored; the superclass always receives this fragment's own sourceType
        // read from its arguments.
        super.publishWithSource(this.sourceType);
        AppMethodBeat.o(24609);
    }
}
