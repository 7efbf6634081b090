/*
 * Shows album items full screen in a swipeable pager. From there the user can toggle each item's
 * selection, crop the current item and jump between selected items through a thumbnail strip.
 * initViews restores the selection from the "extra_default_bundle" extra, builds both adapters and
 * asks the view model to load an album. Each cursor it delivers passes through handleAlbumData,
 * which fills the pager and, on the first non-empty load only, jumps to the "extra_item" entry.
 * Selection state lives in selectionManager, which feeds the result bundle, and is mirrored in
 * checkView and the thumbnail strip, so the methods below update all three together. Leaving by
 * back or by the next button always returns RESULT_OK with the current selection.
 */
package com.tg.imagepicker.main.imagepicker.ui.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.tg.imagepicker.main.imagepicker.helper.PickerConfig;
import com.velvatra.android.luxalbum.model.Album;
import com.tg.imagepicker.main.imagepicker.model.AlbumItem;
import com.tg.imagepicker.main.imagepicker.ui.crop.CropActivity;
import com.tg.imagepicker.main.imagepicker.utils.IncapableCause;
import com.tg.imagepicker.main.imagepicker.widget.CheckView;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.utils.StatusBarUtils;

import anim.SmoothInterpolator;
import app.log.Logger;
import resources.ResourceIds;
import id.ExtraBundleProvider;
import app.toast.ToastUtils;
import app.util4.CollectionUtils;
import app.util4.ScreenUtils;
import app.util4.TouchAreaUtils;

import java.util.ArrayList;
import java.util.List;

public class PreviewActivity extends BaseAppCompatActivity implements FullScreenListener {
    /**
     * Intent extra key for the apply result.
     */
    public static final String EXTRA_RESULT_APPLY = "extra_result_apply";
    /**
     * Intent extra key for the original enable state.
     */
    public static final String EXTRA_RESULT_ORIGINAL_ENABLE = "extra_result_original_enable";
    public static final String CHECK_STATE_KEY = "checkState";
    public static final String CURRENT_POSITION_KEY = "currentposition";
    /**
     * Request code for CropActivity; onActivityResult routes results carrying it to
     * handleCropResult.
     */
    public static final int REQUEST_CODE_CROP = 1;

    private static final String TAG = "SampleCropImage";


    ViewPager2 viewPager;
    /**
     * Title bar; its height is set in initViews and toggleFullScreen slides it by its measured
     * height.
     */
    FrameLayout container;
    ConstraintLayout bottomBar;
    RecyclerView thumbnailList;
    CheckView checkView;
    ImageView backButton;
    ImageView editButton;
    TextView editLabel;
    TextView nextButton;

    AlbumViewModel albumViewModel;
    /**
     * Stays -1 until the pager is first positioned, which lets onPageSelected skip the check-state
     * refresh for that first programmatic page change.
     */
    protected int currentIndex = -1;
    /**
     * Ensures the jump to the launch item happens once; later cursor deliveries only replace the
     * pager data.
     */
    private boolean initialized;
    /**
     * Copy of the last non-empty album list, used by thumbnail taps when the pager adapter's list
     * is empty.
     */
    private List<AlbumItem> albumItems;
    /**
     * Holds the current selection; its toBundle output is the result and saveState keeps it across
     * recreation.
     */
    private ExtraBundleProvider selectionManager;
    private PickerConfig pickerConfig;
    private PreviewThumbAdapter selectedAdapter;
    private PreviewPagerAdapter pagerAdapter;
    /**
     * Read in onCreate and passed back unchanged in the result under "sourceType".
     */
    private String sourceType;

