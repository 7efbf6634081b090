/*
 * Hosts the media picker screen: it seeds the shared PickerConfig singleton on first entry, builds
 * a selection provider from the launch bundle, and puts a MediaPickerFragment (index 0) and an
 * H5Fragment (index 1) into a pager that cannot be swiped. Album lists reach the screen through
 * MediaViewModel.albums, and loading starts only once storage permission is granted, either from
 * the request in initViews or from the recheck in onResume. The album bar opens a popup; choosing
 * an album writes it to PickerConfig and viewModel.selectedAlbum, relabels the bar and reloads
 * media. Fragments report selection counts through updateSelectionCount, and the confirm text
 * sends the selection bundle to the "/plaza/publish" route.
 */
package com.tg.imagepicker.main.imagepicker.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.helper.MimeType;
import com.tg.imagepicker.main.imagepicker.helper.PickerBuilder;
import com.tg.imagepicker.main.imagepicker.helper.PickerConfig;
import com.tg.imagepicker.main.imagepicker.helper.SelectTab;
import com.velvatra.android.luxalbum.model.Album;
import com.tg.imagepicker.main.imagepicker.model.TimeLineExtrasModel;
import com.tg.imagepicker.main.imagepicker.widget.AlbumPopupWindow;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.android.h5container.H5Fragment;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.utils.StatusBarUtils;
import com.velvatra.lux.widget.dialog.AppHelper;
import com.velvatra.lux.widget.LuxViewPager;
import com.velvatra.lux.widget.button.LuxButton;
import com.velvatra.util.permission.PermissionHelper;

import app.util4.CollectionUtils;
import app.util4.LocationUtils;
import app.util4.ScreenUtils;

import resources.ResourceIds;
import id.ExtraBundleProvider;
import callback.PlaybackCallback;
import cache.AlbumCursorHolder;
import adapter.AlbumListAdapter;
import tracker.AutoTrackerHelper;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

public class BxImagePickerActivity extends BaseAppCompatActivity {

    /**
     * View references are filled in initViews and are used by the click, permission and popup
     * handlers, so those handlers assume initViews has already run.
     */
    private MagicIndicator magicIndicator;
    private LuxViewPager viewPager;
    private LinearLayout bottomBar;
    private ConstraintLayout rootLayout;
    private TextView albumName;
    private ImageView arrowView;
    private TextView confirmText;
    private LinearLayout toolbar;
    private TextView cancelText;
    private View albumMask;

    /**
     * Built lazily on the first album-bar click and reused for every later opening.
     */
    private AlbumPopupWindow albumPopup;

    private TextView titleText;

    private LuxButton nextButton;
    private LinearLayout permissionLayout;

    /**
     * Holds the current selection; it is created from the launch bundle in initViews and can be
     * replaced through setSelectionHelper.
     */
    private ExtraBundleProvider selectionHelper;
    private MediaViewModel viewModel;

    /**
     * When false the confirm text is always enabled; when true it reflects the selection count and
     * is disabled at zero. It becomes true only when the launch bundle carries preselected items.
     */
    private boolean showCount;
    /**
     * Cleared in onDestroy.
     */
    private final CompositeDisposable disposable;

    public BxImagePickerActivity() {
        AppMethodBeat.i(24673);
        disposable = new CompositeDisposable();
        AppMethodBeat.o(24673);
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutRes.activity_bx_image_picker;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(24676);
        // Injection runs before super.onCreate, so the extras fields are already set for anything
        // the base onCreate goes on to run.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        // A null selectedItems list marks the shared config as not yet built, so defaults of 4
        // columns, at most 9 countable images and multi-select are applied only then; a config
        // left from an earlier entry is kept as it is.
        if (PickerConfig.getInstance().selectedItems == null) {
            //首次进入则初始化Builder参数
            PickerBuilder.with(this)
                    .mimeTypes(MimeType.ofImage(), true)
                    .countable(true)
                    .spanCount(4)
                    .maxSelectable(9)
                    .showRecommend(showRecommend)
                    .multiSelect(true);
        }

        // For a type of "Topic" or an empty type, the recommend flag is written to the shared
        // config even when the builder above was skipped; a null type leaves the config untouched.
        if (type != null && (type.equals("") || type.equals("Topic"))) {
            PickerConfig.getInstance().setRecommend(showRecommend);
        }


        // finish is only requested here, so the rest of this method still runs when the config is
        // invalid.
        if (!PickerConfig.getInstance().valid) {
            finish();
        }
        AppMethodBeat.o(24676);
    }

