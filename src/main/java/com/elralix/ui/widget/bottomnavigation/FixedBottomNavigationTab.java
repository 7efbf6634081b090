/*
 * Fixed variant of the tab: initViews inflates its own layout, binds the base view fields and
 * loads the top paddings and label scale from dimension resources. select and deselect wrap the
 * base methods, scaling the label and animating the content view's top padding over the given
 * duration.
 */
package com.elralix.ui.widget.bottomnavigation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import uikit.R;

/**
 * 固定BottomBar
 */
class FixedBottomNavigationTab extends BottomNavigationTab {
    /**
     * Ratio of the unselected to the selected label text size, used as the label scale when
     * deselected; dimens of 12 and 14 would give about 0.857.
     */
    float unselectedScale;

    public FixedBottomNavigationTab(Context context) {
        super(context);
    }

    public FixedBottomNavigationTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedBottomNavigationTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FixedBottomNavigationTab(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Runs from the base constructor, so fields are assigned here rather than in initializers;
     * views are bound first, then super.initViews sets the layout params.
     */
    @Override
    void initViews() {
        selectedPadding = (int) getResources().getDimension(R.dimen.fixed_tab_padding_top_selected);
        unselectedPadding = (int) getResources().getDimension(R.dimen.fixed_tab_padding_top_unselected);
        View fixedContent = LayoutInflater.from(getContext()).inflate(R.layout.fixed_bottom_navigation_tab, this, true);
        contentView = fixedContent.findViewById(R.id.fixed_tab_container);
        barContainer = fixedContent.findViewById(R.id.fixed_tab_bar);
        labelView = fixedContent.findViewById(R.id.fixed_tab_label);
        svgaImage = fixedContent.findViewById(R.id.fixed_tab_icon);
        subLabel = fixedContent.findViewById(R.id.fixed_tab_sub_label);
        iconContainer = fixedContent.findViewById(R.id.tab_icon_container);
        unselectedScale = getResources().getDimension(R.dimen.fixed_label_text_size_unselected) / getResources().getDimension(R.dimen.fixed_label_text_size_selected);
        super.initViews();
    }

    @Override
    public void select(boolean isAlternate, int animationDuration) {
        // Brings the label back to full size before the base select changes its text and colour.
        labelView.animate().scaleX(1).scaleY(1).setDuration(animationDuration).start();
        super.select(isAlternate, animationDuration);
        // When the label is GONE the padding animation is skipped, so the top padding keeps its
        // current value.
        if (labelView.getVisibility() != View.GONE) {
            // Starts from the current padding, so a change of selection during an animation
            // continues from where it stopped.
            ValueAnimator animator = ValueAnimator.ofInt(contentView.getPaddingTop(), selectedPadding);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Only the top padding changes; the other three sides are read back each frame
                    // so they are preserved.
                    contentView.setPadding(contentView.getPaddingLeft(),
                            (int) animation.getAnimatedValue(),
                            contentView.getPaddingRight(),
                            contentView.getPaddingBottom());
                }
            });
            animator.setDuration(animationDuration);
            animator.start();
        }
    }

    @Override
    public void deselect(boolean isAlternate, int animationDuration) {
        // Shrinks the label toward the unselected text size ratio while the base deselect changes
        // its text and colour.
        labelView.animate().scaleX(unselectedScale).scaleY(unselectedScale).setDuration(animationDuration).start();
        super.deselect(isAlternate, animationDuration);
        if (labelView.getVisibility() != View.GONE) {
            ValueAnimator animator = ValueAnimator.ofInt(contentView.getPaddingTop(), unselectedPadding);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    contentView.setPadding(contentView.getPaddingLeft(),
                            (int) animation.getAnimatedValue(),
                            contentView.getPaddingRight(),
                            contentView.getPaddingBottom());
                }
            });
            animator.setDuration(animationDuration);
            animator.start();
        }
    }
}