    /**
     * Passes no album extra, so initViews falls back to PickerConfig's selectedAlbum for the items
     * to page through.
     */
    public static void start(Activity activity, Bundle bundle, AlbumItem selectedItem, int requestCode) {
        Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putExtra("extra_default_bundle", bundle);
        intent.putExtra("extra_item", selectedItem);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForAlbum(Fragment fragment, Bundle bundle, AlbumItem selectedItem, int requestCode, Album currentAlbum) {
        Intent intent = new Intent(fragment.getActivity(), PreviewActivity.class);
        intent.putExtra("extra_default_bundle", bundle);
        intent.putExtra("extra_item", selectedItem);
        intent.putExtra("extra_album", currentAlbum);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as startForAlbum, plus a source tag that finishWithResult hands back to the caller.
     */
    public static void startForAlbumWithSource(Fragment fragment, Bundle bundle, AlbumItem selectedItem, int requestCode, Album currentAlbum, String sourceType) {
        Intent intent = new Intent(fragment.getActivity(), PreviewActivity.class);
        intent.putExtra("extra_default_bundle", bundle);
        intent.putExtra("extra_item", selectedItem);
        intent.putExtra("extra_album", currentAlbum);
        //来源
        intent.putExtra("sourceType", sourceType);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        // Sets the window's full-screen flag while the layout id is being supplied.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return ResourceIds.LayoutRes.activity_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When preview is disabled in the picker config, the activity finishes at once.
        if (!PickerConfig.getInstance().previewEnabled) {
            finish();
        }
        if (null != getIntent()) {
            sourceType = getIntent().getStringExtra("sourceType");
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        //initViews
        viewPager = findViewById(ResourceIds.IdRes.view_pager);
        container = findViewById(ResourceIds.IdRes.title_bar);
        bottomBar = findViewById(ResourceIds.IdRes.bottom_bar);
        thumbnailList = findViewById(ResourceIds.IdRes.thumbnail_list);
        checkView = findViewById(ResourceIds.IdRes.check_view);
        backButton = findViewById(ResourceIds.IdRes.back_button);
        editButton = findViewById(ResourceIds.IdRes.edit_button);
        editLabel = findViewById(ResourceIds.IdRes.edit_label);
        nextButton = findViewById(ResourceIds.IdRes.next_button);

        // onEditClick returns early unless the edit button is selected, so this selected state is
        // what turns editing on.
        editButton.setSelected(true);
        editLabel.setEnabled(true);

        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        // The activity reports an immersive status bar, so the title bar is made as tall as the
        // status bar plus 44dp to keep its content below it.
        layoutParams.height = StatusBarUtils.getStatusBarHeight((Context) this) + DensityUtils2.dp2px(44f);
        container.setLayoutParams(layoutParams);
        // Widens the back button's touch area by 10dp, converted to pixels, on each side for an
        // easier tap.
        TouchAreaUtils.expandTouchArea(backButton, DensityUtils2.dp2px(10f));
        //viewModel
        albumViewModel = ViewModelProviders.of(this).get(AlbumViewModel.class);
        albumItems = new ArrayList<>();
        selectionManager = new ExtraBundleProvider(this);

        pickerConfig = PickerConfig.getInstance();
        checkView.setCountable(pickerConfig.isCountable());
        Bundle bundle = getIntent().getBundleExtra("extra_default_bundle");
        // Restores any selection carried in by the caller, so the label set just after reflects
        // that count before any user action.
        selectionManager.initialize(bundle);
        updateNextButton();

        pagerAdapter = new PreviewPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // Keeps one neighbouring page on each side alive for smoother swipes.
        viewPager.setOffscreenPageLimit(1);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                PreviewActivity.this.onPageSelected(position);
            }
        });

        // Creates the thumbnail adapter that scrollToItem and updateSelection read, so it runs
        // before album data can arrive through the observer below.
        setupSelectedList();

        Album currentAlbum = null;

        // The album comes from the intent extra first and from PickerConfig otherwise; with
        // neither, nothing is loaded and the pager stays empty.
        Parcelable parcelableExtra = getIntent().getParcelableExtra("extra_album");
        if (parcelableExtra instanceof Album) {
            currentAlbum = (Album) parcelableExtra;
        }

        if (currentAlbum == null) {
            currentAlbum = PickerConfig.getInstance().selectedAlbum;
        }

        if (currentAlbum != null) {
            albumViewModel.loadAlbum(currentAlbum);
        }

        albumViewModel.albumCursor.observe(this, this::handleAlbumData);

        bindClickListeners();
    }

    /**
     * Turns a delivered cursor into AlbumItems, hands them to showAlbumItems and closes the
     * cursor; a null or already closed cursor is ignored.
     */
    private void handleAlbumData(Cursor cursor) {
        if (cursor == null) {
            return;
        }

        if (cursor.isClosed()) {
            Logger.log("PreviewActivity handleAlbumData cursor isClosed");
            return;
        }

        List<AlbumItem> newItems = new ArrayList<>();
        while (cursor.moveToNext()) {
            AlbumItem item = AlbumItem.valueOf(cursor);
            newItems.add(item);
        }

        //相同id的图片使用已选图片的path
        List<AlbumItem> selectionItemList = selectionManager.asList();
        if (!CollectionUtils.isCollectionEmpty(newItems) && !CollectionUtils.isCollectionEmpty(selectionItemList)) {
            for (int i = 0; i < newItems.size(); i++) {
                AlbumItem albumItem = newItems.get(i);
                for (AlbumItem selectedItem : selectionItemList) {
                    if (albumItem.id == selectedItem.id) {
                        albumItem.path = selectedItem.path;
                    }
                }
            }
        }

        showAlbumItems(newItems);
        cursor.close();
    }

