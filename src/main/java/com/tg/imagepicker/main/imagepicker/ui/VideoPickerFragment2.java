/*
 * Shows the video tab of the picker. It feeds the view model's video cursor into the inherited
 * adapter and registers itself for the adapter's thumbnail and capture clicks. A thumbnail click
 * checks the clip's duration, then opens either the crop screen or the edit screen. A capture
 * click requests permissions and then opens the record route. All three launches use request code
 * 8193, and an OK result is passed to the host activity, which is then finished.
 */
package com.tg.imagepicker.main.imagepicker.ui;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.tg.imagepicker.main.ImagePicker;
import com.tg.imagepicker.main.imagepicker.helper.PickerConfig;
import com.velvatra.android.luxalbum.model.Album;
import com.tg.imagepicker.main.imagepicker.model.AlbumItem;
import com.tg.imagepicker.main.video.VideoCropActivity;
import com.tg.imagepicker.main.video.VideoEditActivity;
import com.velvatra.util.permission.PermissionHelper;

import adapter.AlbumPresenter;
import app.log.Logger;
import resources.ResourceIds;
import app.toast.ToastUtils;
import app.util4.ResUtils;

import kotlin.Unit;

/**
 * to select video from system
 */
public class VideoPickerFragment2 extends ImagePickerFragment implements AlbumPresenter.AlbumSelectionListener, AlbumPresenter.CursorListener {

    private static final int typeCode = 26;
    /**
     * Read from the arguments in initViews. Bundle.getString returns null when the key is missing,
     * so this can become null. It is passed on to publishWithSource and to the record route.
     */
    String sourceType = "";

    public static VideoPickerFragment2 newInstance(Bundle configuration) {
        AppMethodBeat.i(24771);
        VideoPickerFragment2 fragment = new VideoPickerFragment2();
        fragment.setArguments(configuration);
        AppMethodBeat.o(24771);
        return fragment;
    }

    @Override
    protected void initViews() {
        AppMethodBeat.i(24772);
        super.initViews();
        if (getArguments() != null) {
            sourceType = getArguments().getString("sourceType");
        }
        AlbumPresenter adapter = getAdapter();
        if (adapter != null) {
            // Registering here sends thumbnail clicks to onThumbClick and capture-cell clicks to
            // onCaptureClick.
            adapter.setThumbClickListener((AlbumPresenter.AlbumSelectionListener) VideoPickerFragment2.this);
            adapter.setCaptureListener((AlbumPresenter.CursorListener) VideoPickerFragment2.this);
        }
        AppMethodBeat.o(24772);
    }

    @Override
    protected void lazyLoad() {
        AppMethodBeat.i(24773);
        super.lazyLoad();
        if (getActivity() != null && getViewModel() != null) {
            // The activity is the lifecycle owner, so the observer lives as long as the activity.
            // Each call to lazyLoad adds another observer.
            getViewModel().videoCursor.observe(getActivity(), cursor -> VideoPickerFragment2.this.onCursorChanged(cursor));
        }
        AppMethodBeat.o(24773);
    }

    private void onCursorChanged(Cursor cursor) {
        AppMethodBeat.i(24781);
        if (cursor == null) {
            AppMethodBeat.o(24781);
            return;
        }
        // A closed cursor cannot be read, so it is skipped and the adapter keeps its previous
        // data.
        if (cursor.isClosed()) {
            Logger.log("VideoFragment observe.cursor closed");
            AppMethodBeat.o(24781);
            return;
        }

        if (getEmptyTextView() != null) {
            // With capture on, the threshold is 1, so a cursor with 1 row shows the empty text and
            // one with 2 rows hides it. With capture off, only a count of 0 shows it.
            getEmptyTextView().setVisibility(cursor.getCount() > (PickerConfig.getInstance() != null && PickerConfig.getInstance().capture ? 1 : 0) ? View.GONE : View.VISIBLE);
            getEmptyTextView().setText("\u8be5\u76f8\u518c\u4e2d\u6ca1\u6709\u89c6\u9891");
        }
        AlbumPresenter adapter = getAdapter();
        if (adapter != null) {
            adapter.swapCursor(cursor);
        }
        AppMethodBeat.o(24781);
    }

