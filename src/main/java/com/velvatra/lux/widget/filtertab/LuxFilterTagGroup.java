/*
 * Shows a list of tags in a RecyclerView, either as one horizontal row, a grid or a wrapping
 * flexbox, picked from type and spanCount. The constructor reads XML attributes into colors, sizes
 * and the layout type, fills in default padding, then builds the layout manager and the adapter in
 * that order. Each row inflates an item layout: a TagConvert view replaces the built-in LuxButton,
 * or else the button is filled by SimpleTagConvert or from TagItem data. Colors and text size are
 * read again on each bind, while height, width and margins are set once when a row is created.
 * Clicks report only the row position to OnTagClickListener.
 */
package com.velvatra.lux.widget.filtertab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lux.ResourceIds;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.google.android.flexbox.FlexboxItemDecoration;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.velvatra.lux.utils.ColorUtilsKt;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.utils.ResourceUtilsKt;
import com.velvatra.lux.widget.button.LuxButton;
import model.TagItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Information：
 * 1.支持线性布局和流式布局，布局根节点为RecyclerView
 * 2.支持传入list<TagItem>数据，进行tag展示；
 */
public class LuxFilterTagGroup extends RecyclerView {

    /**
     * TYPE_LINEAR gives a single horizontal row; every other value, including TYPE_FLEX, gives a
     * grid when spanCount is positive and a flexbox otherwise.
     */
    public static final int TYPE_LINEAR = 0;
    public static final int TYPE_FLEX = 1;

    @IntDef({TYPE_LINEAR, TYPE_FLEX})
    public @interface Type {
    }

    private static final String TAG = LuxFilterTagGroup.class.getSimpleName();

    /**
     * Raw list, so items may be of any type; only TagItem items are read without a converter.
     * setTags stores the caller's list in place of this one.
     */
    private List tags;
    private RecyclerView.Adapter adapter;
    /**
     * When set, tagConvert wins over simpleTagConvert at bind time, and it is also read when a row
     * is created.
     */
    private LuxFilterTagGroup.TagConvert tagConvert;
    private LuxFilterTagGroup.SimpleTagConvert simpleTagConvert;
    private LuxFilterTagGroup.OnTagClickListener onTagClickListener;

    @Type
    private int type;
    /**
     * Gradient colors for the button background; parseAttributes leaves both arrays with at least
     * one color by falling back to a theme color.
     */
    private int[] selectedColors;
    private int[] normalColors;
    /**
     * Stays null unless the orientation attribute is given, and is passed to LuxButton as it is.
     */
    GradientDrawable.Orientation orientation;
    ColorStateList textColor;

    private int selectedTextColor;
    private int normalTextColor;
    private int textSize;
    private int horizontalSpace;
    private int verticalSpace;
    /**
     * Zero means unset; the first row built with the built-in button writes 26dp back into this
     * field, and later rows reuse it.
     */
    private int tagHeight;
    private int tagWidth;
    /**
     * Zero means no grid; in a non-linear type this switches between flexbox and grid.
     */
    private int spanCount;
    private int justifyContent;
    /**
     * Keeps the flex bottom-padding reduction from being applied twice when the layout manager is
     * rebuilt more than once.
     */
    private boolean flexPaddingApplied = false;

    /**
     * All constructors lead to the four-argument one; the two-argument form passes type 0,
     * TYPE_LINEAR, unless XML sets the type attribute.
     */
    public LuxFilterTagGroup(@NonNull Context context, int type) {
        this(context, null, type);
    }

    public LuxFilterTagGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public LuxFilterTagGroup(@NonNull Context context, @Nullable AttributeSet attrs,
                             int type) {
        this(context, attrs, 0, type);
    }

    public LuxFilterTagGroup(@NonNull Context context, @Nullable AttributeSet attrs,
                             int defStyleAttr, int type) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(8677);
        setClipChildren(false);
        // Lets items scroll through the padding area instead of being cut at its edge.
        setClipToPadding(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);

        // Starts empty so getItemCount works before setTags is called.
        tags = new ArrayList<>();

