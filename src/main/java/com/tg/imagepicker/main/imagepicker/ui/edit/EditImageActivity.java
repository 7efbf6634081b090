/*
 * Full-screen pager for reviewing a set of selected album items. start launches it for a result,
 * passing a selection bundle and the item to open. initViews seeds an ExtraBundleProvider from
 * that bundle, fills both the ViewPager2 and a horizontal thumbnail strip with the bundle's
 * "state_selection" list, and jumps to the requested item. Page swipes, thumbnail taps and the
 * select button keep three things in step: the pager position, the highlighted thumbnail, and the
 * "index of size" counter shown on the confirm view. Confirm returns the provider's bundle under
 * "extra_result_bundle", while close finishes without setting a result. toggleFullScreen slides
 * the toolbar and bottom bar off screen and back.
 */
package com.tg.imagepicker.main.imagepicker.ui.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import anim.SmoothInterpolator;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.tg.imagepicker.main.imagepicker.model.AlbumItem;
import com.tg.imagepicker.main.imagepicker.ui.preview.FullScreenListener;
import com.tg.imagepicker.main.imagepicker.ui.preview.PreviewPagerAdapter;
import com.tg.imagepicker.main.imagepicker.ui.preview.PreviewThumbAdapter;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.utils.StatusBarUtils;

import resources.ResourceIds;

import id.ExtraBundleProvider;

import java.util.ArrayList;
import java.util.List;

import app.toast.ToastUtils;
import app.util4.CollectionUtils;
import app.util4.ResUtils;

public class EditImageActivity extends BaseAppCompatActivity implements FullScreenListener {

    /**
     * These views are bound in initViews before any listener or adapter uses them.
     */
    ViewPager2 viewPager;
    ImageView closeView;
    TextView confirmView;
    FrameLayout toolbar;
    RecyclerView thumbList;
    LinearLayout selectView;
    ConstraintLayout bottomBar;

    private ExtraBundleProvider bundleProvider;
    private PreviewPagerAdapter pagerAdapter;
    private PreviewThumbAdapter thumbAdapter;
    /**
     * A value of -1 means no page has been recorded yet, and onPageChanged uses that to skip
     * syncing the thumbnail on the first selection it sees.
     */
    protected int currentPosition = -1;

    /**
     * This flag is true while both bars are slid off screen. toggleFullScreen reads it to pick the
     * direction of the move, then flips it.
     */
    private boolean fullScreen = false; // 是否全屏

    @Override
    protected int getLayoutId() {
        AppMethodBeat.i(24884);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int layoutId = ResourceIds.LayoutRes.activity_edit_image;
        AppMethodBeat.o(24884);
        return layoutId;
    }

    /**
     * The caller's selection bundle travels under "extra_default_bundle" and the item to open
     * under "extra_item". The result comes back to the caller tagged with requestCode.
     */
    public static void start(Activity activity, Bundle defaultBundle, AlbumItem item, int requestCode) {
        AppMethodBeat.i(24885);
        Intent intent = new Intent(activity, EditImageActivity.class);
        intent.putExtra("extra_default_bundle", defaultBundle);
        intent.putExtra("extra_item", item);
        activity.startActivityForResult(intent, requestCode);
        AppMethodBeat.o(24885);
    }

