/*
 * Shows the device's videos in a grid fed by a cursor from AlbumLoaderViewModel and sends a picked
 * video on to editing, or opens recording. onViewInflated obtains the view model, and initViews
 * reads it to observe the cursor, so it relies on that call having happened first. initViews also
 * builds the grid, reads AlbumConfig into captureConfig and registers this fragment as the
 * adapter's click and selection listener. A tapped video whose duration is out of range is refused
 * with a toast; otherwise it opens VideoEditActivity under request code 0x2001. A 122 result for
 * that request is handed to the host activity, which then finishes.
 */
package com.velvatra.android.luxalbum.video;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.elralix.ui.base.BaseLazyFragment;
import com.velvatra.android.luxalbum.helper.AlbumConfig;
import com.velvatra.android.luxalbum.model.Album;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.ui.AlbumLoaderViewModel;
import com.velvatra.android.luxalbum.utils.CaptureController;
import com.velvatra.android.luxalbum.utils.FixedGridLayoutManager;
import com.tg.imagepicker.main.imagepicker.widget.GridSpacingItemDecoration;

import app.log.Logger;
import adapter.MediaAdapter;
import res.R;
import app.toast.ToastUtils;
import app.util4.ScreenUtils;

public class VideoFragment extends BaseLazyFragment implements
        MediaAdapter.OnItemClickListener,
        MediaAdapter.OnItemSelectedListener {
    private static final int MAX_ITEMS = 26;
    private AlbumLoaderViewModel viewModel;
    private CaptureController captureController;
    private AlbumConfig captureConfig;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    protected void onViewInflated() {
        AppMethodBeat.i(11578);
        super.onViewInflated();
        // Scoping to the activity lets other fragments of that activity share one
        // AlbumLoaderViewModel and its cursors; with no activity the model belongs to this
        // fragment alone.
        if(getActivity() != null){
            viewModel = ViewModelProviders.of(getActivity()).get(AlbumLoaderViewModel.class);
        }else {
            viewModel = ViewModelProviders.of(this).get(AlbumLoaderViewModel.class);
        }
        AppMethodBeat.o(11578);
    }

    @Override
    protected void initViews() {
        AppMethodBeat.i(11579);
        super.initViews();
        TextView emptyTags;
        captureConfig = AlbumConfig.getInstance();
        // The controller is created only when capture is on, so captureController stays null
        // otherwise; a missing strategy is only logged and the null is still passed on.
        if (captureConfig.capture) {
            captureController = new CaptureController(getActivity(), this);
            if (captureConfig.captureStrategy == null) {
                Log.e(simpleName, "Don't forget to set CaptureStrategy.");
            }
            captureController.setCaptureStrategy(captureConfig.captureStrategy);
        }
        RecyclerView rv = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        //设置图片展示布局
        emptyTags = (TextView) rootView.findViewById(R.id.empty_view);
        // Clamped to at least 1, so a configured 0 or negative count still gives a one-column
        // grid.
        int spanCount = Math.max(AlbumConfig.getInstance().spanCount, 1);
        rv.setLayoutManager(new FixedGridLayoutManager(getActivity(), spanCount));
        int space = getResources().getDimensionPixelSize(R.dimen.grid_spacing);
        // Takes the larger of the configured spacing and the dimen resource, e.g. config 4 px and
        // resource 6 px gives 6 px.
        int gridSpace = AlbumConfig.getInstance().spacing > space ? AlbumConfig.getInstance().spacing : space;
        rv.addItemDecoration(new GridSpacingItemDecoration(spanCount, gridSpace, true, ScreenUtils.dpToPx(2.0F)));
        rv.setHasFixedSize(true);

        //设置图片的列表显示
        MediaAdapter adapter = new MediaAdapter(getActivity(), null, rv,true);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemSelectedListener(this);

        // The cursor is observed only when an activity is attached, with the activity as lifecycle
        // owner; without one no cursor is ever swapped into the adapter.
        if (getActivity() != null) {
            viewModel.videoCursor.observe(getActivity(), cursor -> {
                AppMethodBeat.i(11584);
                // Null and closed cursors are skipped, so the adapter keeps whatever cursor it
                // last held.
                if (cursor == null) {
                    AppMethodBeat.o(11584);
                    return;
                }
                if(cursor.isClosed()){
                    Logger.log("VideoFragment observe.cursor closed");
                    AppMethodBeat.o(11584);
                    return;
                }
                // With capture on, the cursor needs at least two rows to hide the empty view,
                // otherwise one; e.g. capture on and a count of 1 still shows it.
                emptyTags.setVisibility(cursor.getCount() > (captureConfig != null && captureConfig.capture ? 1 : 0) ? View.GONE : View.VISIBLE);
                adapter.swapCursor(cursor);
                AppMethodBeat.o(11584);
            });
        }
        AppMethodBeat.o(11579);
    }

    @Override
    public void onItemClick(Album album, AlbumItem item, int position) {
        AppMethodBeat.i(11580);
        // Both duration bounds reject equal values: with minVideoDuration 10 the limit is 10000
        // ms, so 10000 is refused and 10001 passes. Items that are null or not videos skip both
        // checks.
        if (item != null && item.isVideo() && item.duration <= captureConfig.minVideoDuration * 1000) {
            ToastUtils.showShortToast("请上传10~600s的视频");
            AppMethodBeat.o(11580);
            return;
        }
        // 600000 ms is 600 s, so a video of exactly 600 s or longer is refused.
        if (item != null && item.isVideo() && item.duration >= 600000) {
            ToastUtils.showShortToast("请上传10~600s的视频");
            AppMethodBeat.o(11580);
            return;
        }
        Intent intent = new Intent(getActivity(), VideoEditActivity.class);
        intent.putExtra("DATA", item);
        startActivityForResult(intent, 0x2001);
        AppMethodBeat.o(11580);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(11581);
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 122 result for request 0x2001 is acted on; the returned intent goes to the host
        // activity unchanged before it closes.
        if (requestCode == 0x2001 && resultCode == 122) {
            if (getActivity() != null) {
                getActivity().setResult(122, data);
                getActivity().finish();
            }
        }
        AppMethodBeat.o(11581);
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    public void onCaptureClick() {
        AppMethodBeat.i(11582);
        if (getActivity() != null) {
            // RxPermissions emits one combined flag that is true only when both camera and audio
            // are granted; the subscription is handed to addListener.
            addListener(new RxPermissions(getActivity())
                    .request("android.permission.CAMERA", "android.permission.RECORD_AUDIO")
                    .subscribe(this::navigateToRecord));
        }
        AppMethodBeat.o(11582);

    }

    /**
     * Opens the record route with isFromPublish set to true, using the same request code 0x2001; a
     * refused permission does nothing.
     */
    private void navigateToRecord(Boolean granted) throws Exception {
        AppMethodBeat.i(11583);
        if (granted) {
            ARouter.getInstance().build("/luxalbum/record")
                    .withBoolean("isFromPublish",true)
                    .navigation(getActivity(),0x2001);
        }
        AppMethodBeat.o(11583);

    }
}