    /**
     * An empty list is ignored, which leaves the previous pager contents in place.
     */
    private void showAlbumItems(List<AlbumItem> items) {
        if (items.isEmpty()) {
            return;
        }

        albumItems.clear();
        albumItems.addAll(items);
        pagerAdapter.setItems(items);

        if (!initialized) {
            initialized = true;
            AlbumItem selectedItem = getIntent().getParcelableExtra("extra_item");
            // Locates the launch item by equals against the parceled copy from the intent; when it
            // is not in this album, that is only logged.
            int index = items.indexOf(selectedItem);
            if (index < 0) {
                Logger.log("发布动态，预览图片，不再该相册内：index is: " + index);
            }

            // Positions the pager without animation, then sets the check view and the strip
            // highlight for the launch item directly, because onPageSelected skips that work while
            // currentIndex is still -1.
            viewPager.setCurrentItem(index, false);
            currentIndex = index;
            updateCheckState(selectedItem);
            scrollToItem(selectedItem);
        }
    }

    private void bindClickListeners() {
        checkView.setOnClickListener(this::onCheckClick);
        backButton.setOnClickListener(this::onBackClick);
        editButton.setOnClickListener(this::onEditClick);
        editLabel.setOnClickListener(this::onEditLabelClick);
        nextButton.setOnClickListener(this::onNavigationClick);


        // Passing null still makes both bars clickable, so they consume taps instead of letting
        // them reach views beneath.
        container.setOnClickListener(null);
        bottomBar.setOnClickListener(null);
    }