    @Override
    protected void initViews() {
        AppMethodBeat.i(24888);
        super.initViews();
        viewPager = findViewById(ResourceIds.IdRes.edit_pager);
        closeView = findViewById(ResourceIds.IdRes.edit_close);
        confirmView = findViewById(ResourceIds.IdRes.edit_confirm);
        toolbar = findViewById(ResourceIds.IdRes.edit_toolbar);
        thumbList = findViewById(ResourceIds.IdRes.edit_thumb_list);
        selectView = findViewById(ResourceIds.IdRes.edit_select);
        bottomBar = findViewById(ResourceIds.IdRes.edit_bottom_bar);
        // 改变高度
        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        // The window is full screen, so the toolbar is made tall enough to cover the status bar
        // plus a 44dp bar. For example, a 24px status bar at density 2 gives 24 + 88 = 112px.
        params.height = StatusBarUtils.getStatusBarHeight((Context) this) + DensityUtils2.dp2px(44f);
        toolbar.setLayoutParams(params);
        // 初始化传递选中值
        bundleProvider = new ExtraBundleProvider(this);
        // The provider holds the selection state that confirm later returns. The same extra is
        // read again below to get the list shown in the pager.
        bundleProvider.initialize(getIntent().getBundleExtra("extra_default_bundle"));
        // 初始化viewPager
        pagerAdapter = new PreviewPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.registerOnPageChangeCallback(
            new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    AppMethodBeat.i(24869);
                    super.onPageSelected(position);
                    onPageChanged(position);
                    AppMethodBeat.o(24869);
                }
            });
        // 初始化选中项目显示
        Bundle bs = getIntent().getBundleExtra("extra_default_bundle");
        // If the bundle or its "state_selection" list is absent, neither adapter gets items and
        // the counter shows 0 of 0.
        if (bs != null) {
            ArrayList<AlbumItem> items = bs.getParcelableArrayList("state_selection");
            if (items != null) {
                setupThumbs(items);
                pagerAdapter.setItems(items);
                // 初始化要显示的图片
                AlbumItem item = getIntent().getParcelableExtra("extra_item");
                if (item != null) {
                    // The lookup uses equality against the selection list. addThumb then
                    // highlights the same item in the strip and scrolls to it.
                    int position = items.indexOf(item);
                    viewPager.setCurrentItem(position, false);
                    currentPosition = position;
                    addThumb(item);
                }
            }
        }
        // Runs even when nothing was loaded, so the confirm view always shows a counter.
        updateCounter();
        // 设置点击事件
        selectView.setOnClickListener(v -> onSelectClick(v));
        confirmView.setOnClickListener(v -> onConfirmClick(v));
        closeView.setOnClickListener(v -> onCloseClick(v));
        // 重写底部点击，不能传递到下面页面
        toolbar.setOnClickListener(null);
        bottomBar.setOnClickListener(null);
        AppMethodBeat.o(24888);
    }

    private void onSelectClick(View v) {
        AppMethodBeat.i(24898);
        // With only one item left, select clears the whole selection and triggers confirm, so the
        // caller receives an emptied bundle and the screen closes.
        if (pagerAdapter.getItemCount() == 1) {
            bundleProvider.clear();
            confirmView.performClick(); // 执行保存操作
            AppMethodBeat.o(24898);
            return;
        }
        // Only an item that is currently selected is acted on: it is removed from the provider,
        // the strip and the pager, and the counter is updated. An unselected item is left as it
        // is.
        AlbumItem item = pagerAdapter.getItem(viewPager.getCurrentItem());
        if (item == null) {
            AppMethodBeat.o(24898);
            return;
        }
        if (bundleProvider.isSelected(item)) {
            bundleProvider.remove(item); // 移除
            // 移除滑动条项目
            removeThumb(item);
            List<AlbumItem> albumItems = pagerAdapter.getItems();
            if (!CollectionUtils.isCollectionEmpty(albumItems)) {
                // The item's index in the pager's list is looked up and, if found, removed from
                // that list before the adapter is told which position to drop.
                int position = albumItems.indexOf(item);
                if (position >= 0) {
                    albumItems.remove(position);
                }
                // viewpager 刷新
                pagerAdapter.removeItem(position);
                updateCounter();
            }
        }
        AppMethodBeat.o(24898);
    }

    private void onConfirmClick(View v) {
        AppMethodBeat.i(24897);
        Intent intent = new Intent();
        // The bundle reflects any removals made with the select button during this session.
        intent.putExtra("extra_result_bundle", bundleProvider.toBundle());
        setResult(RESULT_OK, intent);
        finish();
        AppMethodBeat.o(24897);
    }

    private void onCloseClick(View v) {
        AppMethodBeat.i(24896);
        finish();
        AppMethodBeat.o(24896);
    }

    private void setupThumbs(List<AlbumItem> items) {
        AppMethodBeat.i(24890);
        thumbAdapter = new PreviewThumbAdapter();
        // Horizontal strip. The decoration gives the first thumbnail a 15dp left gap and each
        // later thumbnail 10dp, which at density 3 is 45px and 30px.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        thumbList.setLayoutManager(linearLayoutManager);
        thumbList.setAdapter(thumbAdapter);
        thumbList.addItemDecoration(
            new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    AppMethodBeat.i(24870);
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.left = DensityUtils2.dp2px(parent.getChildAdapterPosition(view) == 0 ? 15f : 10f);
                    AppMethodBeat.o(24870);
                }
            });
        thumbAdapter.setNewData(items);
        thumbAdapter.setOnItemClickListener(
            new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    AppMethodBeat.i(24871);
                    AlbumItem item = (AlbumItem) thumbAdapter.getItem(position);
                    List<AlbumItem> items = pagerAdapter.getItems();
                    if (item == null || CollectionUtils.isCollectionEmpty(items)) {
                        AppMethodBeat.o(24871);
                        return;
                    }
                    // 从viewpager2中定位对应选中的
                    int position2 = items.indexOf(item);
                    if (position2 >= 0) {
                        viewPager.setCurrentItem(position2, false);
                        currentPosition = position2;
                    } else {
                        ToastUtils.showShortToast("不在当前相册");
                    }
                    AppMethodBeat.o(24871);
                }
            });
        AppMethodBeat.o(24890);
    }

    /**
     * After removal, the item that shifts into the vacated index is highlighted in the removed
     * item's place.
     */
    private void removeThumb(AlbumItem item) {
        AppMethodBeat.i(24891);
        List<AlbumItem> list = thumbAdapter.getData();
        if (list != null) {
            int index = list.indexOf(item);
            if (index > -1) {
                thumbAdapter.removeAt(index);
                AlbumItem selectedItem = (AlbumItem) thumbAdapter.getItem(index);
                thumbAdapter.setSelectedItem(selectedItem);
                thumbAdapter.notifyDataSetChanged();
            }
        }
        AppMethodBeat.o(24891);
    }

    /**
     * Called from the pager's page-change callback. The thumbnail is synced only when moving from
     * a known, different page; the position is then recorded and the counter refreshed. For
     * example, going from page 2 to page 3 highlights item 3, while the first call, with -1, only
     * records the position.
     */
    public void onPageChanged(int position) {
        AppMethodBeat.i(24892);
        PreviewPagerAdapter adapter = (PreviewPagerAdapter) viewPager.getAdapter();
        if (adapter == null) {
            AppMethodBeat.o(24892);
            return;
        }
        if (currentPosition != -1 && currentPosition != position) {
            // 同步thump到选中
            AlbumItem item = adapter.getItem(position);
            addThumb(item);
        }
        currentPosition = position;
        updateCounter();
        AppMethodBeat.o(24892);
    }

    /**
     * Shows the one-based current page over the total. For example, page 0 of 5 shows 1 and 5, and
     * an empty pager shows 0 and 0 instead of 1 and 0.
     */
    private void updateCounter() {
        AppMethodBeat.i(24893);
        PreviewPagerAdapter adapter = (PreviewPagerAdapter) viewPager.getAdapter();
        if (adapter == null) {
            AppMethodBeat.o(24893);
            return;
        }
        int size = adapter.getItemCount();
        if (size == 0) {
            confirmView.setText(
                ResUtils.getFormattedString(ResourceIds.StringIds.edit_index_format, 0, 0));
            AppMethodBeat.o(24893);
            return;
        }
        int index = viewPager.getCurrentItem() + 1;
        confirmView.setText(ResUtils.getFormattedString(ResourceIds.StringIds.edit_index_format, index, size));
        AppMethodBeat.o(24893);
    }

    /**
     * If the strip is empty, it returns early. Otherwise the item is highlighted and the strip
     * redrawn, but the strip scrolls only when the item is actually in its list.
     */
    private void addThumb(AlbumItem item) {
        AppMethodBeat.i(24894);
        List<AlbumItem> list = thumbAdapter.getData();
        if (CollectionUtils.isCollectionEmpty(list)) {
            AppMethodBeat.o(24894);
            return;
        }
        int index = list.indexOf(item);
        thumbAdapter.setSelectedItem(item);
        thumbAdapter.notifyDataSetChanged();
        if (index > -1 && index < list.size()) {
            thumbList.scrollToPosition(Math.max(index, 0));
        }
        AppMethodBeat.o(24894);
    }

    @Override
    public void toggleFullScreen() {
        AppMethodBeat.i(24895);
        if (fullScreen) {
            toolbar.animate().setInterpolator(new SmoothInterpolator()).translationYBy(toolbar.getMeasuredHeight()).start();
            bottomBar.animate().setInterpolator(new SmoothInterpolator()).translationYBy(-bottomBar.getMeasuredHeight()).start();
        } else {
            toolbar.animate().setInterpolator(new SmoothInterpolator()).translationYBy(-toolbar.getMeasuredHeight()).start();
            bottomBar.animate().setInterpolator(new SmoothInterpolator()).translationYBy(bottomBar.getMeasuredHeight()).start();
        }
        fullScreen = !fullScreen;
        AppMethodBeat.o(24895);
    }

    @Override
    protected boolean isImmersiveStatusBar() {
        // Answers the base class's immersive status bar hook with true, matching the status bar
        // height already added to the toolbar in initViews.
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Forwards the focus change to AppMethodBeat after the base class has handled it.
        AppMethodBeat.at(this, hasFocus);
    }
}
