/*
 * Shifting variant of the tab: initViews inflates its own layout and binds the base view fields.
 * select animates the tab's own width to selectedWidth and grows the label to full size; deselect
 * animates the width back to tabWidth and hides the label at once by scaling it to zero.
 */
package com.elralix.ui.widget.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import uikit.R;

/**
 * 选中字体变大bottomBar
 */
class ShiftingBottomNavigationTab extends BottomNavigationTab {
    public ShiftingBottomNavigationTab(Context context) {
        super(context);
    }

    public ShiftingBottomNavigationTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShiftingBottomNavigationTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShiftingBottomNavigationTab(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Runs from the base constructor; views are bound before super.initViews sets the layout
     * params.
     */
    @Override
    void initViews() {
        selectedPadding = (int) getResources().getDimension(R.dimen.shifting_tab_padding_top_selected);
        unselectedPadding = (int) getResources().getDimension(R.dimen.shifting_tab_padding_top_unselected);
        View shiftingContent = LayoutInflater.from(getContext()).inflate(R.layout.shifting_bottom_navigation_tab, this, true);
        contentView = shiftingContent.findViewById(R.id.shifting_tab_container);
        labelView = shiftingContent.findViewById(R.id.shifting_tab_label);
        svgaImage = shiftingContent.findViewById(R.id.shifting_tab_icon);
        subLabel = shiftingContent.findViewById(R.id.shifting_tab_sub_label);
        iconContainer = shiftingContent.findViewById(R.id.tab_icon_container);
        super.initViews();
    }

    /**
     * The base select runs first, then the width and label animations start with the same
     * duration.
     */
    @Override
    public void select(boolean isAlternate, int animationDuration) {
        super.select(isAlternate, animationDuration);
        WidthAnimation widthAnimation = new WidthAnimation(this, selectedWidth);
        widthAnimation.setDuration(animationDuration);
        this.startAnimation(widthAnimation);
        labelView.animate().scaleY(1).scaleX(1).setDuration(animationDuration).start();
    }

    /**
     * Duration 0 makes the label vanish at once while the width still animates.
     */
    @Override
    public void deselect(boolean isAlternate, int animationDuration) {
        super.deselect(isAlternate, animationDuration);
        WidthAnimation widthAnimation = new WidthAnimation(this, tabWidth);
        widthAnimation.setDuration(animationDuration);
        this.startAnimation(widthAnimation);
        labelView.animate().scaleY(0).scaleX(0).setDuration(0).start();
    }

    /**
     * Changes a view's layout width each frame by linear interpolation between its width at
     * construction and the target.
     */
    public class WidthAnimation extends Animation {
        private View view;
        private int targetWidth;
        private int startWidth;

        public WidthAnimation(View v, int targetwidth) {
            view = v;
            targetWidth = targetwidth;
            // Captured when the animation is built, so it is the view's current laid-out width, 0
            // if it has not been laid out yet.
            startWidth = view.getWidth();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // E.g. start 100, target 160 and interpolatedTime 0.5 give 100 + (int) (60 * 0.5) =
            // 130.
            lp.width = startWidth
                    + (int) ((targetWidth - startWidth) * interpolatedTime);
            // Only the params were edited, so a layout pass must be requested for the new width to
            // show.
            view.requestLayout();
        }

        /**
         * Returning true tells the animation framework that this animation changes the view's
         * bounds.
         */
        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }
}
