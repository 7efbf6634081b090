/*
 * Reserves space above list items and paints group headers over them, using a GroupListener to map
 * adapter positions to GroupItem data. getItemOffsets gives the first item of each group a gap of
 * headerHeight and every other item headerTopOffset. onDrawOver fills that gap with a background
 * strip, a small colored badge and the group label, and pins the header of the topmost visible
 * item to the top padding so it stays in view while scrolling. Sizes and colors come from
 * HeaderBuilder, where zero means the class-wide default loaded from app resources.
 */
package com.elralix.ui.recycleview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

import resource.R;

/**
 * Draws a group header with a colored badge and label above the first item of each group.
 */
public class GroupHeaderDecoration extends RecyclerView.ItemDecoration {
    /**
     * Class-wide fallbacks, read once from the resources of EnvironmentService's context when the
     * class loads, and shared by every instance.
     */
    private static int defaultTextColor;
    private static int defaultBackgroundColor;
    private static int defaultBadgeColor;
    private static int defaultHeaderTopOffset;
    private static int defaultBadgeWidth;
    private static int defaultTextGap;
    private static int defaultBadgePaddingTop;
    private static int defaultBadgeHeight;
    private static int defaultBadgePaddingLeft;
    private static int defaultHeaderHeight;
    private static int defaultTextSize;

