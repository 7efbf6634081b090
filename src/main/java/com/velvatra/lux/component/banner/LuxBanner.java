/*
 * Carousel view that inflates a layout holding a LuxViewPager, a LuxIndicator and an empty-state
 * image, reads its styling from XML attributes, and pages through a private copy of a data list.
 * In infinite-loop mode the adapter adds a copy of the last item before the first and a copy of
 * the first after the last. The page callbacks convert these virtual pages to real indices before
 * the indicator and listeners see them. A Handler reposts a task that advances the pager while
 * auto-play is on. Touches, detaching and the owner's pause and destroy events stop it.
 * setLifecycleOwner or updateDataList builds the pages from the data.
 */
package com.velvatra.lux.component.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.viewpager.widget.ViewPager;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.lux.component.indicator.LuxIndicator;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.utils.ResourceUtilsKt;
import com.velvatra.lux.widget.LuxViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.lux.ResourceIds;

/**
 * 轮播图组件
 */
public class LuxBanner extends FrameLayout implements LifecycleObserver, ViewPager.OnPageChangeListener {
    public static final int INDICATOR_STYLE_NORMAL = 0;
    public static final int INDICATOR_STYLE_FILLED = 1;
    public static final int GRAVITY_CENTER = 10;
    public static final int GRAVITY_START = 11;
    public static final int GRAVITY_END = 12;
    public static final int DEFAULT_INTERVAL = 5000;
    private static final String TAG = LuxBanner.class.getSimpleName();

    /**
     * These views are assigned by initView from the inflated banner layout.
     */
    LuxViewPager viewPager;
    LuxIndicator indicator;
    YppImageView emptyView;
    protected RelativeLayout rootLayout;
    LinearLayout indicatorContainer;
    private int indicatorStyle;
    /**
     * A value of -1 means the attribute was absent. The same holds for height, spacing and shape;
     * applyIndicatorStyle then leaves the indicator's own value.
     */
    private int indicatorWidth;
    private int indicatorHeight;
    private int indicatorSpacing;
    private int indicatorShape;
    /**
     * Holds one of GRAVITY_CENTER, GRAVITY_START or GRAVITY_END, mapped from the XML value by
     * parseGravity.
     */
    private int gravity;
    private boolean indicatorHidden;
    private int indicatorBottomMargin;
    private int indicatorLeftMargin;
    private int indicatorRightMargin;
    private ImageView.ScaleType scaleType;

