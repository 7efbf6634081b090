package com.velvatra.lux.widget.dialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Layout tweaks of the LuxDialog content binders on views inside a ConstraintLayout. */
public final class ConstraintViewHelper {
    private ConstraintViewHelper() {
    }

    /** Width as a fraction of the parent, placed by the horizontal bias (0 start, 0.5 centre, 1 end). */
    public static void setWidthPercentAndBias(View view, float widthPercent, float horizontalBias) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        params.width = 0;
        params.matchConstraintDefaultWidth = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_PERCENT;
        params.matchConstraintPercentWidth = widthPercent;
        params.horizontalBias = horizontalBias;
        view.setLayoutParams(params);
    }

    public static void setTopSpacing(View view, int topPx) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = topPx;
        view.setLayoutParams(params);
    }

    public static void setBottomSpacing(View view, int bottomPx) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.bottomMargin = bottomPx;
        view.setLayoutParams(params);
    }
}
