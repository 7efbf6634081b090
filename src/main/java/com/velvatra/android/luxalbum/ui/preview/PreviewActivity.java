/*
 * Shows album images full screen in a pager, one per page, where the user can check or uncheck
 * each image, crop or edit the current one, and return the selection. With request code 23 it
 * pages through every item of the current album, which is read from a cursor, loading the album
 * list first when no album is set. With any other code it pages only through the selection passed
 * in the launch bundle. The SelectedCollection restored from that bundle holds the selection, and
 * the check view, the horizontal strip adapter and the next-step button mirror it; page changes,
 * toggles and crop results update all of them together. Results always return with result code 121
 * and a "source_page" extra of -1 for back and 1 for confirm.
 */
package com.velvatra.android.luxalbum.ui.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.android.luxalbum.R2;
import com.velvatra.android.luxalbum.crop.AlbumLoadCallback;
import com.velvatra.android.luxalbum.crop.CropHelper;
import com.velvatra.android.luxalbum.helper.AlbumConfig;
import com.velvatra.android.luxalbum.helper.EditType;
import com.velvatra.android.luxalbum.model.Album;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.ui.AlbumLoaderViewModel;
import com.velvatra.android.luxalbum.ui.PreviewDialog;
import com.velvatra.android.luxalbum.ui.crop.CropActivity;
import com.velvatra.android.luxalbum.ui.croppreview.CropPreViewImageActivity;
import com.velvatra.android.luxalbum.ui.paint.PaintActivity;
import com.velvatra.lux.utils.DensityUtils2;
import com.tg.imagepicker.main.imagepicker.utils.IncapableCause;
import com.velvatra.android.luxalbum.utils.UriUtils;
import com.velvatra.android.luxalbum.widget.CheckView;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.utils.ResourceUtilsKt;
import com.velvatra.lux.utils.StatusBarUtils;

import anim.SmoothInterpolator;
import app.log.Logger;
import resource.AlbumResIds;
import album.SelectedCollection;
import app.toast.ToastUtils;
import app.util4.CollectionUtils;
import app.util4.ScreenUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 照片预览 Activity
 */
public class PreviewActivity extends BaseAppCompatActivity implements ToolbarVisibilityListener {

    /**
     * 裁剪
     */
    public static final int REQUEST_CODE_CROP = 1;
    /**
     * Starts at -1, so the first page callback always refreshes the check view and the strip; it
     * is then set to the last pager position that was handled.
     */
    protected int currentPosition = -1;
    AlbumItemsViewModel viewModel;
    @BindView(R2.id.flBack)
    FrameLayout flBack;
    @BindView(R2.id.tvNextStep)
    TextView tvNextStep;
    @BindView(R2.id.tv_check)
    TextView tv_check;
    @BindView(R2.id.tv_crop)
    TextView tv_crop;
    @BindView(R2.id.rVSelectList)
    RecyclerView rVSelectList;
    @BindView(R2.id.mTopToolbar)
    FrameLayout mTopToolbar;
    @BindView(R2.id.mBottomToolbar)
    ConstraintLayout mBottomToolbar;
    @BindView(R2.id.viewCheckIcon)
    View viewCheckIcon;
    @BindView(R2.id.frCheckedView)
    LinearLayout frCheckedView;
    @BindView(R2.id.mCheckView)
    CheckView mCheckView;
    @BindView(R2.id.viewPager)
    ViewPager2 viewPager;
    private PreviewPagerAdapter pagerAdapter;
    /**
     * Copied from the config in setupToolbarViews; FULL_EDIT sends the crop button to
     * PaintActivity instead of CropActivity.
     */
    private EditType editType;
    /**
     * Read from the intent, with 23 when the extra is absent; showItems, toggleSelection and
     * refreshCheckState switch between whole-album and selection-only behaviour on it.
     */
    private int requestCode;
    private SelectedCollection selectionManager;
    private SelectedItemsAdapter selectedAdapter;
    /**
     * Ensures the jump to the launch item happens once, so later deliveries of items do not move
     * the pager back.
     */
    private boolean initialLoadDone;
    private boolean toolbarsHidden = false;
    /**
     * Copy of the last list given to showItems; strip clicks search it when the pager adapter has
     * no items.
     */
    private List<AlbumItem> items;
    private PreviewDialog loadingDialog;