    @Override
    public void onThumbClick(Album album, AlbumItem item, int position) {
        AppMethodBeat.i(24774);
        // When videos cannot be selected, the click is ignored silently, unlike onCaptureClick,
        // which shows a toast.
        if(!getSelectionManager().isVideoSelectable()) {
            AppMethodBeat.o(24774);
            return;
        }
        // Durations are in milliseconds. 3000 or less is rejected as too short, and the 3 is
        // passed into the message. 600000 (10 minutes) or more is rejected as too long.
        if(item != null && item.isVideo() && item.duration <= 3000L) {
            ToastUtils.showShortToast(ResUtils.getFormattedString(ResourceIds.StringIds.video_duration_too_short, 3));
            AppMethodBeat.o(24774);
            return;
        }
        if(item != null && item.isVideo() && item.duration >= 600000L) {
            ToastUtils.showShortToast(ResUtils.getString2(ResourceIds.StringIds.video_duration_too_long));
            AppMethodBeat.o(24774);
            return;
        }
        // With a maximum of 60 seconds, a 90000 ms clip goes to cropping and a 30000 ms clip goes
        // to editing. A null or non-video item also takes the edit branch.
        if(item != null && item.isVideo() && item.duration >= ImagePicker.getInstance().getMaxVideoSeconds() * 1000) {
            Intent intent = new Intent(getActivity(), VideoCropActivity.class);
            intent.putExtra("DATA", item);
            startActivityForResult(intent, 8193);
        } else {
            Intent intent = new Intent(getActivity(), VideoEditActivity.class);
            Bundle data = getArguments();
            if (data != null) {
                // The item is put into the fragment's own arguments bundle, so the edit screen
                // gets the original arguments plus the item.
                data.putParcelable("DATA", item);
            }
            intent.putExtras(data);
            startActivityForResult(intent, 8193);
        }
        AppMethodBeat.o(24774);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(24776);
        super.onActivityResult(requestCode, resultCode, data);
        // 8193 is shared by crop, edit and record, and -1 equals RESULT_OK. Any OK result closes
        // the picker with that data.
        if (requestCode == 8193) {
            // 返回结果
            if (resultCode == -1 && getActivity() != null) {
                getActivity().setResult(resultCode, data);
                getActivity().finish();
            }
        }
        AppMethodBeat.o(24776);
    }

    @Override
    public void publishWithSource(String source) {
        AppMethodBeat.i(24779);
        // The passed source is ignored, and sourceType from the arguments is used instead.
        super.publishWithSource(sourceType);
        AppMethodBeat.o(24779);
    }

    @Override
    public void onCaptureClick() {
        AppMethodBeat.i(24777);
        // A null selection manager does not block capture. The flow goes straight on to the
        // permission request.
        if (getSelectionManager() != null && !getSelectionManager().isVideoSelectable()) {
            ToastUtils.showShortToast("\u56fe\u7247\u548c\u89c6\u9891\u4e0d\u80fd\u540c\u65f6\u9009\u62e9");
            AppMethodBeat.o(24777);
            return;
        }
        if (getActivity() != null) {
            // Camera, audio and storage permissions are requested, and startRecord is passed as
            // the callback to run after the request.
            String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            PermissionHelper.requestPermissions(getActivity(), permissions, () -> startRecord());
        }
        AppMethodBeat.o(24777);
    }

    /**
     * Returns the Kotlin Unit type so that it matches the callback PermissionHelper takes.
     */
    private Unit startRecord() {
        AppMethodBeat.i(24780);
        // Uses request code 8193 so that the recording result comes back through onActivityResult,
        // like the crop and edit screens.
        ARouter.getInstance().build("/album/record").withString("sourceType", sourceType).withBoolean("isFromPublish", true).navigation(getActivity(), 8193);
        AppMethodBeat.o(24780);
        return null;
    }

}
