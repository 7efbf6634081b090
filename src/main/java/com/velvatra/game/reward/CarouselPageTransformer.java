/*
 * Scales and fades pager pages by their offset from the current page. The page at position 0 is
 * drawn at full size and opacity. A neighbour shrinks toward 0.8 and fades toward transparent as
 * its position nears ±1. Pages more than one page away are fully transparent at 0.8 scale.
 */
package com.velvatra.game.reward;

import android.view.View;

import com.bx.calmelor.trace.core.AppMethodBeat;

import transformer.BasePageTransformer;

/**
 * 类功能描述：轮播 两侧 ： 0.8 中部 ： 1.0
 *
 */

public class CarouselPageTransformer extends BasePageTransformer {

    /**
     * These are the scale and alpha reached at a position of exactly ±1 and kept for every page
     * beyond that.
     */
    private static final float MIN_SCALE = 0.8f;
    private static final float MIN_ALPHA = 0f;

    @Override
    public void onTransform(View page, float position) {
        AppMethodBeat.i(15634);
        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();
        if (position < -1) {
            page.setAlpha(MIN_ALPHA);
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        } else if (position <= 1) {
            //position -1 - 1
            float scaleFactor = MIN_SCALE + (1f - Math.abs(position)) * (1f - MIN_SCALE);

            // scaleFactor falls linearly from 1 at position 0 to 0.8 at ±1, so position 0.5 gives
            // 0.9. Each margin is half the space freed by scaling; a 1000×500 page gives
            // horzMargin 50 and vertMargin 25. Alpha then maps scaleFactor 0.8..1 onto 0..1, so
            // 0.9 gives alpha 0.5.
            float vertMargin = pageHeight * (1f - scaleFactor) / 2f;
            float horzMargin = pageWidth * (1f - scaleFactor) / 2f;

            // Center horizon
            if (position < 0) {
                // Pages left of centre move right and pages right of centre move left, by
                // horzMargin minus half of vertMargin. In the example above, position 0.5 gives
                // translationX of -50 + 12.5 = -37.5.
                page.setTranslationX(horzMargin - vertMargin / 2f);
            } else {
                page.setTranslationX(-horzMargin + vertMargin / 2f);
            }
            // Scale the page down (between MIN_SCALE and 1)
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);

            // Fade the page relative to its size.
            page.setAlpha(MIN_ALPHA +
                    (scaleFactor - MIN_SCALE) /
                            (1f - MIN_SCALE) * (1f - MIN_ALPHA));

        } else {
            page.setAlpha(MIN_ALPHA);
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        }
        AppMethodBeat.o(15634);
    }
}
