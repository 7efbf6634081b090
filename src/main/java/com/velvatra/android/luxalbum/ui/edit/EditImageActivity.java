/*
 * Shows the photos selected in a local album in a swipeable pager and lets the user drop them from
 * the selection one at a time, then returns the reduced selection to the caller. launch packs the
 * selection bundle and the photo to open on into the Intent. initViews restores a
 * SelectedCollection from that bundle, fills the PreviewPagerAdapter from the bundle's
 * "state_selection" list, jumps to the start photo and wires the toolbar delete item to
 * deleteCurrentItem. After each page change or deletion, updateCounter refreshes the "n/total"
 * label, and both exits go through finishWithResult.
 */
package com.velvatra.android.luxalbum.ui.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.android.luxalbum.R2;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.ui.preview.PreviewPagerAdapter;
import com.velvatra.lux.widget.toolbar.LuxToolbar;
import com.velvatra.lux.widget.toolbar.ToolbarItem;

import java.util.ArrayList;
import java.util.List;

import resource.AlbumResIds;

import album.SelectedCollection;

import app.util4.CollectionUtils;
import app.util4.ResUtils;

import tracker.AutoTrackerHelper;

/**
 * 本地相册选中照片的编辑界面，可以多形照片预览和编辑（只支持删除功能）
 *
 */
public class EditImageActivity extends BaseAppCompatActivity {
    /**
     * Assigned from vp_pager by EditImageActivity_ViewBinding, not inside this class.
     */
    @BindView(R2.id.vp_pager)
    ViewPager2 viewPager;

    private PreviewPagerAdapter previewAdapter;

    private SelectedCollection selectionManager;

    /**
     * Not bound by id: initViews takes it from the toolbar's custom center view.
     */
    TextView tvCount;

    // Records the current position of preview pager.
    protected int currentPosition = -1;

    @Override
    protected int getLayoutId() {
        return AlbumResIds.AlbumLayouts.activity_edit_image;
    }

    /**
     * 启动大图预览的方法
     *
     * @param bundle      Bundle对象，其中包含已经选中的图片
     * @param currentItem 当前预览的图片item
     */
    public static void launch(Activity activity, Bundle bundle, AlbumItem currentItem, int requestCode) {
        // The bundle is read twice in initViews, once by SelectedCollection.restore and once for
        // its "state_selection" list; currentItem is located in that list by equality to choose
        // the first page.
        AppMethodBeat.i(9827);
        Intent intent = new Intent(activity, EditImageActivity.class);
        intent.putExtra("extra_default_bundle", bundle);
        intent.putExtra("extra_item", currentItem);
        activity.startActivityForResult(intent, requestCode);
        AppMethodBeat.o(9827);
    }