    /**
     * Toggles the item on the visible page: a selected item is removed and its thumbnail dropped
     * via updateSelection, while an unselected one goes through selectItem and its canSelect
     * check.
     */
    private void onCheckClick(View view) {
        AlbumItem item = pagerAdapter.getItem(viewPager.getCurrentItem());
        if (selectionManager.isSelected(item)) {
            selectionManager.remove(item);
            if (pickerConfig.isCountable()) {
                checkView.setCheckedNum(Integer.MIN_VALUE);
            } else {
                checkView.setChecked(false);
            }
            updateSelection(item);
        } else {
            selectItem(item);
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Opens CropActivity on the current item's path when the item is already in the thumbnail
     * strip or can still be selected; canSelect reports the reason when it cannot.
     */
    private void onEditClick(View view) {
        if (!editButton.isSelected()) {
            return;
        }
        AlbumItem item = pagerAdapter.getItem(viewPager.getCurrentItem());
        if (selectedAdapter.getData().contains(item) || canSelect(item)) {
            Intent intent = new Intent(this, CropActivity.class);
            Bundle arguments = new Bundle();
            arguments.putString("input_uri", item.path);
            intent.putExtras(arguments);
            startActivityForResult(intent, REQUEST_CODE_CROP);
        }
    }

    private void onEditLabelClick(View view) {
        // Routes label taps through the button so the same selected-state guard applies.
        editButton.performClick();
    }

    private void onNavigationClick(View view) {


        // Returns 1 as "source_page"; the back path returns -1, letting the caller tell the two
        // exits apart.
        finishWithResult(1);
    }


    //region ------------选中状态的相关业务逻辑---------------------------------

    /**
     * 选择Item
     */
    private void selectItem(AlbumItem item) {

        // Adds the item only when canSelect finds no blocking cause; countable mode then shows the
        // item's position in the selection.
        if (canSelect(item)) {
            //未选中分支
            selectionManager.add(item);
            if (pickerConfig.isCountable()) {
                checkView.setCheckedNum(selectionManager.getSelectedNum(item));
            } else {
                checkView.setChecked(true);
            }
            updateSelection(item);
        }
    }

    /**
     * 更新下一步按钮的状态
     */
    private void updateNextButton() {
        // Returns quietly if the button or manager does not exist yet.
        if (nextButton == null || selectionManager == null) {
            return;
        }
        // Switches between the next-step label and the skip label depending on whether anything is
        // selected.
        if (selectionManager.count() > 0) {
            nextButton.setText("下一步");
        } else {
            nextButton.setText("跳过");
        }
    }

    /**
     * 判断该项能否被选中
     */
    private boolean canSelect(AlbumItem item) {

        // A null cause means the item may be selected; handleCause gets the cause either way, so
        // any refusal is reported to the user here.
        IncapableCause cause = selectionManager.getIncapableCause(item);
        IncapableCause.handleCause(this, cause);

        return cause == null;
    }

    /**
     * 设置适配器
     */
    private void setupSelectedList() {
        // Builds the strip from the "state_selection" list in the default bundle; when the bundle
        // or the list is missing, selectedAdapter is never created.
        Bundle args = getIntent().getBundleExtra("extra_default_bundle");
        if (args == null) {
            return;
        }
        List<AlbumItem> selected = args.getParcelableArrayList("state_selection");
        if (selected == null) {
            return;
        }
        selectedAdapter = new PreviewThumbAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);

        thumbnailList.setLayoutManager(manager);
        thumbnailList.setAdapter(selectedAdapter);
        thumbnailList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                int index = parent.getChildAdapterPosition(view);
                // The first thumbnail gets a 15dp left offset and each later one gets 10dp.
                outRect.left = DensityUtils2.dp2px(index == 0 ? 15f : 10f);
            }
        });
        selectedAdapter.setNewData(selected);

        updateEventBus(selected.size() > 0);
        // A thumbnail tap moves the pager to the same item, found by equals in the pager's list or
        // in albumItems; an item outside the current album only shows a toast.
        selectedAdapter.setOnItemClickListener((adapter, view, position) -> {
            AlbumItem albumItem = selectedAdapter.getItem(position);
            List<AlbumItem> items = pagerAdapter.getItems();
            if (CollectionUtils.isCollectionEmpty(items)) {
                items = albumItems;
            }

            if (albumItem != null && !CollectionUtils.isCollectionEmpty(items)) {
                int index = items.indexOf(albumItem);
                if (index >= 0) {
                    viewPager.setCurrentItem(index, false);
                    currentIndex = index;
                } else {
                    ToastUtils.showShortToast("不在当前相册");
                }
            }
        });
    }

    /**
     * 更新选中状态
     */
    private void onPageSelected(int index) {
        // Refreshes the check view and the strip highlight only after the first positioning and
        // only on an actual page change. For example, swiping from page 5 to page 6 refreshes for
        // item 6, while the first callback after loading, seen with currentIndex -1, only records
        // the index.
        PreviewPagerAdapter adapter = (PreviewPagerAdapter) viewPager.getAdapter();
        if (adapter != null && currentIndex != -1 && currentIndex != index) {
            AlbumItem item = adapter.getItem(index);
            updateCheckState(item);
            scrollToItem(item);
        }
        currentIndex = index;
    }

    /**
     * 更新数据集
     */
    private void updateSelection(AlbumItem newSelection) {
        // An item already in the strip is removed from it, which happens after a deselect;
        // otherwise the item only becomes the highlighted one.
        List<AlbumItem> items = selectedAdapter.getData();
        if (items != null) {
            int position = items.indexOf(newSelection);
            if (position > -1) {
                selectedAdapter.remove(position);
            } else {
                selectedAdapter.setSelectedItem(newSelection);
            }
            // Strip visibility follows the list size after any removal.
            updateEventBus(items.size() > 0);
        }
        updateNextButton();
        scrollToItem(newSelection);
    }

    /**
     * 有已选图片时显示缩略图列表，并调整编辑按钮的上边距
     */
    private void updateEventBus(boolean notEmpty) {
        // Shows the strip and gives the edit button a 35dp top margin when anything is selected;
        // otherwise the strip is gone and the margin is 20dp.
        thumbnailList.setVisibility(notEmpty ? View.VISIBLE : View.GONE);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) editButton.getLayoutParams();
        layoutParams.topMargin = ScreenUtils.dpToPx((float) (notEmpty ? 35 : 20));
        editButton.setLayoutParams(layoutParams);
    }

    /**
     * 在缩略图列表中标记该项并滚动到该项
     */
    private void scrollToItem(AlbumItem item) {
        // Does nothing for an empty strip; otherwise it highlights the item, redraws every row and
        // scrolls only when the item is actually in the list.
        List<AlbumItem> items = selectedAdapter.getData();
        if (CollectionUtils.isCollectionEmpty(items)) {
            return;
        }
        int index = items.indexOf(item);
        selectedAdapter.setSelectedItem(item);
        selectedAdapter.notifyDataSetChanged();
        if (index > -1 && index < items.size()) {
            thumbnailList.scrollToPosition(Math.max(index, 0));
        }
    }

    //选中按钮的UI状态
    private void updateCheckState(AlbumItem item) {
        // In either mode, an unselected item's check view is disabled once the selection is full,
        // while a selected item stays enabled so it can still be unchecked.
        if (pickerConfig.isCountable()) {
            int checkNum = selectionManager.getSelectedNum(item);
            checkView.setCheckedNum(checkNum);
            if (checkNum > 0) {
                checkView.setEnabled(true);
            } else {
                checkView.setEnabled(!selectionManager.isFull());
            }
        } else {
            boolean checked = selectionManager.isSelected(item);
            checkView.setChecked(checked);
            if (checked) {
                checkView.setEnabled(true);
            } else {
                checkView.setEnabled(!selectionManager.isFull());
            }
        }
    }


    //endregion

    //预览大图，点击显示隐藏标题bar和底部bar
    private boolean fullScreen = false;

    @Override
    public void toggleFullScreen() {
        // Slides both bars by their measured heights through relative translations, so successive
        // calls alternate: hiding moves the title bar up and the bottom bar down, and showing
        // reverses both.
        if (fullScreen) {
            container.animate()
                    .setInterpolator(new SmoothInterpolator())
                    .translationYBy(container.getMeasuredHeight()).start();
            bottomBar.animate().setInterpolator(new SmoothInterpolator())
                    .translationYBy(-bottomBar.getMeasuredHeight()).start();
        } else {
            container.animate()
                    .setInterpolator(new SmoothInterpolator())
                    .translationYBy(-container.getMeasuredHeight()).start();
            bottomBar.animate().setInterpolator(new SmoothInterpolator())
                    .translationYBy(bottomBar.getMeasuredHeight()).start();
        }
        fullScreen = !fullScreen;
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Stores the selection in the outgoing state before the base class saves its own state.
        selectionManager.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // The back button also hands back the selection, with -1 as "source_page".
        finishWithResult(-1);
        super.onBackPressed();
    }

    /**
     * Always reports RESULT_OK with the selection bundle, the exit marker and the source tag, then
     * finishes.
     */
    protected void finishWithResult(int skip) {
        Intent intent = new Intent();
        intent.putExtra("extra_result_bundle", selectionManager.toBundle());
        intent.putExtra("source_page", skip);
        intent.putExtra("sourceType", sourceType);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, such as a cancelled crop, changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            //从剪裁页面返回数据时，更新viewpage当前页数据源，替换原图
            case REQUEST_CODE_CROP:
                if (data != null)
                    handleCropResult(data);
                break;
        }
    }

    private void handleCropResult(@Nullable Intent data) {
        // Reads the cropped file path from the "output_path" extra and applies it to the current
        // item.
        String croppedPath = data.getStringExtra("output_path");
        // 修改当前页的文件path，mimeType
        AlbumItem currentAlbumItem = pagerAdapter.getItem(viewPager.getCurrentItem());

        // 如果不是选中的，先选中
        if (!selectionManager.isSelected(currentAlbumItem)) {
            // Cropping selects the item if it is not selected yet; canSelect may still refuse, in
            // which case the strip lookup below finds nothing.
            selectItem(currentAlbumItem);
        }

        List<AlbumItem> items = selectedAdapter.getData();
        if (!CollectionUtils.isCollectionEmpty(items)) {
            int index = items.indexOf(currentAlbumItem);
            if (index > -1) {
                AlbumItem item = selectedAdapter.getItem(index);
                if (item != null) {
                    item.path = croppedPath;
                    // The cropped output is treated as JPEG from here on.
                    item.mimeType = "image/jpeg";
                    selectedAdapter.setSelectedItem(item);
                    selectedAdapter.notifyDataSetChanged();
                }
            }
        }

        // The pager's ids are derived from the item path, so this new path gives the page a new id
        // and notifyItemChanged makes the pager create a fresh fragment showing the cropped file.
        currentAlbumItem.path = croppedPath;
        currentAlbumItem.mimeType = "image/jpeg";
        pagerAdapter.notifyItemChanged(viewPager.getCurrentItem());
        viewPager.setCurrentItem(viewPager.getCurrentItem());


        // 更新缓存的选中的bundle
        List<AlbumItem> list = selectedAdapter.getData();
        if (!CollectionUtils.isCollectionEmpty(list)) {
            // Writes the edited strip list back into the selection manager so the result bundle
            // carries the cropped paths.
            selectionManager.replaceItems(list, 1);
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
