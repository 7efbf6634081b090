/*
 * Shows a list of image and video models, passed in the launching intent, as swipeable pages and
 * lets the user leave the viewer or save the current image. initData reads the list and start
 * index from the intent, initPager hands them to ImageGalleryAdapter, and the adapter reports page
 * changes, taps, long presses and loading back through GalleryEventListener. currentPosition is
 * the shared state: onPageChanged updates it, and exitPreview and downloadAndSave read it. Paging
 * moves audio focus and playback to the visible video. Every exit path (close button, drag, tap,
 * back key) goes through exitPreview.
 */
package com.tg.imagepicker.preview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tg.imagepicker.main.util.DialogUtils;
import com.tg.imagepicker.media.AudioFocusHelper;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.lux.base.BaseActivity;
import com.velvatra.lux.utils.StatusBarUtils;
import com.velvatra.util.permission.PermissionHelper;
import rx.RxSchedulers2;
import rx.SimpleSubscriber;
import resources.ResourceIds;
import app.toast.ToastUtils;
import app.util4.CollectionUtils;
import app.util4.ResUtils;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 媒体文件阅读器 图片/视频
 *
 */
public class CommonImageGalleryActivity extends BaseActivity implements ImageGalleryAdapter.GalleryEventListener {

    /**
     * Bundle key for the pager index saved in onSaveInstanceState and read back in onCreate.
     */
    public static final String STATE_POSITION_KEY = "STATE_POSITION";

    Toolbar toolbar2;
    
    RelativeLayout statusBarContainer;
    /**
     * 关闭按钮
     */
    TextView closeButton;
    /**
     * 页卡位置
     */
    TextView pageIndicator;
    /**
     * 可拖跳页卡
     */
    DragViewPager viewPager;
    /**
     * 装饰性线条
     */
    View divider;
    /**
     * 更多按钮
     */
    TextView moreButton;

    /**
     * 图片资源数据
     */
    private ArrayList<PicUrlModel> picUrlModels;
    /**
     * 当前位置
     */
    private int currentPosition;
    private final SparseBooleanArray visibleStates = new SparseBooleanArray();
    /**
     * 正在加载的进度dialog
     */
    private Dialog loadingDialog;