    @Override
    protected void initViews() {
        AppMethodBeat.i(9828);
        LuxToolbar toolbar = findViewById(AlbumResIds.AlbumIds.toolbar);
        toolbar.setIconFont("iconfont/yuer_iconfont.ttf").addLeftItem(
                new ToolbarItem(1, AlbumResIds.StringIds.iconfont_back)
                        .setOnClickListener(v -> onNavigationClick(v)))
                .addRightItem(new ToolbarItem(0, "删除")
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppMethodBeat.i(9753);
                                deleteCurrentItem();
                                AutoTrackerHelper.trackViewOnClick(v);
                                AppMethodBeat.o(9753);
                            }
                        }));
        // The root of layout_toolbar_count is cast to TextView, so that layout must be a TextView.
        tvCount = (TextView) toolbar.addCustomCenterView(
                AlbumResIds.AlbumLayouts.layout_toolbar_count);
        toolbar.setLightStyle(true).setImmersionType(1);

        selectionManager = new SelectedCollection(this);

        selectionManager.restore(getIntent().getBundleExtra("extra_default_bundle"));

        previewAdapter = new PreviewPagerAdapter(this);
        viewPager.setAdapter(previewAdapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                AppMethodBeat.i(9795);
                PreviewPagerAdapter adapter = (PreviewPagerAdapter) viewPager.getAdapter();
                // -1 means no page has been recorded yet, so the first selection after setup is
                // treated as unchanged.
                if (currentPosition != -1 && currentPosition != position) {
                    adapter.getItem(position);
                }

                currentPosition = position;
                updateCounter();
                AppMethodBeat.o(9795);
            }
        });


        // The pager is filled from the bundle's "state_selection" list, separately from the
        // restore call above.
        Bundle bundle = getIntent().getBundleExtra("extra_default_bundle");
        if (bundle != null) {
            List<AlbumItem> selected = bundle.getParcelableArrayList("state_selection");
            if (selected != null) {
                previewAdapter.addItems(selected);
                previewAdapter.notifyDataSetChanged();
                AlbumItem curPageItem = getIntent().getParcelableExtra("extra_item");
                if (curPageItem != null) {
                    // Example: a selection of [A, B, C] opened on B gives curIndex 1, so the pager
                    // opens on the second page and the counter reads "2/3".
                    int curIndex = selected.indexOf(curPageItem);
                    viewPager.setCurrentItem(curIndex, false);
                    currentPosition = curIndex;
                }
            }
        }
        // Runs even when the bundle or list is missing, in which case the adapter is empty and the
        // count-zero text is shown.
        updateCounter();
        AppMethodBeat.o(9828);
    }

    private void onNavigationClick(View view) {
        AppMethodBeat.i(9836);
        finishWithResult();
        AppMethodBeat.o(9836);
    }

    /**
     * Back 键返回
     */
    @Override
    public void onBackPressed() {
        AppMethodBeat.i(9829);
        finishWithResult();
        AppMethodBeat.o(9829);
    }

    /**
     * Both back paths end here with result code 121. The selection goes back both as a bundle and
     * as a list, and the ArrayList cast requires getItems to return an ArrayList at runtime.
     */
    private void finishWithResult() {
        AppMethodBeat.i(9831);
        Intent intent = new Intent();
        intent.putExtra("extra_result_bundle", selectionManager.toBundle());
        intent.putExtra("extra_result_bundle_list", (ArrayList) selectionManager.getItems());
        setResult(121, intent);
        finish();
        AppMethodBeat.o(9831);
    }


    /**
     * 删除按钮点击，删除当前显示的图片
     */
    private void deleteCurrentItem() {
        AppMethodBeat.i(9832);
        // Deleting the only remaining photo clears the whole selection and closes the screen at
        // once, so the pager is never left empty by a delete.
        if (previewAdapter.getItemCount() == 1) {
            selectionManager.setItems(null, SelectedCollection.COLLECTION_UNDEFINED);
            finishWithResult();
            AppMethodBeat.o(9832);
            return;
        }
        AlbumItem curItem = previewAdapter.getItem(viewPager.getCurrentItem());
        if (curItem == null) {
            AppMethodBeat.o(9832);
            return;
        }

        // Only a photo still held by the selection manager is removed; otherwise the pager and
        // counter stay unchanged.
        if (selectionManager.isSelected(curItem)) {
            selectionManager.remove(curItem);
            List<AlbumItem> selectedList = previewAdapter.getItems();
            if (!CollectionUtils.isCollectionEmpty(selectedList)) {
                // The position is looked up by equality in the adapter's own list so that the page
                // removed matches the deleted item.
                int index = selectedList.indexOf(curItem);
                if (index >= 0) {
                    selectedList.remove(index);
                }
                previewAdapter.removeItemAt(index);
                updateCounter();
            }
        }
        AppMethodBeat.o(9832);
    }


    /**
     * 更新当前照片信息
     */
    private void updateCounter() {
        AppMethodBeat.i(9834);
        PreviewPagerAdapter adapter = (PreviewPagerAdapter) viewPager.getAdapter();
        int count = adapter.getItemCount();
        // With no pages, the formatted resource string is filled with 0 for both arguments.
        // Otherwise the label is the 1-based page over the total, so the third of five pages reads
        // "3/5".
        if (count == 0) {
            tvCount.setText(ResUtils.getFormattedString(
                    AlbumResIds.StringIds.album_preview_count,
                    count,
                    count));
            AppMethodBeat.o(9834);
            return;
        }
        int index = viewPager.getCurrentItem() + 1;
        tvCount.setText(index + "/" + count);
        AppMethodBeat.o(9834);
    }


    @Override
    protected boolean isImmersiveStatusBar() {
        // Together with isStatusBarDark returning false, this requests a full-screen layout with
        // light status bar content.
        return true;
    }

    @Override
    protected boolean isStatusBarDark() {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Forwards each window focus change, together with the activity, to AppMethodBeat.
        AppMethodBeat.at(this, hasFocus);
    }
}
