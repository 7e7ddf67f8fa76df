package com.syvador.revealator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;

/**
 * Shows a view with a circular reveal. Without from, the circle grows from the view's centre; with
 * from, from that view's centre; with from and withCurvedTranslation, the from view first travels
 * along a curve to the centre, is hidden there, and the circle grows from the centre.
 */
public class RevealBuilder {

    private static final long TRANSLATE_DURATION = 500;
    private static final long REVEAL_DURATION = 500;
    private static final long CHILD_DURATION = 300;
    private static final long CHILD_DELAY = 50;

    private final View mViewToReveal;
    private View mFromView;
    private boolean mCurvedTranslation = false;
    private boolean mChildsAnimation = false;

    RevealBuilder(View viewToReveal) {
        mViewToReveal = viewToReveal;
    }

    public RevealBuilder from(View fromView) {
        mFromView = fromView;
        return this;
    }

    public RevealBuilder withCurvedTranslation() {
        mCurvedTranslation = true;
        return this;
    }

    /**
     * When the revealed view is a ViewGroup, its children fade in one after another once the
     * circle is complete.
     */
    public RevealBuilder withChildsAnimation() {
        mChildsAnimation = true;
        return this;
    }

    public void start() {
        final int centerX = mViewToReveal.getWidth() / 2;
        final int centerY = mViewToReveal.getHeight() / 2;

        if (mFromView == null) {
            reveal(centerX, centerY);
        } else if (!mCurvedTranslation) {
            int[] fromCenter = centerIn(mFromView, mViewToReveal);
            reveal(fromCenter[0], fromCenter[1]);
        } else {
            int[] fromCenter = centerIn(mFromView, mViewToReveal);
            // The control point lies level with the start and straight above or below the end, so
            // the path bends like an arc instead of a straight line.
            Path path = new Path();
            path.moveTo(0, 0);
            path.quadTo(centerX - fromCenter[0], 0, centerX - fromCenter[0], centerY - fromCenter[1]);
            ObjectAnimator translation = ObjectAnimator.ofFloat(mFromView, View.TRANSLATION_X, View.TRANSLATION_Y, path);
            translation.setDuration(TRANSLATE_DURATION);
            translation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mFromView.setVisibility(View.INVISIBLE);
                    mFromView.setTranslationX(0);
                    mFromView.setTranslationY(0);
                    reveal(centerX, centerY);
                }
            });
            translation.start();
        }
    }

    private void reveal(int centerX, int centerY) {
        if (mChildsAnimation && mViewToReveal instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) mViewToReveal;
            for (int i = 0; i < group.getChildCount(); i++) {
                group.getChildAt(i).setAlpha(0f);
            }
        }

        Animator reveal = ViewAnimationUtils.createCircularReveal(mViewToReveal, centerX, centerY, 0,
                radiusFrom(mViewToReveal, centerX, centerY));
        reveal.setDuration(REVEAL_DURATION);
        reveal.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mChildsAnimation && mViewToReveal instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) mViewToReveal;
                    for (int i = 0; i < group.getChildCount(); i++) {
                        group.getChildAt(i).animate()
                                .alpha(1f)
                                .setStartDelay(i * CHILD_DELAY)
                                .setDuration(CHILD_DURATION)
                                .start();
                    }
                }
            }
        });
        mViewToReveal.setVisibility(View.VISIBLE);
        reveal.start();
    }

    /**
     * Centre of view in target's coordinates, from both views' positions in the window.
     */
    static int[] centerIn(View view, View target) {
        int[] viewLocation = new int[2];
        int[] targetLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        target.getLocationInWindow(targetLocation);
        return new int[]{viewLocation[0] - targetLocation[0] + view.getWidth() / 2,
                viewLocation[1] - targetLocation[1] + view.getHeight() / 2};
    }

    /**
     * Distance from the centre to the view's farthest corner, so the circle covers the whole view.
     */
    static float radiusFrom(View view, int centerX, int centerY) {
        int dx = Math.max(centerX, view.getWidth() - centerX);
        int dy = Math.max(centerY, view.getHeight() - centerY);
        return (float) Math.hypot(dx, dy);
    }
}