    /**
     * The request code is used both as the startActivityForResult code and, through the extra, as
     * the mode switch read in initViews.
     */
    public static void startFromFragment(Fragment fragment, Bundle bundle, AlbumItem albumItem, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), PreviewActivity.class);
        intent.putExtra("extra_default_bundle", bundle);
        intent.putExtra("extra_item", albumItem);
        intent.putExtra("extra_request_code", requestCode);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startFromActivity(Activity activity, Bundle bundle, AlbumItem albumItem, int requestCode) {
        Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putExtra("extra_default_bundle", bundle);
        intent.putExtra("extra_item", albumItem);
        intent.putExtra("extra_request_code", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        // Requests a full-screen window while supplying the layout, which hides the status bar
        // during preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return AlbumResIds.AlbumLayouts.activity_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The enter animation runs only when the config enables animations; finish applies the
        // matching exit pair.
        if (AlbumConfig.getInstance().isAnimationEnabled()) {
            overridePendingTransition(AlbumResIds.AnimIds.preview_enter, AlbumResIds.AnimIds.preview_hold);
        }
        // Without an initialized config the screen closes right away.
        if (!AlbumConfig.getInstance().initialized) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so that the exit transition replaces the default one.
        if (AlbumConfig.getInstance().isAnimationEnabled()) {
            overridePendingTransition(AlbumResIds.AnimIds.preview_hold, AlbumResIds.AnimIds.preview_exit);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupToolbarViews();
        requestCode = getIntent().getIntExtra("extra_request_code", 23);
        ViewGroup.LayoutParams layoutParams = mTopToolbar.getLayoutParams();
        // Height is the status bar height plus 44dp, so the toolbar content sits below the status
        // bar area.
        layoutParams.height = StatusBarUtils.getStatusBarHeight((Context) this) + ScreenUtils.dpToPx(44.0F);
        mTopToolbar.setLayoutParams(layoutParams);
        viewModel = ViewModelProviders.of(this).get(AlbumItemsViewModel.class);
        items = new ArrayList<>();
        // The selection is restored from the launch bundle before the button label is computed, so
        // the count shown matches what the caller passed.
        selectionManager = new SelectedCollection(this);
        Bundle bundle = getIntent().getBundleExtra("extra_default_bundle");
        selectionManager.restore(bundle);
        updateNextStepButton();

        pagerAdapter = new PreviewPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // Refreshes the check view and the strip highlight only when the selected position differs
        // from currentPosition.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                PreviewPagerAdapter adapter = (PreviewPagerAdapter) viewPager.getAdapter();
                if (adapter != null && currentPosition != position) {
                    AlbumItem item = adapter.getItem(position);
                    refreshCheckState(item);
                    scrollSelectedListTo(item);
                }
                currentPosition = position;
            }
        });
        // Built before items are shown, because showItems calls scrollSelectedListTo, which reads
        // selectedAdapter.
        setupSelectedList();

        // Mode 23 with no current album first loads the album list; onAlbumLoaded then takes the
        // first album and queries its cursor.
        if (requestCode == 23) {
            if (AlbumConfig.getInstance().currentAlbum == null) {
                AlbumLoaderViewModel albumLoaderViewModel =
                        new ViewModelProvider(this).get(AlbumLoaderViewModel.class);
                albumLoaderViewModel.albums.observe(this, list -> onAlbumLoaded(list));
                albumLoaderViewModel.loadAlbums();
            } else {
                loadCursor();
            }
        } else {
            showItems(selectionManager.getItems());
        }
        // 裁剪模式下，用第一张已选图片更新配置
        if (AlbumConfig.getInstance().selectMode == AlbumConfig.MODE_CROP && selectionManager.getItems().size() > 0) {
            List<AlbumItem> list = selectionManager.getItems();
            AlbumConfig.getInstance().setFirstCropPath(UriUtils.getRealPathFromUri(getContentResolver(), list.get(0).getCropUri()));
        }
        setClickListeners();
    }

    /**
     * The first album in the loaded list becomes the current album for this and later previews.
     */
    private void onAlbumLoaded(List list) {
        AlbumConfig.getInstance().currentAlbum = (Album) list.get(0);
        loadCursor();
    }

    /**
     * Every cursor the LiveData delivers rebuilds the pager list through loadItemsFromCursor.
     */
    private void loadCursor() {
        viewModel.loadAlbum(AlbumConfig.getInstance().currentAlbum);
        viewModel.cursorLiveData.observe(this, cursor -> loadItemsFromCursor(cursor));
    }

    private void setupToolbarViews() {
        editType = AlbumConfig.getInstance().editType;
        // FULL_EDIT labels the button "编辑" with the send background; other types show "裁剪" with
        // the done background.
        if (EditType.FULL_EDIT == editType) {
            tv_crop.setText("编辑");
            tvNextStep.setBackgroundResource(AlbumResIds.DrawableIds.bg_send_button);
        } else {
            tvNextStep.setBackgroundResource(AlbumResIds.DrawableIds.bg_done_button);
            tv_crop.setText("裁剪");
        }
        viewCheckIcon.setSelected(false);
        // The original-image toggle row is shown only when originalEnabled is set.
        frCheckedView.setVisibility(!AlbumConfig.getInstance().originalEnabled ? View.GONE : View.VISIBLE);
        frCheckedView.setOnClickListener(view -> toggleCheckIcon(view));
    }

    private void toggleCheckIcon(View v) {
        viewCheckIcon.setSelected(!viewCheckIcon.isSelected());
    }

    /**
     * Replaces each selected row with the stored selected instance, so crop URIs and flags set
     * earlier survive a reload. A selected row whose stored copy cannot be found is left out. A
     * closed cursor is logged and skipped, and the cursor is closed after its rows are read.
     */
    private void loadItemsFromCursor(Cursor cursor) {
        if (cursor != null) {
            if (cursor.isClosed()) {
                Logger.error("PreviewActivity handleAlbumData cursor isClosed");
                return;
            }
            List<AlbumItem> albumItems = new ArrayList<>();
            while (cursor.moveToNext()) {
                AlbumItem item = AlbumItem.valueOf(cursor);
                if (selectionManager.isSelected(item)) {
                    if (selectionManager.findSelected(item) != null) {
                        albumItems.add(selectionManager.findSelected(item));
                    }
                } else {
                    albumItems.add(item);
                }
            }
            showItems(albumItems);
            cursor.close();
        }
    }

    /**
     * An empty list returns early, leaving the pager unchanged. On the first call the pager jumps
     * without animation to the launch item, matched by id; for example, a launch item with id 42
     * at index 3 opens page 3, and index 0 is used when no id matches.
     */
    private void showItems(List<AlbumItem> arrayList) {
        if (arrayList.isEmpty()) {
            return;
        }
        items.clear();
        items.addAll(arrayList);
        if (requestCode == 23) {
            // In mode 23 the pager shows the given list; otherwise it shows the "state_selection"
            // list from the launch bundle.
            pagerAdapter.setItems(arrayList);
            pagerAdapter.notifyDataSetChanged();
        } else {
            Bundle bundle = getIntent().getBundleExtra("extra_default_bundle");
            List selectedItems = bundle.getParcelableArrayList("state_selection");
            pagerAdapter.setItems(selectedItems);
            pagerAdapter.notifyDataSetChanged();
        }

        if (!initialLoadDone) {
            initialLoadDone = true;
            AlbumItem item = getIntent().getParcelableExtra("extra_item");
            int index = 0;
            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i).id == item.id) {
                    index = i;
                    break;
                }
            }
            viewPager.setCurrentItem(index, false);
            currentPosition = index;
            refreshCheckState(item);
            scrollSelectedListTo(item);
        }
    }


    private void setClickListeners() {
        mCheckView.setOnClickListener(view -> onCheckViewClick(view));
        flBack.setOnClickListener(view -> onBackClick(view));
        tv_crop.setOnClickListener(view -> onCropClick(view));
        tvNextStep.setOnClickListener(view -> onNavigationClick(view));

        // setOnClickListener makes a view clickable even with a null listener, so taps on the
        // toolbars are consumed instead of reaching the page beneath.
        mTopToolbar.setOnClickListener(null);
        mBottomToolbar.setOnClickListener(null);
    }

    private void onCheckViewClick(View view) {
        AlbumItem albumItem = pagerAdapter.getItem(viewPager.getCurrentItem());
        // Passing true allows an already checked item to be unchecked.
        toggleSelection(albumItem, true);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Opens the editor only for an item already in the strip or one that passes the selectable
     * check. The check hands any refusal cause to handleCause. The result returns under
     * REQUEST_CODE_CROP.
     */
    private void onCropClick(View view) {
        AlbumItem albumItem = pagerAdapter.getItem(viewPager.getCurrentItem());
        if (selectedAdapter.getData().contains(albumItem)
                || (isSelectable(albumItem))) {

            Intent intent = new Intent(this, CropActivity.class);
            if (EditType.FULL_EDIT == editType) {
                intent = new Intent(this, PaintActivity.class);
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("input_albumitem", albumItem);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CODE_CROP);
        }
    }

    /**
     * In crop mode, all selected items are cropped with a config built from the selection count
     * while a dialog is shown. The cropped list then replaces the selection, and the crop preview
     * opens on its first item under request 27. Other modes finish with source 1.
     */
    private void onNavigationClick(View view) {
        if (AlbumConfig.getInstance().selectMode == AlbumConfig.MODE_CROP) {
            loadingDialog = PreviewDialog.Factory.newInstance();
            loadingDialog.show(getSupportFragmentManager());

            CropHelper.crop(EnvironmentService.getInstance().getContext(), (ArrayList) selectionManager.getItems(),
                    CropHelper.buildCropConfig(EnvironmentService.getInstance().getContext(), selectionManager.count()),
                    new AlbumLoadCallback() {
                @Override
                public void onLoaded(ArrayList<AlbumItem> list) {
                    if (loadingDialog != null && loadingDialog.isVisible()) {
                        loadingDialog.dismiss();
                    }
                    selectionManager.setItems(list, 0);
                    CropPreViewImageActivity.start(PreviewActivity.this, selectionManager.toBundle(), list.get(0), 27);
                }

                @Override
                public void onError(Exception e) {
                }
            });
        } else {
            finishWithResult(1, selectionManager.toBundle());
        }
    }

    /**
     * A null item or an empty path shows the "文件不存在" toast and changes nothing. In mode 23 an
     * unselected, selectable item is added, and a selected one is removed only when needCheckMax
     * is true. In other modes the strip keeps every launch item and toggling flips its gray flag
     * instead of removing the row; an item not in the strip is ignored. With needCheckMax false,
     * as from a crop result, nothing is ever deselected.
     */
    private void toggleSelection(AlbumItem item, boolean needCheckMax) {
        if (item == null || TextUtils.isEmpty(item.path)) {
            ToastUtils.showShortToast("文件不存在");
            return;
        }

        if (requestCode == 23) {
            if (!selectionManager.isSelected(item)) {
                if (isSelectable(item)) {
                    selectionManager.add(item);
                    mCheckView.setChecked(true);
                    updateSelection(item);
                }
            } else {
                if (needCheckMax) {
                    selectionManager.remove(item);
                    mCheckView.setChecked(false);
                    updateSelection(item);
                }
            }
        } else {
            int find = selectedAdapter.getData().indexOf(item);
            if (find > -1) {
                if (selectedAdapter.getData().get(find).gray) {
                    selectionManager.add(item);
                    mCheckView.setChecked(true);
                    selectedAdapter.getData().get(find).gray = false;
                } else {
                    if (needCheckMax) {
                        selectionManager.remove(item);
                        mCheckView.setChecked(false);
                        selectedAdapter.getData().get(find).gray = true;
                    }
                }
            }
            updateNextStepButton();
            scrollSelectedListTo(item);
        }

        // 裁剪模式下，用第一张已选图片更新配置
        if (AlbumConfig.getInstance().selectMode == AlbumConfig.MODE_CROP) {
            List<AlbumItem> list = selectionManager.getItems();
            if (list.size() > 0) {
                AlbumConfig.getInstance().setFirstCropPath(UriUtils.getRealPathFromUri(getContentResolver(), list.get(0).getCropUri()));
            }
        }
    }


    /**
     * Returns early while views or the selection are not built yet. For example, 3 selected items
     * outside crop mode and not FULL_EDIT give "完成(3)" with the button enabled, while 0 gives
     * "完成(0)" with the button disabled. The strip is hidden whenever nothing is selected.
     */
    private void updateNextStepButton() {
        if (tvNextStep == null || selectionManager == null) {
            return;
        }
        int selectedCount = selectionManager.count();
        if (selectedCount > 0) {
            if (AlbumConfig.getInstance().selectMode == AlbumConfig.MODE_CROP) {
                tvNextStep.setText("下一步");
            } else {
                if (AlbumConfig.getInstance().editType == EditType.FULL_EDIT) {
                    tvNextStep.setText(ResourceUtilsKt.formatString(AlbumResIds.StringIds.send_count_format,
                            selectionManager.count(), AlbumConfig.getInstance().maxSelectable));
                } else {
                    tvNextStep.setText("完成(" + selectionManager.count() + ")");
                }
            }
            tvNextStep.setEnabled(true);
        } else {
            if (AlbumConfig.getInstance().selectMode == AlbumConfig.MODE_CROP) {
                tvNextStep.setText("下一步");
            } else {
                if (AlbumConfig.getInstance().editType == EditType.FULL_EDIT) {
                    tvNextStep.setText("发送");
                } else {
                    tvNextStep.setText("完成(0)");
                }
            }
            tvNextStep.setEnabled(false);
        }
        rVSelectList.setVisibility(selectionManager.count() <= 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * checkSelectable returns null when the item may be added; any non-null cause is passed to
     * handleCause before false is returned.
     */
    private boolean isSelectable(AlbumItem item) {
        IncapableCause cause = selectionManager.checkSelectable(item);
        IncapableCause.handleCause(this, cause);
        return cause == null;
    }

    /**
     * No strip is built when the launch bundle or its "state_selection" list is missing.
     */
    private void setupSelectedList() {
        Bundle bundle = getIntent().getBundleExtra("extra_default_bundle");
        if (bundle == null) {
            return;
        }
        List selectedItems = bundle.getParcelableArrayList("state_selection");
        if (selectedItems == null) {
            return;
        }

        selectedAdapter = new SelectedItemsAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rVSelectList.setLayoutManager(linearLayoutManager);
        rVSelectList.setAdapter(selectedAdapter);
        rVSelectList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                int index = parent.getChildAdapterPosition(view);
                // The first cell gets a 16dp left gap and the others 12dp; the cell whose index is
                // the last of the list captured here also gets a 16dp right gap.
                outRect.left = index == 0 ? DensityUtils2.dp2px(16.0F) : DensityUtils2.dp2px(12.0F);
                if (index == selectedItems.size() - 1) {
                    outRect.right = DensityUtils2.dp2px(16.0F);
                }
            }
        });

        selectedAdapter.setNewData(selectedItems);
        updateEventBus(selectedItems.size() > 0);
        selectedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Jumps the pager to the tapped strip item, searching the pager list and falling
                // back to items; an item not found there shows "不在当前相册".
                AlbumItem selectedItem = (AlbumItem) selectedAdapter.getItem(position);
                List<AlbumItem> list = pagerAdapter.getItems();
                if (CollectionUtils.isCollectionEmpty(list)) {
                    list = items;
                }
                if (selectedItem == null || CollectionUtils.isCollectionEmpty(list)) {
                    return;
                }
                int index = list.indexOf(selectedItem);
                if (index >= 0) {
                    viewPager.setCurrentItem(index, false);
                    currentPosition = index;
                } else {
                    ToastUtils.showShortToast("不在当前相册");
                }
            }
        });
    }

    /**
     * Used in mode 23, where the strip lists exactly the selected items: an item already in the
     * strip is removed, and any other item goes to setSelectedItem. Strip visibility follows the
     * list size after that change.
     */
    private void updateSelection(AlbumItem item) {
        List<AlbumItem> selectedItems = selectedAdapter.getData();
        if (selectedItems != null) {
            int index = selectedItems.indexOf(item);
            if (index > -1) {
                selectedAdapter.remove(index);
            } else {
                selectedAdapter.setSelectedItem(item);
            }
            updateEventBus(selectedItems.size() > 0);
        }

        updateNextStepButton();
        scrollSelectedListTo(item);
    }

    private void updateEventBus(boolean canApply) {
        // Only shows or hides the strip.
        rVSelectList.setVisibility(canApply ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing while the strip is empty; otherwise it highlights the item and scrolls only
     * when the item is in the strip.
     */
    private void scrollSelectedListTo(AlbumItem item) {
        List<AlbumItem> selectedItems = selectedAdapter.getData();
        if (CollectionUtils.isCollectionEmpty(selectedItems)) {
            return;
        }
        int index = selectedItems.indexOf(item);
        selectedAdapter.setSelectedItem(item);
        selectedAdapter.notifyDataSetChanged();
        if (index > -1 && index < selectedItems.size()) {
            rVSelectList.smoothScrollToPosition(Math.max(index, 0));
        }
    }

    /**
     * In mode 23 an unchecked item's check view is disabled once the selection is full, while a
     * checked item stays enabled so it can be unchecked. Other modes only mirror the checked
     * state.
     */
    private void refreshCheckState(AlbumItem item) {
        if (requestCode == 23) {
            boolean selected = selectionManager.isSelected(item);
            mCheckView.setChecked(selected);
            if (selected) {
                mCheckView.setEnabled(true);
            } else {
                mCheckView.setEnabled(!selectionManager.isFull());
            }
        } else {
            boolean selected = selectionManager.isSelected(item);
            mCheckView.setChecked(selected);
        }
    }

    @Override
    public void onPhotoTap() {
        if (toolbarsHidden) {
            mTopToolbar.animate().setInterpolator(new SmoothInterpolator())
                    .translationYBy(mTopToolbar.getMeasuredHeight()).start();
            mBottomToolbar.animate().setInterpolator(new SmoothInterpolator())
                    .translationYBy(-mBottomToolbar.getMeasuredHeight()).start();
        } else {
            mTopToolbar.animate().setInterpolator(new SmoothInterpolator())
                    .translationYBy(-mTopToolbar.getMeasuredHeight()).start();
            mBottomToolbar.animate().setInterpolator(new SmoothInterpolator())
                    .translationYBy(mBottomToolbar.getMeasuredHeight()).start();
        }
        toolbarsHidden = !toolbarsHidden;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The selection is written before super so that it is part of the saved state.
        selectionManager.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Sets the result with source -1; finishWithResult already calls finish before
        // super.onBackPressed runs.
        finishWithResult(-1, selectionManager.toBundle());
        super.onBackPressed();
    }

    /**
     * The result code is always 121; the resultCode argument travels in the "source_page" extra
     * instead.
     */
    protected void finishWithResult(int resultCode, Bundle result) {
        Intent intent = new Intent();
        intent.putExtra("extra_result_bundle", result);
        intent.putExtra("source_page", resultCode);
        setResult(121, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results from the editor or the crop preview are handled.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CODE_CROP && data != null) {
            handleCropResult(data);
        }

        if (requestCode == 27) {
            // A crop preview that confirmed (source 1) is passed straight through to this screen's
            // caller. Any other source merges the returned selection and collection type, which
            // defaults to 0, and redraws both adapters.
            if (data.getIntExtra("source_page", -1) == 1) {
                finishWithResult(data.getIntExtra("source_page", -1), data.getBundleExtra("extra_result_bundle"));
            } else {
                Bundle bundle = data.getBundleExtra("extra_result_bundle");
                ArrayList selectedItems = bundle.getParcelableArrayList("state_selection");
                int collectionType = bundle.getInt("state_collection_type", 0);
                if (selectedItems != null) {
                    selectionManager.setItems(selectedItems, collectionType);
                }
                selectedAdapter.notifyDataSetChanged();
                pagerAdapter.notifyDataSetChanged();
            }

        }

    }

    /**
     * Writes "output_uri" onto the strip copy of the current item and onto the pager item, then
     * redraws that page. toggleSelection with false then selects the item in mode 23 or clears its
     * gray flag otherwise. Finally the selection is reset to the strip entries that are not gray,
     * for example strip [A gray, B, C] gives [B, C]; when every entry is gray the selection is
     * left unchanged.
     */
    private void handleCropResult(Intent data) {
        Uri uri = data.getParcelableExtra("output_uri");
        AlbumItem item = pagerAdapter.getItem(viewPager.getCurrentItem());
        if (item == null) {
            return;
        }
        List<AlbumItem> selectedItems = selectedAdapter.getData();

        if (!CollectionUtils.isCollectionEmpty(selectedItems)) {
            int index = selectedItems.indexOf(item);
            if (index > -1) {
                AlbumItem currentItem = (AlbumItem) selectedAdapter.getItem(index);
                if (currentItem != null) {
                    currentItem.cropUri = uri;
                    selectedAdapter.setSelectedItem(currentItem);
                    selectedAdapter.notifyDataSetChanged();
                }
            }
        }

        item.cropUri = uri;
        pagerAdapter.notifyItemChanged(viewPager.getCurrentItem());
        viewPager.setCurrentItem(viewPager.getCurrentItem());

        //清除gray状态
        toggleSelection(item, false);
        List<AlbumItem> filterItems = new ArrayList<>();
        filterItems.addAll(selectedAdapter.getData());
        Iterator<AlbumItem> iterator = filterItems.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().gray) {
                iterator.remove();
            }
        }
        if (!CollectionUtils.isCollectionEmpty(filterItems)) {
            selectionManager.setItems(filterItems, SelectedCollection.COLLECTION_IMAGE);
        }

    }

    @Override
    protected boolean isImmersiveStatusBar() {
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

}
