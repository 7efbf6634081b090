/*
 * Pages through a list of selected album items and returns the selection to the caller. start()
 * packs a selection bundle and a current item into the intent. initViews restores the selection
 * from that bundle, fills a ViewPager2 adapter from its "state_selection" list and jumps to the
 * current item. A toolbar counter shows the page as "n/total". Back and the complete button both
 * return RESULT_OK with the selection bundle, told apart by the "source_page" extra.
 */
package com.velvatra.android.luxalbum.ui.croppreview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.ui.preview.PreviewPagerAdapter;
import com.velvatra.lux.widget.toolbar.LuxToolbar;
import com.velvatra.lux.widget.toolbar.ToolbarItem;

import java.util.List;

import resource.AlbumResIds;

import album.SelectedCollection;

import tracker.AutoTrackerHelper;

public class CropPreViewImageActivity extends BaseAppCompatActivity {

    @BindView(AlbumResIds.AlbumIds.view_pager)
    ViewPager2 viewPager;
    @BindView(AlbumResIds.AlbumIds.tv_complete)
    TextView tvComplete;
    /**
     * Not bound from the layout; initViews sets it from the toolbar's custom center view, so it is
     * null before initViews runs.
     */
    TextView pageCounter;

    private PreviewPagerAdapter previewAdapter;
    private SelectedCollection selectionHolder;
    /**
     * -1 means no page has been recorded yet; onPageSelected uses this to skip onPageChanged on
     * the first selection.
     */
    protected int currentPosition = -1;

    @Override
    protected int getLayoutId() {
        return AlbumResIds.AlbumLayouts.activity_crop_preview;
    }

    public static void start(Activity source, Bundle bundle, AlbumItem item, int requestCode) {
        AppMethodBeat.i(9620);
        Intent starter = new Intent(source, CropPreViewImageActivity.class);
        // The same bundle is read twice in initViews: once to restore the selection holder and
        // once for the item list.
        starter.putExtra("extra_default_bundle", bundle);
        starter.putExtra("extra_item", item);
        source.startActivityForResult(starter, requestCode);
        AppMethodBeat.o(9620);
    }

    @Override
    protected void initViews() {
        AppMethodBeat.i(9623);
        LuxToolbar tool_bar = findViewById(AlbumResIds.AlbumIds.toolbar);
        tool_bar.setIconFont("iconfont/yuer_iconfont.ttf")
                .addLeftItem(new ToolbarItem(1, AlbumResIds.StringIds.icon_back).setOnClickListener(this::onNavigationClick));
        // The toolbar inflates the counter layout into its center; updatePageIndicator writes into
        // it.
        pageCounter = (TextView) tool_bar.addCustomCenterView(AlbumResIds.AlbumLayouts.toolbar_page_counter);
        tool_bar.setLightStyle(true).setImmersionType(1);

        selectionHolder = new SelectedCollection(this);
        selectionHolder.restore(getIntent().getBundleExtra("extra_default_bundle"));

        previewAdapter = new PreviewPagerAdapter(this);
        viewPager.setAdapter(previewAdapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                AppMethodBeat.i(9451);
                PreviewPagerAdapter adapter =
                        (PreviewPagerAdapter) viewPager.getAdapter();
                // The adapter is told about a page change only after a first position exists and
                // the page really differs. For example, the first selection records page 0
                // silently, and a later swipe from 0 to 2 calls onPageChanged(2).
                if (currentPosition != -1 && currentPosition != position) {
                    adapter.onPageChanged(position);
                }

                currentPosition = position;
                updatePageIndicator();
                AppMethodBeat.o(9451);
            }


        });

        Bundle extra_default_bundle = getIntent().getBundleExtra("extra_default_bundle");
        if (extra_default_bundle != null) {

            // Without this list the adapter keeps no items and the counter shows "0/0".
            List<AlbumItem> albumItemList = extra_default_bundle.getParcelableArrayList("state_selection");

            if (albumItemList != null) {

                //赋予list
                previewAdapter.setItems(albumItemList);
                previewAdapter.notifyDataSetChanged();

                //当前图片
                AlbumItem albumItem = getIntent().getParcelableExtra("extra_item");

                //找到图片的位置
                if (albumItem != null) {
                    // indexOf matches by equals(), and it returns -1 when the item is not in the
                    // list.
                    int inIndex = albumItemList.indexOf(albumItem);
                    //显示当前位置的图片
                    viewPager.setCurrentItem(inIndex, false);
                    // Recorded directly so that later swipes compare against the item jumped to
                    // here.
                    currentPosition = inIndex;
                }
            }

        }

        // Called again here to cover the case where the list or item extra is missing.
        updatePageIndicator();

        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(9507);
                finishWithComplete();
                AutoTrackerHelper.trackViewOnClick(v);
                AppMethodBeat.o(9507);
            }
        });
        AppMethodBeat.o(9623);
    }


    private void onNavigationClick(View view) {
        AppMethodBeat.i(9631);
        // The toolbar back item goes through onBackPressed, so it returns the same result as the
        // system back key.
        onBackPressed();
        AppMethodBeat.o(9631);
    }

    @Override
    public void onBackPressed() {
        AppMethodBeat.i(9625);
        Intent intent = new Intent();
        intent.putExtra("extra_result_bundle", selectionHolder.toBundle());
        // -1 marks a back exit; finishWithComplete sends 1 instead. Both use RESULT_OK, so callers
        // must read this extra to tell them apart.
        intent.putExtra("source_page", -1);
        setResult(Activity.RESULT_OK, intent);
        finish();
        AppMethodBeat.o(9625);
    }

    private void finishWithComplete() {
        AppMethodBeat.i(9627);
        Intent intent = new Intent();
        intent.putExtra("extra_result_bundle", selectionHolder.toBundle());
        intent.putExtra("source_page", 1);
        setResult(Activity.RESULT_OK, intent);
        finish();
        AppMethodBeat.o(9627);
    }

    private void updatePageIndicator() {
        AppMethodBeat.i(9629);
        PreviewPagerAdapter adapter = (PreviewPagerAdapter) viewPager.getAdapter();
        int count = adapter.getItemCount();
        // An empty adapter gives "0/0" instead of "1/0".
        if (count == 0) {
            pageCounter.setText("0/0");
            AppMethodBeat.o(9629);
            return;
        }
        // The pager index starts at 0, so the display adds 1; for example, index 2 of 5 items
        // shows "3/5".
        int current = viewPager.getCurrentItem() + 1;
        pageCounter.setText(current + "/" + count);
        AppMethodBeat.o(9629);
    }


    @Override
    protected boolean isImmersiveStatusBar() {
        return true;
    }

    @Override
    protected boolean isStatusBarDark() {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this,hasFocus);
    }
}