        // Set before parseAttributes because it is the default for the XML type attribute;
        // initAdapter comes last since the layout manager reads type, spanCount, spacing and the
        // padding set by readPadding.
        this.type = type;
        parseAttributes(context, attrs, defStyleAttr);
        readPadding(context, attrs, defStyleAttr);
        initAdapter();
        AppMethodBeat.o(8677);
    }

    private void parseAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        AppMethodBeat.i(8678);
        TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.LuxFilterTagGroup, defStyleAttr, 0);
        // An XML type value overrides the constructor argument.
        type = array.getInt(ResourceIds.StyleableIds.LuxFilterTagGroup_type, type);

        selectedColors = ColorUtilsKt.parseColorList(array.getString(ResourceIds.StyleableIds.LuxFilterTagGroup_selectedColors));
        if (selectedColors == null || selectedColors.length <= 0) {
            selectedColors = new int[]{ResourceUtilsKt.getColor(ResourceIds.ColorIds.tagSelectedBackground)};
        }

        normalColors = ColorUtilsKt.parseColorList(array.getString(ResourceIds.StyleableIds.LuxFilterTagGroup_normalColors));
        if (normalColors == null || normalColors.length <= 0) {
            normalColors = new int[]{ResourceUtilsKt.getColor(ResourceIds.ColorIds.tagNormalBackground)};
        }

        // -1 marks the attribute as absent, which leaves orientation null.
        int orientationValue = array.getInt(ResourceIds.StyleableIds.LuxFilterTagGroup_orientation, -1);
        if (orientationValue >= 0) {
            orientation = LuxButton.toOrientation(orientationValue);
        }

        // 字体颜色
        selectedTextColor = array.getColor(ResourceIds.StyleableIds.LuxFilterTagGroup_selectedTextColor, ResourceUtilsKt.getColor(ResourceIds.ColorIds.tagSelectedText));
        normalTextColor = array.getColor(ResourceIds.StyleableIds.LuxFilterTagGroup_normalTextColor, ResourceUtilsKt.getColor(ResourceIds.ColorIds.tagNormalText));

        // 字体大小
        textSize = (int) array.getDimension(ResourceIds.StyleableIds.LuxFilterTagGroup_textSize, DensityUtils2.dpToPx(12f));
        // tag间的水平间距
        horizontalSpace = (int) array.getDimension(ResourceIds.StyleableIds.LuxFilterTagGroup_horizontalSpace, DensityUtils2.dpToPx(12f));
        // tag间的垂直间距
        verticalSpace = (int) array.getDimension(ResourceIds.StyleableIds.LuxFilterTagGroup_verticalSpace, DensityUtils2.dpToPx(12f));
        // 整体 tag 高度
        tagHeight = (int) array.getDimension(ResourceIds.StyleableIds.LuxFilterTagGroup_tagHeight, 0f);
        // tag 宽度
        tagWidth = (int) array.getDimension(ResourceIds.StyleableIds.LuxFilterTagGroup_tagWidth, 0f);
        // 网格列数
        spanCount = array.getInt(ResourceIds.StyleableIds.LuxFilterTagGroup_spanCount, 0);
        // 流式布局的约束
        justifyContent = array.getInt(ResourceIds.StyleableIds.LuxFilterTagGroup_justifyContent, 0);

        // 字体颜色
        textColor = createTextColorStateList();
        // textColor is built just above from the two text colors read here, before the array is
        // recycled.
        array.recycle();
        AppMethodBeat.o(8678);
    }

    /**
     * When android:padding is given nothing is changed here; otherwise each side falls back to
     * 12dp, and start and end fall back to left and right. -2000 marks an absent value. For
     * example, with only paddingLeft of 4dp set, start becomes 4dp and top, bottom and end become
     * 12dp.
     */
    private void readPadding(Context context, AttributeSet attrs, int defStyleAttr) {
        AppMethodBeat.i(8679);
        int padding = DensityUtils2.dpToPx(12f);
        TypedArray a = context
                .obtainStyledAttributes(attrs, new int[]{android.R.attr.padding}, defStyleAttr, 0);
        float paddingSize = a.getDimension(0, -2000);
        a.recycle();
        if (paddingSize == -2000) {
            int paddingTop = readDimension(context, attrs, new int[]{android.R.attr.paddingTop},
                    defStyleAttr, padding);
            int paddingBottom = readDimension(context, attrs,
                    new int[]{android.R.attr.paddingBottom}, defStyleAttr, padding);
            int paddingLeft = readDimension(context, attrs,
                    new int[]{android.R.attr.paddingLeft}, defStyleAttr, padding);
            int paddingStart = readDimension(context, attrs,
                    new int[]{android.R.attr.paddingStart}, defStyleAttr, -2000);
            if (paddingStart == -2000) {
                paddingStart = paddingLeft;
            }
            int paddingRight = readDimension(context, attrs,
                    new int[]{android.R.attr.paddingRight}, defStyleAttr, padding);
            int paddingEnd = readDimension(context, attrs, new int[]{android.R.attr.paddingEnd},
                    defStyleAttr, -2000);
            if (paddingEnd == -2000) {
                paddingEnd = paddingRight;
            }
            this.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
        }
        AppMethodBeat.o(8679);
    }

    /**
     * Reads a single attribute and cuts the pixel value down to an int; the given default comes
     * back when the attribute is absent.
     */
    private int readDimension(Context context, AttributeSet attrs, int[] attrResIds, int defStyleAttr,
                              int defaultDimension) {
        AppMethodBeat.i(8680);
        TypedArray a = context.obtainStyledAttributes(attrs, attrResIds, defStyleAttr, 0);
        int dimen = (int) a.getDimension(0, (float) defaultDimension);
        a.recycle();
        AppMethodBeat.o(8680);
        return dimen;
    }

    private void initAdapter() {
        AppMethodBeat.i(8681);
        // The layout manager is chosen before the adapter is attached.
        updateLayoutManager();

        adapter = new RecyclerView.Adapter() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup
                                                  parent, int viewType) {
                AppMethodBeat.i(8675);
                final TagViewHolder holder = createTagViewHolder(parent, viewType);
                AppMethodBeat.o(8675);
                return holder;
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                AppMethodBeat.i(8674);
                bindTagViewHolder((TagViewHolder) holder, position);
                AppMethodBeat.o(8674);
            }

            // The custom view is added to the container with addView, which gives it FrameLayout
            // params if it had none, so adjustTagLayout can size it and, in flex mode, set its
            // margins.
            public TagViewHolder createTagViewHolder(ViewGroup parent, int viewType) {
                AppMethodBeat.i(8671);
                View view = LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutIds.filterTagItem, null);
                FrameLayout vsClose = view.findViewById(ResourceIds.ViewIds.tagContainer);
                LuxButton btnTag = view.findViewById(ResourceIds.ViewIds.tagButton);
                if (tagConvert != null) {
                    View tagView = tagConvert.createTagView();
                    // The built-in button stays in the tree while hidden, so bind still finds and
                    // styles it.
                    btnTag.setVisibility(GONE);
                    vsClose.addView(tagView);
                    adjustTagLayout(tagView, false);
                } else {
                    adjustTagLayout(btnTag, true);
                    // The built-in button gets 12dp of padding on both sides and none on top or
                    // bottom.
                    btnTag.setPadding(DensityUtils2.dpToPx(12f), 0, DensityUtils2.dpToPx(12f), 0);
                }
                TagViewHolder tagViewHolder = new TagViewHolder(view);
                AppMethodBeat.o(8671);
                return tagViewHolder;
            }

            public void bindTagViewHolder(TagViewHolder holder, int position) {
                AppMethodBeat.i(8672);
                // The listener is set again on each bind, so a reused holder reports the row it
                // now shows.
                holder.itemView.setOnClickListener(v -> onTagClicked(position, v));
                LuxButton btnTag = holder.itemView.findViewById(ResourceIds.ViewIds.tagButton);
                // Colors and text size are applied to the built-in button even when a custom view
                // hides it.
                btnTag.setAllStateColorsWithOrientation(normalColors, orientation);
                btnTag.setSelectedStateColors(selectedColors, orientation);
                btnTag.setTextColor(textColor);
                btnTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                // Precedence is TagConvert, then SimpleTagConvert, then a TagItem's text and
                // selected flag; any other item only logs an error.
                if (tagConvert != null) {
                    tagConvert.bindTagView(holder.itemView, position, tags.get(position));
                } else {
                    if (simpleTagConvert != null) {
                        simpleTagConvert.onBindTag(btnTag, position, tags.get(position));
                    } else if (tags.get(position) instanceof TagItem) {
                        TagItem tag = (TagItem) tags.get(position);
                        btnTag.setText(tag.text);
                        btnTag.setSelected(tag.selected);
                    } else {
                        Log.e(TAG, "Please setTagConvert(*) or use TagGroupModel dataList 。");
                    }
                }
                AppMethodBeat.o(8672);
            }

            private void onTagClicked(int position, View view) {
                AppMethodBeat.i(8676);
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(position);
                }
                AppMethodBeat.o(8676);
            }

            @Override
            public int getItemCount() {
                AppMethodBeat.i(8673);
                int itemCount = tags.size();
                AppMethodBeat.o(8673);
                return itemCount;
            }
        };
        setAdapter(adapter);
        AppMethodBeat.o(8681);
    }

    private ColorStateList createTextColorStateList() {
        AppMethodBeat.i(8682);
        // States match in order: selected rows get selectedTextColor, and the empty state set
        // matches every other row.
        ColorStateList tcl = new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}}
                , new int[]{selectedTextColor, normalTextColor});
        AppMethodBeat.o(8682);
        return tcl;
    }

    /**
     * Sets height and width on a new tag view. For example, with TYPE_FLEX, spanCount 0, tagWidth
     * 80px and horizontalSpace 12px, the width is 80px and the right margin is 12px.
     */
    private void adjustTagLayout(View tagView, boolean addDefaultHeightIfNoSet) {
        AppMethodBeat.i(8683);
        ViewGroup.LayoutParams lp = tagView.getLayoutParams();
        // The 26dp default is used only for the built-in button; a custom view keeps its own
        // height unless tagHeight is already positive.
        if (tagHeight <= 0 && addDefaultHeightIfNoSet) {
            tagHeight = DensityUtils2.dpToPx(26);
        }
        if (tagHeight > 0) {
            lp.height = tagHeight;
        }
        // 线性
        if (type == TYPE_LINEAR) {
            if (tagWidth > 0) {
                lp.width = tagWidth;
            }
            // 流式布局
        } else {
            // Grid cells fill the width of their column, so tagWidth is ignored when spanCount is
            // positive.
            if (spanCount > 0) {
                lp.width = LayoutParams.MATCH_PARENT;
            } else if (tagWidth > 0) {
                lp.width = tagWidth;
            }
        }

        // In flexbox mode no item decoration is added, so these margins alone make the gaps
        // between tags and between lines.
        if (type == TYPE_FLEX && spanCount == 0
                && lp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) lp).rightMargin = horizontalSpace;
            ((FrameLayout.LayoutParams) lp).bottomMargin = verticalSpace;
        }
        tagView.setLayoutParams(lp);
        AppMethodBeat.o(8683);
    }

    private void updateLayoutManager() {
        AppMethodBeat.i(8684);
        // Old decorations are removed before the new mode adds its own.
        if (this.getItemDecorationCount() > 0) {
            for (int i = 0; i < this.getItemDecorationCount(); i++) {
                removeItemDecorationAt(i);
            }
        }
        if (type == TYPE_LINEAR) {
            setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            addItemDecoration(new SpaceItemDecoration(LinearLayoutManager.HORIZONTAL, horizontalSpace));
        } else if (spanCount > 0) {
            setLayoutManager(new GridLayoutManager(getContext(), spanCount));
            addItemDecoration(new SpaceItemDecoration(spanCount, horizontalSpace, verticalSpace));
        } else {
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
            layoutManager.setJustifyContent(justifyContent);
            setLayoutManager(layoutManager);
            if (!flexPaddingApplied) {
                // Takes back the bottom margin of the last line. For example, bottom padding 12dp
                // and verticalSpace 12dp give 0, so the gap below the last line is the 12dp
                // margin.
                setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() - verticalSpace);
                flexPaddingApplied = true;
            }
        }
        AppMethodBeat.o(8684);
    }


    /**
     * The layout manager is rebuilt only when the value changes, and the new flexbox manager takes
     * the value.
     */
    public void setJustifyContent(int justifyContent) {
        AppMethodBeat.i(8685);
        if (this.justifyContent != justifyContent) {
            this.justifyContent = justifyContent;
            updateLayoutManager();
        }
        AppMethodBeat.o(8685);
    }

    /**
     * Builds a FlexboxItemDecoration whose divider is a shape sized to the horizontal and vertical
     * spacing.
     */
    private RecyclerView.ItemDecoration getFlexDecoration() {
        AppMethodBeat.i(8686);
        ShapeDrawable dividerDrawable = new ShapeDrawable();
        dividerDrawable.setIntrinsicWidth(horizontalSpace);
        dividerDrawable.setIntrinsicHeight(verticalSpace);
        // Color 0 is fully transparent ARGB, so the divider takes up space but draws nothing.
        dividerDrawable.getPaint().setColor(0);
        FlexboxItemDecoration itemDecoration = new FlexboxItemDecoration(getContext());
        itemDecoration.setDrawable(dividerDrawable);
        AppMethodBeat.o(8686);
        return itemDecoration;
    }

    /**
     * Rebuilds the layout manager and decorations every time, even when the type is the same.
     */
    public void setType(int type) {
        AppMethodBeat.i(8687);
        this.type = type;
        updateLayoutManager();
        AppMethodBeat.o(8687);
    }

    /**
     * Stores the caller's list itself, so later changes to it show after refresh(); a null list
     * would make getItemCount throw.
     */
    public void setTags(List<?> tags) {
        AppMethodBeat.i(8688);
        this.tags = tags;
        adapter.notifyDataSetChanged();
        AppMethodBeat.o(8688);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    /**
     * Rebinds every row, which picks up changed colors, text size and list contents.
     */
    public void refresh() {
        AppMethodBeat.i(8689);
        adapter.notifyDataSetChanged();
        AppMethodBeat.o(8689);
    }

    /**
     * Shallow copy: the new list holds the same TagItem objects.
     */
    private List<TagItem> copyTags(List<TagItem> tags) {
        AppMethodBeat.i(8690);
        List<TagItem> list = new ArrayList<>(tags);
        AppMethodBeat.o(8690);
        return list;
    }

    /**
     * Read only at bind time, so call refresh() to show the new colors on rows already displayed.
     */
    public void setTagSelectedColor(int[] selectedColors) {
        this.selectedColors = selectedColors;
    }

    public void setTagSelectedColor(int color) {
        this.selectedColors = new int[]{color};
    }

    public void setTagNormalColor(int[] normalColors) {
        this.normalColors = normalColors;
    }

    public void setTagNormalColor(int color) {
        this.normalColors = new int[]{color};
    }

    /**
     * Rebuilds the ColorStateList, since bind reads only textColor and not the two ints.
     */
    public void setTextColors(int normalColor, int selectedColor) {
        AppMethodBeat.i(8691);
        normalTextColor = normalColor;
        selectedTextColor = selectedColor;
        textColor = createTextColorStateList();
        AppMethodBeat.o(8691);
    }

    public void setTextColorNormal(int color) {
        AppMethodBeat.i(8692);
        normalTextColor = color;
        textColor = createTextColorStateList();
        AppMethodBeat.o(8692);
    }

    public void setTextColorSelected(int color) {
        AppMethodBeat.i(8693);
        selectedTextColor = color;
        textColor = createTextColorStateList();
        AppMethodBeat.o(8693);
    }

    /**
     * In pixels, because bind applies it with COMPLEX_UNIT_PX.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Read only when a row is created or the layout manager is rebuilt.
     */
    public void setHorizontalSpace(int horizontalSpace) {
        this.horizontalSpace = horizontalSpace;
    }

    public void setVerticalSpace(int verticalSpace) {
        this.verticalSpace = verticalSpace;
    }

    /**
     * Read only when a row is created.
     */
    public void setTagHeight(int tagHeight) {
        this.tagHeight = tagHeight;
    }

    public void setTagWidth(int tagWidth) {
        this.tagWidth = tagWidth;
    }

    /**
     * An equal value returns early; otherwise the layout manager switches between grid and
     * flexbox, or sets a new column count.
     */
    public void setSpanCount(int spanCount) {
        AppMethodBeat.i(8695);
        if (this.spanCount == spanCount) {
            AppMethodBeat.o(8695);
            return;
        }
        this.spanCount = spanCount;
        updateLayoutManager();
        AppMethodBeat.o(8695);
    }

    public void setOnTagClick(LuxFilterTagGroup.OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setSimpleTagConvert(LuxFilterTagGroup.SimpleTagConvert simpleTagConvert) {
        this.simpleTagConvert = simpleTagConvert;
    }

    /**
     * createTagView runs only when a row is created, so holders that already exist keep the
     * built-in button.
     */
    public void setTagConvert(LuxFilterTagGroup.TagConvert tagConvert) {
        this.tagConvert = tagConvert;
    }

    /**
     * Plain holder; bind looks up the button by id each time.
     */
    private class TagViewHolder<T> extends ViewHolder {
        public TagViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives only the row position, not the tag or the view.
     */
    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    /**
     * Fills the built-in button for one item; it is skipped when a TagConvert is set.
     */
    public interface SimpleTagConvert {
        void onBindTag(LuxButton btnTag, int position, Object tag);
    }

    /**
     * createTagView supplies a view for each new row; bindTagView gets the whole row view, not
     * only the custom view.
     */
    public interface TagConvert {
        View createTagView();

        void bindTagView(View tagView, int position, Object tag);
    }

}