    static {
        AppMethodBeat.i(13994);
        defaultTextColor = EnvironmentService.getInstance().getContext().getResources().getColor(R.color.colorFD5282);
        defaultBackgroundColor = EnvironmentService.getInstance().getContext().getResources().getColor(R.color.colorEFF1F4);
        defaultBadgeColor = EnvironmentService.getInstance().getContext().getResources().getColor(R.color.color832AFF);
        defaultHeaderTopOffset = EnvironmentService.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.y_5);
        defaultBadgeWidth = EnvironmentService.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.x_3);
        defaultTextGap = EnvironmentService.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.x_7);
        defaultBadgePaddingTop = EnvironmentService.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.y_2);
        defaultBadgeHeight = EnvironmentService.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.y_10);
        defaultBadgePaddingLeft = EnvironmentService.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.x_15);
        defaultHeaderHeight = EnvironmentService.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.y_23);
        defaultTextSize = EnvironmentService.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.f_8);
        AppMethodBeat.o(13994);
    }


    /**
     * Badge geometry in pixels, measured from the header's left and top edges.
     */
    private int badgeWidth;
    private int badgePaddingLeft;
    private int textGap;
    private int badgePaddingTop;
    private int badgeHeight;

    /**
     * headerTopOffset is the top gap for items that do not start a group; headerHeight is both the
     * gap for a group's first item and the height of the drawn header.
     */
    private int headerTopOffset;
    private int headerHeight;

    /**
     * Extra horizontal shift added to the start of the label.
     */
    private float textOffset;
    private float textSize;

    private int textColor;
    private int badgeColor;
    private int backgroundColor;

    private GroupListener listener;

    /**
     * Paints are built once in the constructor; fontMetrics is captured after the text size is
     * applied, so it matches the drawn text.
     */
    private TextPaint textPaint;
    private Paint.FontMetrics fontMetrics;
    private Paint badgePaint;
    private Paint backgroundPaint;

    /**
     * Supplies the GroupItem for an adapter position; with no listener, no gaps are added and
     * nothing is drawn.
     */
    public interface GroupListener {
        GroupItem getGroup(int position);
    }

    public GroupHeaderDecoration(HeaderBuilder headerBuilder) {
        AppMethodBeat.i(13983);
        // Builder sizes of zero or below fall back to the defaults.
        badgeWidth = headerBuilder.badgeWidth > 0 ? headerBuilder.badgeWidth : defaultBadgeWidth;
        badgePaddingLeft = headerBuilder.badgePaddingLeft > 0 ? headerBuilder.badgePaddingLeft : defaultBadgePaddingLeft;
        textGap = headerBuilder.textGap > 0 ? headerBuilder.textGap : defaultTextGap;
        badgePaddingTop = headerBuilder.badgePaddingTop > 0 ? headerBuilder.badgePaddingTop : defaultBadgePaddingTop;
        badgeHeight = headerBuilder.badgeHeight > 0 ? headerBuilder.badgeHeight : defaultBadgeHeight;
        headerTopOffset = headerBuilder.headerTopOffset > 0 ? headerBuilder.headerTopOffset : defaultHeaderTopOffset;
        headerHeight = headerBuilder.headerHeight > 0 ? headerBuilder.headerHeight : defaultHeaderHeight;

        textSize = headerBuilder.textSize > 0 ? headerBuilder.textSize : defaultTextSize;
        // Keeps the header at least as tall as the text size: height 20 with text size 24 becomes
        // 24.
        headerHeight = (int) Math.max(headerHeight, textSize);

        // A color of 0 counts as unset and takes the default.
        textColor = headerBuilder.textColor != 0 ? headerBuilder.textColor : defaultTextColor;
        badgeColor = headerBuilder.badgeColor != 0 ? headerBuilder.badgeColor : defaultBadgeColor;
        backgroundColor = headerBuilder.backgroundColor != 0 ? headerBuilder.backgroundColor : defaultBackgroundColor;

        listener = headerBuilder.listener;


        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        fontMetrics = textPaint.getFontMetrics();

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);

        badgePaint = new Paint();
        badgePaint.setColor(badgeColor);
        AppMethodBeat.o(13983);

    }


    /**
     * Starts a builder whose fields are all 0, meaning every value falls back to its default.
     */
    public static HeaderBuilder builder() {
        AppMethodBeat.i(13986);
        HeaderBuilder builder = new HeaderBuilder();
        AppMethodBeat.o(13986);
        return builder;
    }

    /**
     * Public fields can be set directly or through the chained setters; the constructor reads them
     * when build runs.
     */
    public static final class HeaderBuilder {
        private GroupListener listener;
        public int badgeWidth;
        public int badgePaddingLeft;
        public int textGap;
        public int badgePaddingTop;
        public int badgeHeight;
        public int headerTopOffset;
        public int headerHeight;
        public int textOffset;
        public int textSize;
        public int textColor;
        public int badgeColor;
        public int backgroundColor;

        public HeaderBuilder setListener(GroupListener listener) {
            this.listener = listener;
            return this;
        }

        public HeaderBuilder setBadgeWidth(int badgeWidth) {
            this.badgeWidth = badgeWidth;
            return this;
        }

        public HeaderBuilder setBadgePaddingLeft(int badgePaddingLeft) {
            this.badgePaddingLeft = badgePaddingLeft;
            return this;
        }

        public HeaderBuilder setTextGap(int textGap) {
            this.textGap = textGap;
            return this;
        }

        public HeaderBuilder setBadgePaddingTop(int badgePaddingTop) {
            this.badgePaddingTop = badgePaddingTop;
            return this;
        }

        public HeaderBuilder setBadgeHeight(int badgeHeight) {
            this.badgeHeight = badgeHeight;
            return this;
        }

        public HeaderBuilder setHeaderTopOffset(int headerTopOffset) {
            this.headerTopOffset = headerTopOffset;
            return this;
        }

        public HeaderBuilder setHeaderHeight(int headerHeight) {
            this.headerHeight = headerHeight;
            return this;
        }

        public HeaderBuilder setTextOffset(int textOffset) {
            this.textOffset = textOffset;
            return this;
        }

        public HeaderBuilder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        /**
         * Resolves the color at once through the resources of EnvironmentService's context.
         */
        public HeaderBuilder setTextColorRes(int textColorRes) {
            AppMethodBeat.i(13973);
            textColor = EnvironmentService.getInstance().getContext().getResources().getColor(textColorRes);
            AppMethodBeat.o(13973);
            return this;
        }

        public HeaderBuilder setBadgeColorRes(int badgeColorRes) {
            AppMethodBeat.i(13975);
            badgeColor = EnvironmentService.getInstance().getContext().getResources().getColor(badgeColorRes);
            AppMethodBeat.o(13975);
            return this;
        }

        public HeaderBuilder setBackgroundColorRes(int backgroundColorRes) {
            AppMethodBeat.i(13977);
            backgroundColor = EnvironmentService.getInstance().getContext().getResources().getColor(backgroundColorRes);
            AppMethodBeat.o(13977);
            return this;
        }

        public GroupHeaderDecoration build() {
            AppMethodBeat.i(13979);
            GroupHeaderDecoration res = new GroupHeaderDecoration(this);
            AppMethodBeat.o(13979);
            return res;
        }

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        AppMethodBeat.i(13988);
        super.getItemOffsets(outRect, view, parent, state);

        // Positions outside 0 to itemCount - 1, such as the -1 of a view being removed, leave the
        // offsets as super set them.
        int position = parent.getChildAdapterPosition(view);
        if (listener != null && isValidPosition(parent, position)) {
            GroupItem group = listener.getGroup(position);
            // Only a group's first item gets the full headerHeight, which makes room for the
            // header onDrawOver paints above it.
            if (group != null && group.isFirstInGroup()) {
                outRect.top = headerHeight;
            } else {
                outRect.top = headerTopOffset;
            }
        }
        AppMethodBeat.o(13988);
    }

    /**
     * True only when an adapter is present and the position lies in range.
     */
    private boolean isValidPosition(RecyclerView parent, int position) {
        AppMethodBeat.i(13990);
        RecyclerView.Adapter adapter = parent.getAdapter();
        boolean res = position >= 0 && null != adapter && position < adapter.getItemCount();
        AppMethodBeat.o(13990);
        return res;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        AppMethodBeat.i(13992);
        super.onDrawOver(c, parent, state);

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(childView);

            if (listener == null) {
                continue;
            }

            if (!isValidPosition(parent, position)) {
                continue;
            }

            GroupItem group = listener.getGroup(position);
            // Headers span the parent's width minus its horizontal padding.
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            // Children below the topmost one draw a header only when they start a group, placed in
            // the gap reserved above them.
            if (i != 0) {
                if (group.isFirstInGroup()) {
                    drawHeader(c,
                            group,
                            left,
                            childView.getTop() - headerHeight,
                            right,
                            childView.getTop());
                }
            } else {
                // The top header sticks to the padding edge and is pushed up by the last item of its group
                int top = parent.getPaddingTop();
                // Example: top padding 0, headerHeight 40 and child bottom 30 give bottom -10, so
                // the header spans -10 to 30 and slides up with the child.
                if (group.isLastInGroup()) {
                    int bottom = childView.getBottom() - headerHeight;
                    if (bottom < top) {
                        top = bottom;
                    }
                }
                drawHeader(c, group, left, top,
                        right, top + headerHeight);
            }
        }
        AppMethodBeat.o(13992);
    }

    /**
     * Paints the full-width background strip first, then the badge inset by the padding values,
     * then the label after the badge.
     */
    private void drawHeader(Canvas c, GroupItem group, int left,
                            int top, int right, int bottom) {
        AppMethodBeat.i(13993);
        c.drawRect(left, top, right, bottom, backgroundPaint);
        int badgeLeft = left + badgePaddingLeft;
        int badgeTop = top + badgePaddingTop;
        Rect badgeRect = new Rect(badgeLeft, badgeTop, badgeLeft + badgeWidth, badgeTop + badgeHeight);
        c.drawRect(badgeRect, badgePaint);

        float textLeft = badgeRect.right + textGap + textOffset;
        // (top + bottom) / 2 is integer division, done before the result widens to float.
        float textCenterVertical = (top + bottom) / 2;
        // Subtracting half of fontMetrics top plus bottom centres the glyphs vertically: with top
        // -40 and bottom 10, the baseline lands 15 below the centre.
        int baseline = (int) (textCenterVertical - fontMetrics.top / 2 - fontMetrics.bottom / 2);
        c.drawText(group.getLabel(), textLeft, baseline, textPaint);
        AppMethodBeat.o(13993);
    }

    public GroupListener getListener() {
        return listener;
    }

    /**
     * Takes effect on the next layout and draw pass, since both read the field every time.
     */
    public void setListener(GroupListener listener) {
        this.listener = listener;
    }
}