    @Override
    protected void initViews() {
        AppMethodBeat.i(24679);
        super.initViews();
        StatusBarUtils.setImmersive(this);

        magicIndicator = findViewById(ResourceIds.ViewIds.magic_indicator);
        viewPager = findViewById(ResourceIds.ViewIds.view_pager);

        bottomBar = findViewById(ResourceIds.ViewIds.bottom_bar);
        rootLayout = findViewById(ResourceIds.ViewIds.root_layout);

        albumName = findViewById(ResourceIds.ViewIds.album_name);
        arrowView = findViewById(ResourceIds.ViewIds.arrow_image);
        confirmText = findViewById(ResourceIds.ViewIds.confirm_text);
        toolbar = findViewById(ResourceIds.ViewIds.toolbar);

        cancelText = findViewById(ResourceIds.ViewIds.cancel_text);
        albumMask = findViewById(ResourceIds.ViewIds.mask);

        titleText = findViewById(ResourceIds.ViewIds.title_text);

        nextButton = findViewById(ResourceIds.ViewIds.next_button);

        permissionLayout = findViewById(ResourceIds.ViewIds.permission_layout);

        // The ViewModel is scoped to this activity, so fragments that ask for it from the activity
        // get the same instance and share its album and cursor LiveData.
        viewModel = ViewModelProviders.of(this).get(MediaViewModel.class);

        AppHelper.setPaddingTop(toolbar, StatusBarUtils.getStatusBarHeight(getEnvironmentContext()));
        viewPager.setScrollable(false);
        // showCount is still false at this point, so this leaves the confirm text enabled; it is
        // recomputed below once any preselected items are known.
        updateSelectionCount(0);
        updateAlbumName();
        bindClickListeners();


        List<Fragment> fragments = new ArrayList<>();
        // Missing caller arguments are replaced with an empty bundle so the puts below always have
        // a target.
        Bundle args = getIntent().getBundleExtra("extra_default_bundle");
        if (args == null) {
            args = new Bundle();
        }
        TimeLineExtrasModel time = this.timeLineExtras;
        if (time != null) {
            // The timeline model is added before the selection provider reads the bundle, so
            // initialize sees it under "timelinemodel".
            args.putSerializable("timelinemodel", time);
        }
        selectionHelper = new ExtraBundleProvider(this);
        selectionHelper.initialize(args);

        // Preselected items under "state_selection" switch the screen into count mode and hide the
        // tab indicator; for example 3 items make the confirm text show the count 3 and stay
        // enabled.
        List<?> selectItems = args.getParcelableArrayList("state_selection");
        if (!CollectionUtils.isCollectionEmpty(selectItems)) {
            magicIndicator.setVisibility(View.GONE);
            showCount = true;
            updateSelectionCount(selectItems.size());
        } else {
            showCount = false;
        }

        // sourceType is added after the selection provider has read the bundle, so only the
        // fragment created below receives it.
        args.putString("sourceType", sourceType);

        MediaPickerFragment imageFragment = MediaPickerFragment.Companion.newInstance(args);
        // The fragment's playback callback shows the bottom album bar when the flag is true and
        // hides it when false.
        imageFragment.setVisibilityListener(new PlaybackCallback() {
            @Override
            public void onStatusChanged(boolean playing) {
                AppMethodBeat.i(24617);
                bottomBar.setVisibility(playing ? View.VISIBLE : View.GONE);
                AppMethodBeat.o(24617);
            }
        });
        fragments.add(imageFragment);

        // The web page gets its own nested bundle; "yppHideNavBar" defaults to "1" unless the
        // caller already set that key.
        Bundle webArgs = args.getBundle("extra_web_bundle");
        if (webArgs == null) {
            webArgs = new Bundle();
        }
        if (!webArgs.containsKey("yppHideNavBar")) {
            webArgs.putString("yppHideNavBar", "1");
        }
        H5Fragment webFragment = new H5Fragment();
        webFragment.setArguments(webArgs);
        fragments.add(webFragment);

        // Pager order matters: index 0 is the image page and index 1 the web page, which is the
        // index that a VOICE select tab switches to in initIndicator.
        FragmentListAdapter pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        // Observed with this activity as owner, so updates stop once it is destroyed.
        viewModel.albums.observe(this, new Observer<List<Album>>() {
            @Override
            public void onChanged(List<Album> albums) {
                AppMethodBeat.i(24623);
                publishAlbums(albums);
                AppMethodBeat.o(24623);
            }

            // A null or empty list returns early, leaving the previous selected album and bar
            // listener in place; otherwise the first album becomes the selected one and each
            // emission replaces the bar's click listener with one bound to the newest list.
            private void publishAlbums(List<Album> albums) {
                AppMethodBeat.i(24622);
                if (CollectionUtils.isCollectionEmpty(albums)) {
                    AppMethodBeat.o(24622);
                    return;
                }
                PickerConfig.getInstance().selectedAlbum = albums.get(0);
                bottomBar.setOnClickListener(v -> onAlbumBarClick(albums, v));
                AppMethodBeat.o(24622);
            }

            private void onAlbumBarClick(List<Album> albums, View v) {
                AppMethodBeat.i(24624);
                showAlbumPopup(albums);
                AppMethodBeat.o(24624);
            }
        });

        // Album loading is tied to the granted callback; on denial the permission layout stays
        // visible until onResume finds the permission granted.
        PermissionHelper.INSTANCE.requestStoragePermission(this, this::onPermissionGranted, this::onPermissionDenied, false);
        AppMethodBeat.o(24679);
    }