    private boolean autoPlay;
    private boolean infiniteLoop;
    private boolean showIndicatorWhenSingle;
    private Drawable placeholder;
    private boolean imageFadeEnabled;
    private int autoPlayInterval;
    private BannerScroller scroller;
    private List<ViewPager.OnPageChangeListener> pageChangeListeners = new ArrayList<>();
    /**
     * Number of real items, kept equal to dataList.size() by replaceData and updateItems. It is 0
     * until data arrives, which makes the page callbacks return early.
     */
    private int count;
    /**
     * Pager item index, which is virtual in loop mode, where 1 is the first real page. It is set
     * by onPageSelected, advanced by autoPlayTask and checked when scrolling goes idle.
     */
    private int currentPosition = 1;
    /**
     * Real index last reported to listeners; starting at -1 lets the first selection always get
     * through.
     */
    private int lastPosition = -1;
    /**
     * Real index requested by scrollToItem, kept until updateItems applies it; -1 means there is
     * no request.
     */
    private int pendingPosition = -1;
    private Handler handler;
    /**
     * Advances one page and reposts itself every autoPlayInterval ms. Once count is 1 or less, or
     * autoPlay is false, it stops reposting, and startAutoPlay is needed to resume.
     */
    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            AppMethodBeat.i(7756);
            if (count > 1 && autoPlay) {
                currentPosition++;
                viewPager.setCurrentItem(currentPosition);
                handler.postDelayed(autoPlayTask, autoPlayInterval);
            }
            AppMethodBeat.o(7756);
        }
    };

    private androidx.viewpager.widget.PagerAdapter adapter;
    protected LuxBannerViewHolder viewHolder;
    private OnBannerClickListener onItemClickListener;
    /**
     * Holds the banner's own copy of the caller's list, made by replaceData.
     */
    protected List dataList = new ArrayList<>();
    private ViewPager.OnPageChangeListener onPageChangeListener;
    /**
     * Defaults to 8 dp and is overridden by the cornerRadius attribute in initAttributes.
     */
    private int cornerRadius = DensityUtils2.dp2px(8);

    public @interface Type {
    }

    public @interface Position {
    }

    public interface OnBannerClickListener {
        void onBannerClick(int position);
    }

    public LuxBanner(Context context) {
        this(context, null);
    }

    public LuxBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuxBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(7766);
        // Bound to the looper of the thread that constructs the view; autoPlayTask runs there.
        handler = new Handler();
        // Attributes are read before initView because initView shows the placeholder and applies
        // the indicator style from these fields.
        initAttributes(context, attrs, defStyleAttr);
        initView(context);
        AppMethodBeat.o(7766);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        AppMethodBeat.i(7770);
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.luxBanner, defStyleAttr, 0);
        indicatorWidth = (int) a.getDimension(ResourceIds.StyleableIds.indicatorWidth, -1);
        indicatorHeight = (int) a.getDimension(ResourceIds.StyleableIds.indicatorHeight, -1);
        indicatorStyle = a.getInt(ResourceIds.StyleableIds.indicatorStyle, 0);
        indicatorSpacing = (int) a.getDimension(ResourceIds.StyleableIds.indicatorSpacing, -1);
        indicatorShape = a.getInt(ResourceIds.StyleableIds.indicatorShape, -1);
        gravity = parseGravity(a.getInt(ResourceIds.StyleableIds.indicatorGravity, 0));
        // Margins default to 5 dp at the bottom and 8 dp on each side, and are applied as padding
        // of the indicator container.
        indicatorBottomMargin = (int) a.getDimension(ResourceIds.StyleableIds.indicatorBottomMargin, DensityUtils2.dp2px(5));
        indicatorLeftMargin = (int) a.getDimension(ResourceIds.StyleableIds.indicatorLeftMargin, DensityUtils2.dp2px(8));
        indicatorRightMargin = (int) a.getDimension(ResourceIds.StyleableIds.indicatorRightMargin, DensityUtils2.dp2px(8));

        autoPlayInterval = a.getInt(ResourceIds.StyleableIds.autoPlayInterval, DEFAULT_INTERVAL);
        // Auto-play and infinite loop are both on unless the layout turns them off.
        autoPlay = a.getBoolean(ResourceIds.StyleableIds.autoPlay, true);
        infiniteLoop = a.getBoolean(ResourceIds.StyleableIds.infiniteLoop, true);
        cornerRadius = (int) a.getDimension(ResourceIds.StyleableIds.cornerRadius, cornerRadius);

        indicatorHidden = a.getBoolean(ResourceIds.StyleableIds.hideIndicator, false);
        showIndicatorWhenSingle = a.getBoolean(ResourceIds.StyleableIds.showIndicatorWhenSingle, false);

        placeholder = a.getDrawable(ResourceIds.StyleableIds.placeholder);
        imageFadeEnabled = a.getBoolean(ResourceIds.StyleableIds.imageFadeEnabled, true);
        scaleType = toScaleType(a.getInt(ResourceIds.StyleableIds.scaleType, 0));
        // Recycling is safe here because the placeholder drawable has already been read out.
        a.recycle();
        // Without a placeholder attribute, a solid colour drawable from the bannerPlaceholder
        // colour resource is used.
        if (placeholder == null) {
            placeholder = new ColorDrawable(ResourceUtilsKt.getColor(ResourceIds.ColorIds.bannerPlaceholder));
        }
        AppMethodBeat.o(7770);
    }

    /**
     * Maps the scaleType attribute's integer: 1 is CENTER through to 7 as MATRIX, while 0 and any
     * unknown value give CENTER_CROP.
     */
    private ImageView.ScaleType toScaleType(int scaleType) {
        ImageView.ScaleType type;
        switch (scaleType) {
            case 1:
                type = ImageView.ScaleType.CENTER;
                break;
            case 2:
                type = ImageView.ScaleType.CENTER_INSIDE;
                break;
            case 3:
                type = ImageView.ScaleType.FIT_CENTER;
                break;
            case 4:
                type = ImageView.ScaleType.FIT_END;
                break;
            case 5:
                type = ImageView.ScaleType.FIT_START;
                break;
            case 6:
                type = ImageView.ScaleType.FIT_XY;
                break;
            case 7:
                type = ImageView.ScaleType.MATRIX;
                break;
            default:
                type = ImageView.ScaleType.CENTER_CROP;
                break;
        }
        return type;
    }

    private void initView(Context context) {
        AppMethodBeat.i(7773);
        // Inflates with this FrameLayout as the parent so the lookups below find the children.
        inflate(context, ResourceIds.LayoutIds.bannerLayout, this);

        rootLayout = findViewById(ResourceIds.ViewIds.rootLayout);
        viewPager = findViewById(ResourceIds.ViewIds.viewPager);
        indicator = findViewById(ResourceIds.ViewIds.indicator);
        emptyView = findViewById(ResourceIds.ViewIds.emptyView);
        indicatorContainer = findViewById(ResourceIds.ViewIds.indicatorContainer);

        emptyView.setImageDrawable(placeholder);
        viewPager.setFocusable(true);
        initOutline();

        applyIndicatorStyle();

        initScroller();
        AppMethodBeat.o(7773);
    }

    /**
     * Pushes the stored indicator settings to the container and the LuxIndicator. The indicator
     * setters only store values, so their changes appear when this runs again, as it does in
     * setLifecycleOwner.
     */
    private void applyIndicatorStyle() {
        AppMethodBeat.i(7775);
        indicatorContainer.setVisibility(indicatorHidden ? GONE : VISIBLE);
        // With one item or none, a non-hidden indicator shows only if showIndicatorWhenSingle is
        // set. For example, count 1 with that flag false gives GONE; a hidden indicator stays GONE
        // whatever the count.
        if (count <= 1 && !indicatorHidden) {
            if (showIndicatorWhenSingle) {
                indicatorContainer.setVisibility(VISIBLE);
            } else {
                indicatorContainer.setVisibility(GONE);
            }
        }
        // The margins become padding of the container; the top padding is copied from the
        // indicator.
        indicatorContainer.setPadding(indicatorLeftMargin, indicator.getPaddingTop(), indicatorRightMargin, indicatorBottomMargin);
        setGravity(gravity);
        // The filled style uses its own colours with no stroke. The normal style draws a 0.5 dp
        // stroke in the indicatorStroke colour, both selected and not.
        if (indicatorStyle == INDICATOR_STYLE_FILLED) {
            indicator.setNormalColor(ResourceUtilsKt.getColor(ResourceIds.ColorIds.filledIndicatorNormal));
            indicator.setSelectedColor(ResourceUtilsKt.getColor(ResourceIds.ColorIds.filledIndicatorSelected));
            indicator.setStrokeWidth(0f);
        } else {
            indicator.setNormalColor(ResourceUtilsKt.getColor(ResourceIds.ColorIds.indicatorNormal));
            indicator.setSelectedColor(ResourceUtilsKt.getColor(ResourceIds.ColorIds.indicatorSelected));
            indicator.setStrokeWidth(DensityUtils2.dpToPxFloat(0.5f));
            indicator.setStrokeColor(ResourceUtilsKt.getColor(ResourceIds.ColorIds.indicatorStroke));
            indicator.setStrokeSelectedColor(ResourceUtilsKt.getColor(ResourceIds.ColorIds.indicatorStroke));
        }
        // Only values other than -1 are pushed, which keeps the indicator's defaults for unset
        // attributes.
        if (indicatorWidth != -1) {
            indicator.setNormalSize(indicatorWidth);
        }
        if (indicatorHeight != -1) {
            indicator.setIndicatorHeight(indicatorHeight);
        }
        if (indicatorSpacing != -1) {
            indicator.setSpace(indicatorSpacing);
        }
        if (indicatorShape != -1) {
            indicator.setIndicatorShape(indicatorShape);
        }
        AppMethodBeat.o(7775);
    }

    /**
     * Any value other than GRAVITY_START or GRAVITY_END centres the indicator row.
     */
    private void setGravity(@Position int position) {
        AppMethodBeat.i(7777);
        if (position == GRAVITY_START) {
            indicatorContainer.setGravity(Gravity.START);
        } else if (position == GRAVITY_END) {
            indicatorContainer.setGravity(Gravity.END);
        } else {
            indicatorContainer.setGravity(Gravity.CENTER);
        }
        AppMethodBeat.o(7777);
    }

    /**
     * Looks up ViewPager's private field named "x" by reflection and stores an 800 ms
     * BannerScroller in it. Any failure, such as a missing field, is only logged, and the pager
     * keeps its usual scroller.
     */
    private void initScroller() {
        AppMethodBeat.i(7779);
        try {
            // Replace the ViewPager's own scroller to control the page switch duration
            Field field = ViewPager.class.getDeclaredField("x");
            field.setAccessible(true);
            scroller = new BannerScroller(viewPager.getContext());
            scroller.setDuration(800);
            field.set(viewPager, scroller);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        AppMethodBeat.o(7779);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        AppMethodBeat.i(7780);
        if (count <= 0) {
            AppMethodBeat.o(7780);
            return;
        }
        // The indicator and the single listener get the real index. Listeners added with
        // addOnPageChangeListener get the raw pager position.
        indicator.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
        if (null != onPageChangeListener) {
            onPageChangeListener.onPageScrolled(toRealPosition(position),
                    positionOffset, positionOffsetPixels);
        }
        // The size is read once, so a listener added during the loop is not called this round.
        int cnt = pageChangeListeners.size();
        for (int i = 0; i < cnt; i++) {
            pageChangeListeners.get(i).onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        AppMethodBeat.o(7780);
    }

    @Override
    public void onPageSelected(int position) {
        AppMethodBeat.i(7782);
        if (count <= 0) {
            AppMethodBeat.o(7782);
            return;
        }
        // Stored as the pager's own index so autoPlayTask and the idle jump continue from it.
        currentPosition = position;
        int realPosition = toRealPosition(position);
        // Example with count 3 in loop mode: settling on page 4 reports real 0. The idle jump to
        // page 1 also maps to 0 and is dropped here, so listeners see one selection.
        if (lastPosition == realPosition) {
            AppMethodBeat.o(7782);
            return;
        }
        lastPosition = realPosition;
        indicator.onPageSelected(realPosition);
        if (null != onPageChangeListener) {
            onPageChangeListener.onPageSelected(realPosition);
        }
        int cnt = pageChangeListeners.size();
        for (int i = 0; i < cnt; i++) {
            pageChangeListeners.get(i).onPageSelected(realPosition);
        }
        AppMethodBeat.o(7782);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        AppMethodBeat.i(7786);
        indicator.onPageScrollStateChanged(state);
        if (null != onPageChangeListener) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
        int cnt = pageChangeListeners.size();
        for (int i = 0; i < cnt; i++) {
            pageChangeListeners.get(i).onPageScrollStateChanged(state);
        }
        // Without the loop there are no copy pages to leave.
        if (!infiniteLoop) {
            AppMethodBeat.o(7786);
            return;
        }
        // Jump from the extra edge pages back to the matching real page
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (currentPosition == 0) {
                viewPager.setCurrentItem(count, false);
            } else if (currentPosition == count + 1) {
                viewPager.setCurrentItem(1, false);
            }
        }
        AppMethodBeat.o(7786);
    }

    /**
     * Maps a pager index to a data index. In loop mode it subtracts the leading copy and wraps;
     * with count 3, 0 gives -1 % 3 = -1, then 2; 4 gives 3 % 3 = 0; 2 gives 1. Without the loop or
     * without data the index passes through unchanged.
     */
    public int toRealPosition(int position) {
        if (!infiniteLoop || count <= 0) {
            return position;
        } else {
            position = (position - 1) % count;
            if (position < 0) {
                position = position + count;
            }
            return position;
        }
    }

    /**
     * Maps a data index to a pager index by adding the leading copy and taking the remainder. With
     * count 3, 0 gives 1, 1 gives 2, and 2 gives 0, the leading copy that shows item 2. Returns 0
     * when there is no data.
     */
    public int toVirtualPosition(int image) {
        if (count <= 0) {
            return 0;
        }
        if (!infiniteLoop) {
            return image;
        }
        return (image + 1) % count;
    }

    /**
     * Registers this banner with the owner's lifecycle, reapplies the indicator settings and
     * builds the pages from dataList.
     */
    public void setLifecycleOwner(LifecycleOwner owner) {
        AppMethodBeat.i(7788);
        registerLifecycleObserver(owner);
        applyIndicatorStyle();
        updateItems();
        AppMethodBeat.o(7788);
    }

    private void registerLifecycleObserver(LifecycleOwner lifecycleOwner) {
        AppMethodBeat.i(7789);
        lifecycleOwner.getLifecycle().addObserver(this);
        AppMethodBeat.o(7789);
    }

    /**
     * On API 21 and above, clips the banner to a rounded rectangle of the view's size. The
     * provider reads cornerRadius each time the outline is requested. Before the view has a width
     * and height, the outline is left empty.
     */
    private void initOutline() {
        AppMethodBeat.i(7790);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    AppMethodBeat.i(7755);
                    int width = view.getWidth();
                    int height = view.getHeight();
                    if (width == 0 || height == 0) {
                        AppMethodBeat.o(7755);
                        return;
                    }
                    outline.setRoundRect(0, 0, width, height, cornerRadius);
                    AppMethodBeat.o(7755);
                }
            });
            setClipToOutline(true);
            invalidate();
        }
        AppMethodBeat.o(7790);
    }

    /**
     * Lets a subclass supply its own adapter, which updateItems then reuses. The page listener is
     * registered here because updateItems does so only when it creates BannerAdapter itself.
     */
    protected void setAdapter(androidx.viewpager.widget.PagerAdapter adapter) {
        AppMethodBeat.i(7791);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(adapter);
        this.adapter = adapter;
        AppMethodBeat.o(7791);
    }

    /**
     * Rebuilds the pager from dataList and shows the placeholder image instead when the list is
     * empty. Otherwise it sets the adapter, count and indicator, moves to the first or pending
     * item, sets swiping and restarts auto-play.
     */
    private void updateItems() {
        AppMethodBeat.i(7792);
        if (dataList == null || dataList.size() <= 0) {
            emptyView.setVisibility(VISIBLE);
            viewPager.setVisibility(View.GONE);
            Log.e(TAG, "The banner data  is empty.");
            AppMethodBeat.o(7792);
            return;
        }
        emptyView.setVisibility(GONE);
        viewPager.setVisibility(VISIBLE);
        if (adapter == null) {
            adapter = new BannerAdapter();
            viewPager.addOnPageChangeListener(this);
        }
        viewPager.setAdapter(adapter);
        count = dataList.size();
        indicator.setCount(count);

        // Starts at the first real item: pager index 1 in loop mode, 0 otherwise.
        currentPosition = toVirtualPosition(0);
        // A pending index past the end is clamped to the last item. For example, pending 5 with
        // count 3 becomes 2, which maps to pager index 0 in loop mode; an index of 0 needs no
        // override.
        if (pendingPosition >= count) {
            pendingPosition = count - 1;
        }
        if (pendingPosition > 0) {
            currentPosition = toVirtualPosition(pendingPosition);
        }
        // Keeps up to count pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(count);
        viewPager.setCurrentItem(currentPosition);
        // Calls onPageSelected directly so the indicator and listeners learn of index 0 even if
        // the pager dispatches no selection for it.
        if (currentPosition == 0) {
            onPageSelected(0);
        }
        indicator.setCurrentPosition(toRealPosition(currentPosition));
        // Swiping is turned off when there is only one item.
        if (count > 1) {
            viewPager.setScrollable(true);
        } else {
            viewPager.setScrollable(false);
        }
        if (autoPlay) {
            startAutoPlay();
        }
        // The pending request has now been consumed.
        pendingPosition = -1;
        AppMethodBeat.o(7792);
    }

    /**
     * Removes any queued task first so at most one is pending; the first advance comes after a
     * full interval.
     */
    public void startAutoPlay() {
        AppMethodBeat.i(7793);
        handler.removeCallbacks(autoPlayTask);
        handler.postDelayed(autoPlayTask, autoPlayInterval);
        AppMethodBeat.o(7793);
    }

    public void stopAutoPlay() {
        AppMethodBeat.i(7794);
        handler.removeCallbacks(autoPlayTask);
        AppMethodBeat.o(7794);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        AppMethodBeat.i(7795);
        if (autoPlay) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_CANCEL
                    || action == MotionEvent.ACTION_OUTSIDE) {
                startAutoPlay();
            } else if (action == MotionEvent.ACTION_DOWN) {
                stopAutoPlay();
            }
        }
        boolean handled = super.dispatchTouchEvent(ev);
        AppMethodBeat.o(7795);
        return handled;
    }

    @Override
    protected void onDetachedFromWindow() {
        AppMethodBeat.i(7796);
        super.onDetachedFromWindow();
        stopAutoPlay();
        AppMethodBeat.o(7796);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        AppMethodBeat.i(7797);
        startAutoPlay();
        AppMethodBeat.o(7797);
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        AppMethodBeat.i(7798);
        stopAutoPlay();
        AppMethodBeat.o(7798);
    }

    /**
     * Clears every callback and message on the handler, not only the auto-play task.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        AppMethodBeat.i(7799);
        stopAutoPlay();
        releaseHandler();
        AppMethodBeat.o(7799);
    }

    /**
     * Like the other indicator setters below, this only stores the value. It reaches the indicator
     * when applyIndicatorStyle runs, as it does in setLifecycleOwner.
     */
    public LuxBanner setIndicatorStyle(@Type int style) {
        indicatorStyle = style;
        return this;
    }

    public LuxBanner setIndicatorWidth(int indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
        return this;
    }

    public LuxBanner setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        return this;
    }

    public LuxBanner setIndicatorSpacing(int indicatorSpacing) {
        this.indicatorSpacing = indicatorSpacing;
        return this;
    }

    public LuxBanner setIndicatorBottomMargin(int margin) {
        this.indicatorBottomMargin = margin;
        return this;
    }

    public LuxBanner setIndicatorLeftMargin(int margin) {
        this.indicatorLeftMargin = margin;
        return this;
    }

    public LuxBanner setIndicatorRightMargin(int margin) {
        this.indicatorRightMargin = margin;
        return this;
    }

    /**
     * Unlike the indicator setters, this applies the gravity immediately; any value other than the
     * start or end constant centres the row.
     */
    public LuxBanner setContentGravity(int gravity) {
        AppMethodBeat.i(7801);
        this.gravity = gravity;
        setGravity(gravity);
        AppMethodBeat.o(7801);
        return this;
    }

    /**
     * Notifies the adapter so its page count switches between count and count + 2.
     */
    public LuxBanner setInfiniteLoop(boolean infiniteLoop) {
        AppMethodBeat.i(7802);
        this.infiniteLoop = infiniteLoop;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(7802);
        return this;
    }

    /**
     * Read by autoPlayTask on each run; turning it off lets the queued task end the cycle.
     */
    public LuxBanner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /**
     * In milliseconds, used for the next post; the default is DEFAULT_INTERVAL.
     */
    public LuxBanner setAutoPlayInterval(int interval) {
        this.autoPlayInterval = interval;
        return this;
    }

    /**
     * Changes the indicator's own visibility at once and stores the flag for applyIndicatorStyle,
     * which controls the container.
     */
    public LuxBanner setIndicatorHidden(boolean hidden) {
        AppMethodBeat.i(7803);
        this.indicatorHidden = hidden;
        indicator.setVisibility(hidden ? GONE : VISIBLE);
        AppMethodBeat.o(7803);
        return this;
    }

    public LuxBanner setShowIndicatorWhenSingle(boolean show) {
        this.showIndicatorWhenSingle = show;
        return this;
    }

    /**
     * Reinstalls the outline provider so the new radius is used.
     */
    public LuxBanner setCornerRadius(int radius) {
        AppMethodBeat.i(7805);
        this.cornerRadius = radius;
        initOutline();
        AppMethodBeat.o(7805);
        return this;
    }

    public LuxBanner setPlaceholder(Drawable placeholder) {
        AppMethodBeat.i(7807);
        this.placeholder = placeholder;
        emptyView.setImageDrawable(placeholder);
        AppMethodBeat.o(7807);
        return this;
    }

    /**
     * Read by createItemView, so only pages created after this call pick it up.
     */
    public LuxBanner setImageFadeEnabled(boolean enable) {
        this.imageFadeEnabled = enable;
        return this;
    }

    /**
     * Read by createItemView, so only pages created after this call use the new scale type.
     */
    public LuxBanner setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    /**
     * Replaces the data with a copy unless the new list equals the current one element by element;
     * data must not be null. Pages change only through the adapter notification or a later
     * updateItems, such as the one in setLifecycleOwner.
     */
    public LuxBanner setDataList(List<?> data) {
        AppMethodBeat.i(7809);
        if (data.equals(dataList)) {
            AppMethodBeat.o(7809);
            return this;
        }
        replaceData(data);
        AppMethodBeat.o(7809);
        return this;
    }

    /**
     * Works like setDataList followed by a full rebuild through updateItems, which includes the
     * position reset and the auto-play restart.
     */
    public void updateDataList(List<?> data) {
        AppMethodBeat.i(7810);
        if (data.equals(dataList)) {
            AppMethodBeat.o(7810);
            return;
        }
        replaceData(data);
        updateItems();
        AppMethodBeat.o(7810);
    }

    /**
     * Empties the previous internal list, then keeps a fresh copy so later changes to the caller's
     * list do not reach the banner. count is updated before the notification because
     * instantiateItem reads it.
     */
    private void replaceData(List<?> data) {
        AppMethodBeat.i(7811);
        dataList.clear();
        dataList = copyList(data);
        count = dataList.size();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(7811);
    }

    private List copyList(List<?> data) {
        AppMethodBeat.i(7812);
        List dataList = new ArrayList<>();
        dataList.addAll(data);
        AppMethodBeat.o(7812);
        return dataList;
    }

    /**
     * Jumps without animation.
     */
    public LuxBanner setCurrentItem(int position) {
        AppMethodBeat.i(7813);
        LuxBanner banner = scrollToItem(position, false);
        AppMethodBeat.o(7813);
        return banner;
    }

    /**
     * Remembers the requested data index for the next updateItems. If data is loaded, it also
     * moves the pager to the virtual index at once; with count 3 in loop mode, index 1 goes to
     * page 2.
     */
    public LuxBanner scrollToItem(int position, boolean smoothScroll) {
        AppMethodBeat.i(7814);
        pendingPosition = position;
        if (count > 0) {
            viewPager.setCurrentItem(toVirtualPosition(position), smoothScroll);
        }
        AppMethodBeat.o(7814);
        return this;
    }

    public LuxBanner setViewHolder(LuxBannerViewHolder viewHolder) {
        this.viewHolder = viewHolder;
        return this;
    }

    public LuxBanner setOnItemClickListener(final OnBannerClickListener listener) {
        this.onItemClickListener = listener;
        return this;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    /**
     * Null listeners are ignored. These listeners get raw pager positions in onPageScrolled but
     * real indices in onPageSelected.
     */
    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        AppMethodBeat.i(7816);
        if (null == listener) {
            AppMethodBeat.o(7816);
            return;
        }
        pageChangeListeners.add(listener);
        AppMethodBeat.o(7816);
    }

    public void removeOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        AppMethodBeat.i(7817);
        pageChangeListeners.remove(listener);
        AppMethodBeat.o(7817);
    }

    public void clearOnPageChangeListeners() {
        AppMethodBeat.i(7818);
        pageChangeListeners.clear();
        AppMethodBeat.o(7818);
    }

    /**
     * A null token removes all callbacks and messages posted to this handler.
     */
    public void releaseHandler() {
        AppMethodBeat.i(7819);
        handler.removeCallbacksAndMessages(null);
        AppMethodBeat.o(7819);
    }

    /**
     * This lasts until the next updateItems, which sets the limit back to count.
     */
    public LuxBanner setOffscreenPageLimit(int limit) {
        AppMethodBeat.i(7820);
        if (viewPager != null) {
            viewPager.setOffscreenPageLimit(limit);
        }
        AppMethodBeat.o(7820);
        return this;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public int getCount() {
        return count;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        AppMethodBeat.i(7821);
        boolean canScroll = viewPager.canScrollHorizontally(direction);
        AppMethodBeat.o(7821);
        return canScroll;
    }

    /**
     * Maps the indicatorGravity attribute: 1 is start, 2 is end, and 0 or any other value is
     * centre.
     */
    private int parseGravity(int gravity) {
        if (gravity == 1) {
            return GRAVITY_START;
        } else if (gravity == 2) {
            return GRAVITY_END;
        } else {
            return GRAVITY_CENTER;
        }
    }

    /**
     * Default adapter created by updateItems. It builds one view per pager page from dataList,
     * either through viewHolder or as a YppImageView.
     */
    class BannerAdapter extends androidx.viewpager.widget.PagerAdapter {
        @Override
        public int getCount() {
            AppMethodBeat.i(7757);
            // Infinite loop adds a copy of the last item in front and of the first item at the end
            int virtualCount = infiniteLoop ? dataList.size() + 2 : dataList.size();
            AppMethodBeat.o(7757);
            return virtualCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            AppMethodBeat.i(7758);
            // Example with count 3 in loop mode: page 0 takes item 2, pages 1 to 3 take items 0 to
            // 2, and page 4 takes item 0. With no data, data stays null.
            Object data = null;
            if (dataList != null && dataList.size() > 0) {
                if (infiniteLoop) {
                    if (position == 0) {
                        data = dataList.get(count - 1);
                    } else if (position == count + 1) {
                        data = dataList.get(0);
                    } else {
                        data = dataList.get(position - 1);
                    }
                } else {
                    data = dataList.get(position);
                }
            }

            View itemView;
            // A viewHolder inflates its own layout without a parent and binds the data with the
            // real index.
            if (viewHolder != null) {
                itemView = LayoutInflater.from(getContext()).inflate(viewHolder.layoutId(), null);
                viewHolder.convertView(getContext(), data, itemView, toRealPosition(position));
                if (itemView == null) {
                    itemView = createItemView();
                    ((YppImageView) itemView).loadDrawable(placeholder);
                    Log.e(TAG, "The itemView created from bannerViewHolder  is null.");
                }
            } else {
                // Without a viewHolder, Strings are loaded as URLs and Drawables directly; other
                // types are only logged.
                itemView = createItemView();
                if (data instanceof String) {
                    ((YppImageView) itemView).loadUrl((String) data);
                } else if (data instanceof Drawable) {
                    ((YppImageView) itemView).loadDrawable((Drawable) data);
                } else {
                    Log.e(TAG, "The data type is not support.");
                }
            }

            // The virtual position is captured here and converted to a real index only when the
            // view is clicked.
            itemView.setOnClickListener(view -> onItemClick(position, view));

            container.addView(itemView);
            AppMethodBeat.o(7758);
            return itemView;
        }

        private void onItemClick(int clickPosition, View itemView) {
            AppMethodBeat.i(7761);
            if (onItemClickListener != null) {
                onItemClickListener.onBannerClick(toRealPosition(clickPosition));
            }
            AppMethodBeat.o(7761);
        }

        /**
         * Creates a full-size YppImageView using the banner's current scaleType, placeholder and
         * fade setting.
         */
        private YppImageView createItemView() {
            AppMethodBeat.i(7759);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            YppImageView itemView = new YppImageView(getContext());
            itemView.setLayoutParams(params);
            itemView.setScaleType(scaleType);
            itemView.setPlaceholderDrawable(placeholder).setCrossFade(imageFadeEnabled);
            AppMethodBeat.o(7759);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            AppMethodBeat.i(7760);
            View view = (View) object;
            container.removeView(view);
            AppMethodBeat.o(7760);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
