package br.com.telvazo.pizzaprime.pizzaprime.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page change where the leaving page fades and shrinks behind the arriving one, while pages moving
 * to the left slide normally.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    /**
     * position is the page's offset from the centre in page widths: 0 is the shown page, -1 the
     * one to its left, 1 the one to its right.
     */
    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();

        if (position < -1) {
            // Off-screen to the left.
            page.setAlpha(0f);
        } else if (position <= 0) {
            // Moving to the left: the default slide.
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else if (position <= 1) {
            // Moving to the right: fade out, and counter the slide so the page stays in place
            // while it shrinks down to MIN_SCALE.
            page.setAlpha(1 - position);
            page.setTranslationX(pageWidth * -position);
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        } else {
            // Off-screen to the right.
            page.setAlpha(0f);
        }
    }
}