    /**
     * 权限申请成功的后续操作
     */
    private void onPermissionGranted() {
        AppMethodBeat.i(24711);
        permissionLayout.setVisibility(View.GONE);
        viewModel.loadAlbums();
        AppMethodBeat.o(24711);
    }

    /**
     * The visible permission layout holds the next button, whose handler opens the app settings
     * page.
     */
    private void onPermissionDenied() {
        AppMethodBeat.i(24709);
        permissionLayout.setVisibility(View.VISIBLE);
        AppMethodBeat.o(24709);
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked, so a granted read permission alone does not count
     * here.
     */
    private boolean hasStoragePermission() {
        AppMethodBeat.i(24681);
        int result = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean granted = result == PackageManager.PERMISSION_GRANTED;
        AppMethodBeat.o(24681);
        return granted;
    }

    @Override
    protected void onResume() {
        AppMethodBeat.i(24683);
        super.onResume();
        // Reloads when the user comes back with the permission granted, for example from app
        // settings, but only while albums has no value yet; once a list has been posted, a resume
        // does not reload it.
        if (viewModel != null) {
            List<Album> albums = viewModel.albums.getValue();
            if (hasStoragePermission() && albums == null) {
                permissionLayout.setVisibility(View.GONE);
                viewModel.loadAlbums();
            }
        } else {
            // Without a ViewModel the only action is hiding the permission layout.
            permissionLayout.setVisibility(View.GONE);
        }
        AppMethodBeat.o(24683);
    }

    /**
     * Builds a two-tab indicator over the pager using a shared FragmentContainerHelper; the
     * starting tab comes from PickerConfig.selectTab, with VOICE selecting index 1 and every other
     * value index 0.
     */
    private void initIndicator() {
        AppMethodBeat.i(24685);
        final String[] titles = new String[]{"", ""};
        final FragmentContainerHelper helper = new FragmentContainerHelper();

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the two titles across the full indicator width.
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                AppMethodBeat.i(24632);
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);

                // Only the second tab carries a "New" badge, anchored to the title's horizontal
                // centre shifted 8dp and to its top shifted 5dp.
                if (i == 1) {
                    TextView badgeTextView = new TextView(context);
                    badgePagerTitleView.setBadgeView(badgeTextView);
                    int padding = UIUtil.dip2px(context, 7);
                    int paddingTop = UIUtil.dip2px(context, 3);
                    badgeTextView.setPadding(padding, paddingTop, padding, paddingTop);
                    badgeTextView.setBackgroundResource(ResourceIds.DrawableRes.badge_background);
                    badgeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    badgeTextView.setTextColor(Color.WHITE);
                    badgeTextView.setText("New");
                    badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CENTER_X, UIUtil.dip2px(context, 8)));
                    badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.TOP, UIUtil.dip2px(context, 5)));
                }
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles[i]);
                simplePagerTitleView.setNormalColor(Color.parseColor(""));
                simplePagerTitleView.setSelectedColor(Color.parseColor(""));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

                badgePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppMethodBeat.i(24625);
                        helper.a(i);
                        // The pager is switched without smooth scrolling, and the click is then
                        // passed to the auto tracker.
                        viewPager.setCurrentItem(i, false);
                        AutoTrackerHelper.trackViewClick(v);
                        AppMethodBeat.o(24625);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                AppMethodBeat.o(24632);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                AppMethodBeat.i(24635);
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The line is 3dp tall with a corner radius of half that, so its ends are fully
                // rounded; MODE_EXACTLY fixes its width at 40dp whatever the title width is.
                float lineHeight = UIUtil.dip2px(context, 3);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(lineHeight);
                indicator.setRoundRadius(lineHeight / 2);
                indicator.setLineWidth(UIUtil.dip2px(context, 40));
                indicator.setYOffset(UIUtil.dip2px(context, 1));
                indicator.setColors(Color.parseColor(""));
                AppMethodBeat.o(24635);
                return indicator;
            }
        });
        helper.attachMagicIndicator(magicIndicator);

        if (PickerConfig.getInstance().selectTab == SelectTab.VOICE) {
            viewPager.setCurrentItem(1);
            helper.a(1);
        } else {
            viewPager.setCurrentItem(0);
            helper.a(0);
        }
        AppMethodBeat.o(24685);
    }

    /**
     * Reads the album from viewModel.selectedAlbum, not PickerConfig, and falls back to the
     * default album name string while none is set, as on first display.
     */
    private void updateAlbumName() {
        AppMethodBeat.i(24687);
        Album album = viewModel.selectedAlbum.getValue();
        if (album != null) {
            albumName.setText(album.getDisplayName(this));
        } else {
            albumName.setText(ResourceIds.StringIds.default_album_name);
        }
        AppMethodBeat.o(24687);
    }

    private void bindClickListeners() {
        AppMethodBeat.i(24688);
        confirmText.setOnClickListener(this::onPublishClick);
        cancelText.setOnClickListener(this::onCancelClick);
        // The next button's handler uses no instance state, so it is bound as a static method
        // reference.
        nextButton.setOnClickListener(BxImagePickerActivity::onNextClick);
        AppMethodBeat.o(24688);
    }

    private void onPublishClick(View v) {
        AppMethodBeat.i(24706);
        // With no selection provider the click does nothing and the picker stays open; otherwise
        // the selection bundle is sent to the publish page with publishType 0 and pageFrom
        // "album_list", and the picker finishes after the navigation call.
        if (selectionHelper != null) {
            ARouter.getInstance().build("/plaza/publish")
                    .withInt("publishType", 0)
                    .withString("sourceType", sourceType)
                    .withString("pageFrom", "album_list")
                    .withBundle("extra_result_bundle", selectionHelper.toBundle())
                    .navigation();
            finish();
        }
        AppMethodBeat.o(24706);
    }

    private void onCancelClick(View v) {
        AppMethodBeat.i(24704);
        finish();
        AppMethodBeat.o(24704);
    }

    /**
     * Sends the user to the app settings page, where a denied storage permission can be granted;
     * onResume then picks up the change.
     */
    private static void onNextClick(View v) {
        AppMethodBeat.i(24702);
        LocationUtils.openAppSettings();
        AppMethodBeat.o(24702);
    }

    /**
     * The status bar height used for the toolbar's top padding is measured against the context
     * from EnvironmentService rather than this activity.
     */
    private Context getEnvironmentContext() {
        AppMethodBeat.i(24689);
        Context context = EnvironmentService.getInstance().getContext();
        AppMethodBeat.o(24689);
        return context;
    }


    public static final String EXTRA_DATA = "DATA";
    /**
     * These public fields are written by the ARouter injector from intent extras; their names must
     * match the fields assigned there.
     */
    public boolean showRecommend;
    public String sourceType;

    public String type;

    public TimeLineExtrasModel timeLineExtras;

    /**
     * Each opening shows the popup below the root layout, shows the mask and turns the arrow by
     * 180 degrees; the dismiss listener hides the mask and turns it back by 180. Size is full
     * screen width by 75% of screen height, for example 2000px tall gives (int) 1500.0 = 1500px.
     */
    private void showAlbumPopup(List<Album> albums) {
        AppMethodBeat.i(24690);
        if (albumPopup == null) {
            albumPopup = new AlbumPopupWindow.Builder(this)
                    .setLayoutResId(ResourceIds.LayoutRes.bx_popup_album)
                    .setFocusable(true)
                    .setOutsideTouchable(true)
                    .setFullFocus(true)
                    .setSize(ScreenUtils.getScreenWidth(), (int) (ScreenUtils.getScreenHeight() * 0.75))
                    .setOnDismissListener(this::hideAlbumPopup)
                    .build();
        }

        albumPopup.showAsDropDown(rootLayout);
        albumMask.setVisibility(View.VISIBLE);
        arrowView.animate().rotationBy(180).start();
        View navigationLayout = albumPopup.findViewById(ResourceIds.ViewIds.navigation_layout);
        navigationLayout.setOnClickListener(this::onNavigationClick);
        RecyclerView albumList = (RecyclerView) albumPopup.findViewById(ResourceIds.ViewIds.album_list);
        // A fresh adapter is set on every opening, so the popup always lists the album list from
        // the latest observer emission.
        AlbumListAdapter albumAdapter = new AlbumListAdapter();

        albumList.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                AppMethodBeat.i(24642);
                try {
                    // Exceptions thrown while laying out children are printed and swallowed, so
                    // the popup list does not crash the screen.
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppMethodBeat.o(24642);
            }
        });
        albumList.setHasFixedSize(true);
        // The popup and its RecyclerView are reused, and RecyclerView adds up the offsets of all
        // decorations; without this check the first row's 10dp top gap would grow to 20dp on the
        // second opening.
        if (albumList.getItemDecorationCount() == 0) {
            albumList.addItemDecoration(new RecyclerView.ItemDecoration() {

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                           RecyclerView.State state) {
                    AppMethodBeat.i(24648);
                    super.getItemOffsets(outRect, view, parent, state);
                    int pos = parent.getChildAdapterPosition(view);
                    if (pos == 0) {
                        outRect.top = ScreenUtils.dpToPx(10);
                    }
                    AppMethodBeat.o(24648);
                }
            });
        }
        albumList.setAdapter(albumAdapter);
        albumAdapter.setNewData(albums);
        albumAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            onAlbumItemClick(albumAdapter, adapter, itemView, position);
        });
        AppMethodBeat.o(24690);
    }

    private void hideAlbumPopup() {
        AppMethodBeat.i(24700);
        albumMask.setVisibility(View.GONE);
        arrowView.animate().rotationBy(-180).start();
        AppMethodBeat.o(24700);
    }

    private void onNavigationClick(View v) {
        AppMethodBeat.i(24699);
        albumPopup.dismissPopup();
        AppMethodBeat.o(24699);
    }

    private void onAlbumItemClick(AlbumListAdapter albumAdapter, BaseQuickAdapter adapter, View itemView, int position) {
        AppMethodBeat.i(24698);
        // A null item skips the album update but the popup is still dismissed below.
        Album album = (Album) albumAdapter.getItem(position);
        if (album != null) {
            // The selection is written to viewModel before updateAlbumName runs, because that
            // method reads viewModel.selectedAlbum.
            PickerConfig.getInstance().selectedAlbum = album;
            viewModel.selectedAlbum.setValue(album);
            updateAlbumName();
            viewModel.loadMedia(album);
        }
        if (albumPopup != null) {
            albumPopup.dismissPopup();
        }
        AppMethodBeat.o(24698);
    }

    /**
     * In count mode, for example a count of 3 gives text ending in "3)" and an enabled confirm,
     * while 0 disables it; outside count mode the confirm stays enabled for any count.
     */
    public void updateSelectionCount(int count) {
        AppMethodBeat.i(24691);
        if (!showCount) {
            confirmText.setEnabled(true);
            confirmText.setText(count > 0 ? "" : "");
        } else if (count > 0) {
            confirmText.setText("" + count + ")");
            confirmText.setEnabled(true);
        } else {
            confirmText.setText("");
            confirmText.setEnabled(false);
        }
        AppMethodBeat.o(24691);
    }

    /**
     * Replaces the provider used by the publish click and refreshes the confirm text from its
     * count; a null helper would fail on count().
     */
    public void setSelectionHelper(ExtraBundleProvider helper) {
        AppMethodBeat.i(24692);
        selectionHelper = helper;
        updateSelectionCount(helper.count());
        AppMethodBeat.o(24692);
    }

    public ExtraBundleProvider getSelectionHelper() {
        return selectionHelper;
    }


    @Override
    protected void onDestroy() {
        AppMethodBeat.i(24695);
        super.onDestroy();
        if (disposable != null) {
            disposable.clear();
        }
        // Also clears the shared AlbumCursorHolder singleton, so cached album cursors do not
        // outlive this screen.
        AlbumCursorHolder.getInstance().clear();
        AppMethodBeat.o(24695);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(24696);
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 8193 with RESULT_OK is handled: its data becomes this activity's
        // result and the picker closes. Any other result is left to the base class.
        if (requestCode == 8193 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
        AppMethodBeat.o(24696);
    }

    @Override
    public void onEnterAnimationComplete() {
        AppMethodBeat.i(24697);
        super.onEnterAnimationComplete();
        // Immersive mode is applied again once the enter animation ends, in addition to the call
        // in initViews.
        StatusBarUtils.setImmersive(this);
        AppMethodBeat.o(24697);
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