    private ImageGalleryAdapter adapter;

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutRes.activityCommonImageGallery;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        StatusBarUtils.INSTANCE.setTransparent(this);
        initViews();
        // This runs after initViews, so a restored index replaces the intent's index in
        // currentPosition only after the pager and indicator were already set up from the intent.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt(STATE_POSITION_KEY, 0);
        }
        // 顶部留出状态栏高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The status bar is made transparent above, so the top container is padded by the
            // bar's height to keep the toolbar below it.
            statusBarContainer.setPadding(0, StatusBarUtils.getStatusBarHeight((Context) this), 0, 0);
        }
        // The same dialog is shown when a save starts and dismissed in showSaveResult.
        loadingDialog = DialogUtils.createLoadingDialog(this);
        AudioFocusHelper.init(this);
    }

    public void initViews() {
        toolbar2 = (Toolbar) findViewById(ResourceIds.IdRes.toolbar);
        statusBarContainer = (RelativeLayout) findViewById(ResourceIds.IdRes.statusBarContainer);
        closeButton = (TextView) findViewById(ResourceIds.IdRes.closeButton);
        pageIndicator = (TextView) findViewById(ResourceIds.IdRes.pageIndicator);
        viewPager = (DragViewPager) findViewById(ResourceIds.IdRes.viewPager);
        divider = findViewById(ResourceIds.IdRes.divider);
        moreButton = (TextView) findViewById(ResourceIds.IdRes.moreButton);
        // initData runs only after every view is bound, because it sets moreButton's visibility
        // from the start item.
        initData();
        pageIndicator.setTextColor(ResUtils.getColor(ResourceIds.ColorRes.pageIndicatorText));
        toolbar2.setNavigationIcon(null);
        toolbar2.setBackgroundColor(ResUtils.getColor(ResourceIds.ColorRes.toolbarBackground));
        statusBarContainer.setBackgroundColor(ResUtils.getColor(ResourceIds.ColorRes.toolbarBackground));
        divider.setVisibility(View.GONE);
        initPager();
        updatePageIndicator(currentPosition);
        moreButton.setOnClickListener((v) -> onMoreClick(v));
        closeButton.setOnClickListener((v) -> onCloseClick((View) v));
    }

    private void onMoreClick(View v) {
        showMenu();
    }

    private void onCloseClick(View v) {
        exitPreview();
    }

    /**
     * 控制关闭按钮是否可见
     *
     * @param holder FlagHolder
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCoverVisibleEvent(FlagHolder holder) {
        // A sticky subscription, so the most recent posted FlagHolder is also delivered when this
        // activity registers, not only events posted later.
        closeButton.setVisibility(holder.enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * initialize data
     */
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Expects a serializable ArrayList of PicUrlModel under "key_picurl_model" and a start
            // index under "key_photo_position", which defaults to 0.
            picUrlModels = (ArrayList<PicUrlModel>) intent.getSerializableExtra("key_picurl_model");
            currentPosition = intent.getIntExtra("key_photo_position", 0);
            // The save menu applies only to images, so the more button is hidden when the start
            // item is a video.
            if (picUrlModels.get(currentPosition).isVideo()) {
                moreButton.setVisibility(View.GONE);
            } else {
                moreButton.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * 设置图片适配器
     */
    private void initPager() {
        // Both drag-close callbacks end in exitPreview, so a dismiss by dragging posts the same
        // exit event as the close button.
        viewPager.setIAnimClose(new DragViewPager.DragCloseListener() {
            @Override
            public void onDragClose() {
                exitPreview();
            }

            @Override
            public void onDragClose(View v) {
                exitPreview();
            }
        });

        if (!CollectionUtils.isCollectionEmpty(picUrlModels)) {
            // Setting the offscreen limit to the item count keeps every page alive rather than
            // only the neighbours; for 5 items, all 5 pages stay created while swiping.
            viewPager.setOffscreenPageLimit(picUrlModels.size());
        }
        // The adapter receives the pager and start index as well as the data, and this activity
        // becomes its event listener.
        adapter = new ImageGalleryAdapter(this, picUrlModels, viewPager, currentPosition);
        adapter.setListener(this);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPosition);
    }

    /**
     * 更新页卡处 位置状态
     *
     * @param position int
     */
    private void updatePageIndicator(final int position) {
        // Video pages hide the indicator before any bounds check, so the counter only ever shows
        // on image pages.
        if (isVideoAt(position)) {
            pageIndicator.setVisibility(View.GONE);
            return;
        }
        pageIndicator.setVisibility(View.VISIBLE);
        // An index outside the list, or a missing list or adapter, leaves the indicator visible
        // with its previous text.
        if (picUrlModels == null || (position < 0 || position >= picUrlModels.size())) {
            return;
        }
        if (viewPager.getAdapter() == null) {
            return;
        }
        // The shown number is one-based: position 0 in a 5-item pager passes 1 and 5 to the format
        // string.
        final String text = getString(
                ResourceIds.StringIds.pageIndicatorFormat, position + 1, viewPager.getAdapter().getCount());
        pageIndicator.setText(text);
    }

    /**
     * 显示菜单
     */
    public void showMenu() {
        if (isFinishing()) {
            return;
        }
        // The menu is built from an empty text array; any item click goes to onMenuItemClick,
        // which ignores which item was chosen.
        ActionSheetDialog.createFromTexts(this, (adapter, v, position) ->
                onMenuItemClick(adapter, v, position)
                , new String[]{}).show();
    }

    /**
     * 选中item 后，请求储存权限
     *
     * @param adapter  BaseQuickAdapter
     * @param v        View
     * @param position int
     */
    private void onMenuItemClick(BaseQuickAdapter adapter, View v, int position) {
        // The download starts only from the permission helper's callback.
        PermissionHelper.INSTANCE.requestStoragePermission(this, () ->
                        downloadAndSave()
        );
    }

    /**
     * 下载并保存到 本地
     */
    private void downloadAndSave() {
        loadingDialog.show();
        if (currentPosition < 0 || currentPosition >= picUrlModels.size()) {
            return;
        }
        PicUrlModel modelToSave = picUrlModels.get(currentPosition);
        String downloadUrl = modelToSave.downloadUrl;
        // TextUtils.isEmpty treats null and empty the same, so either one makes the save use
        // picUrl instead.
        if (TextUtils.isEmpty(modelToSave.downloadUrl)) {
            downloadUrl = modelToSave.picUrl;
        }

        // Success and failure callbacks both finish in showSaveResult, which dismisses the loading
        // dialog.
        ImageLoader.getInstance().downloadFile(downloadUrl, file -> onDownloaded(file), throwable -> onDownloadError(throwable));
    }

    private void onDownloaded(File file) throws Exception {
        // A null file or one missing on disk counts as a failed save, just like a download error.
        if (file == null || !file.exists()) {
            showSaveResult(false);
        } else {
            saveToGallery(file);
        }
    }

    private void onDownloadError(Throwable throwable) throws Exception {
        showSaveResult(false);
    }

    /**
     * 保存到相册
     *
     * @param imgFile File
     */
    private void saveToGallery(final File imgFile) {
        // ImageSaver.saveAsJpg is called here while the Flowable is built; only the resulting path
        // goes through the scheduler transformer.
        addPageListener(io.reactivex.Flowable.just(ImageSaver.saveAsJpg(this, imgFile))
                .compose(RxSchedulers2.flowableSchedulers()).subscribeWith(new SimpleSubscriber<String>() {
            @Override
            public void onNext(String path) {
                super.onNext(path);
                showSaveResult(true);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showSaveResult(false);
            }
        }));
    }

    /**
     * 显示保存结果
     *
     * @param result boolean
     */
    private void showSaveResult(boolean result) {
        // Dismissing here ends the loading dialog from downloadAndSave for each outcome that
        // reaches this method.
        loadingDialog.dismiss();
        ToastUtils.showShortToast(ResUtils.getString2(result ? ResourceIds.StringIds.saveSuccess : ResourceIds.StringIds.saveFailed));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pager's own current item instead of currentPosition, which onPageChanged
        // updates.
        outState.putInt(STATE_POSITION_KEY, viewPager.getCurrentItem());
    }

    /**
     * 退出预览
     */
    private void exitPreview() {
        // Only a video page with at least one adapter player reports playback state; every other
        // case just logs the picture URL.
        if (picUrlModels.get(currentPosition).isVideo() && !adapter.videoPlayers.isEmpty()) {
            final String videoUrl = picUrlModels.get(currentPosition).videoUrl;
            final boolean isPlaying = adapter.videoPlayers.get(currentPosition).isPlaying();
            // The player position is divided by 1000 before being passed to PreviewExitEvent.
            final int videoCurPosition = Math.round(adapter.videoPlayers.get(currentPosition).videoView
                    .getCurrentPosition() / 1000);

            PreviewExitEvent event = new PreviewExitEvent(videoUrl, isPlaying, videoCurPosition);
            // Subscribers elsewhere receive the URL, playing flag and position of the video that
            // was visible when the viewer closed.
            EventBus.getDefault().post(event);

            Log.i("alex-退出MediaPreview-视频", "url:" + picUrlModels.get(currentPosition).videoUrl
                    + ",position:" + videoCurPosition + "，isPlaying：" + isPlaying);
        } else {
            Log.i("alex-退出MediaPreview-图片", "url:" + picUrlModels.get(currentPosition).picUrl);
        }
        finish();
        // Enter animation 0 means no animation for the screen coming back; only the exit animation
        // plays.
        overridePendingTransition(0, ResourceIds.AnimRes.previewExit);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true consumes back so exitPreview, with its event and animation, runs
            // instead of the default finish.
            case KeyEvent.KEYCODE_BACK:
                exitPreview();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onMediaTap() {
        exitPreview();
    }

    @Override
    public void onLoadingChanged(boolean isLoading, int position) {
        if (isLoading) {
            visibleStates.put(position, true);
        }
    }

    @Override
    public void onViewTap(View view, float v, float v1) {
        exitPreview();
    }

    @Override
    public void onPageChanged(int position) {
        // The indicator is updated before currentPosition changes; it takes the new position
        // directly.
        updatePageIndicator(position);
        currentPosition = position;
        // 视频时，更多按钮不显示
        if (picUrlModels.get(position).isVideo()) {
            moreButton.setVisibility(View.GONE);
        } else {
            moreButton.setVisibility(View.VISIBLE);
        }

        // Neighbouring videos are paused so the pages the offscreen limit keeps alive stop
        // playing. For position 2, with videos at 1, 2 and 3, videos 1 and 3 are paused, focus is
        // abandoned twice, then requested again and video 2 plays.
        if (position > 0 && isVideoAt(position - 1)) {
            adapter.pauseVideo(position - 1);
            // 放弃焦点
            AudioFocusHelper.abandonFocus();
        }
        // The upper bound uses the adapter's count, so the last page never looks past the end.
        if (position < adapter.getCount() - 1 && isVideoAt(position + 1)) {
            adapter.pauseVideo(position + 1);
            AudioFocusHelper.abandonFocus();
        }

        // Focus is requested after the neighbour checks, so the abandon calls above cannot undo
        // the request made for the visible video.
        if (isVideoAt(position)) {
            // 重新请求焦点
            AudioFocusHelper.requestFocus();
            adapter.playVideo(position);
        }
    }

    /**
     * 否为 MEDIA_VIDEO
     *
     * @param position int
     * @return bool
     */
    private boolean isVideoAt(int position) {
        // A null list or out-of-range index gives false, so callers can check position - 1 or
        // position + 1 without their own bounds test.
        if (picUrlModels == null) {
            return false;
        }
        if (position < 0 || position >= picUrlModels.size()) {
            return false;
        }
        return picUrlModels.get(position).isVideo();
    }

    @Override
    public void onLongPress() {
        showMenu();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 进入后台时放弃音频焦点
        AudioFocusHelper.abandonFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so EventBus stops delivering to this activity
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
