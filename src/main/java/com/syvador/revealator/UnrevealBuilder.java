/*
 * A fluent builder: the setters only store options and return the builder, and start runs the
 * animation chain with whatever was set by then. The closing circle's radius reuses
 * RevealBuilder.radiusFrom, so the circle starts out covering the whole view. The constructor is
 * package-private, so instances are created from within this package.
 */
package com.syvador.revealator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * Hides a view with a circular unreveal that closes on its centre. With to, that view then appears
 * at the centre and slides back to its own place; the end action runs after the last step.
 */
public class UnrevealBuilder {

    private final View mViewToUnreveal;
    private View mToView;
    private long mUnrevealDuration = 500;
    private long mTranslateDuration = 500;
    private Runnable mEndAction;

    UnrevealBuilder(View viewToUnreveal) {
        mViewToUnreveal = viewToUnreveal;
    }

    public UnrevealBuilder to(View toView) {
        mToView = toView;
        return this;
    }

    public UnrevealBuilder withUnrevealDuration(long duration) {
        mUnrevealDuration = duration;
        return this;
    }

    public UnrevealBuilder withTranslateDuration(long duration) {
        mTranslateDuration = duration;
        return this;
    }

    public UnrevealBuilder withEndAction(Runnable endAction) {
        mEndAction = endAction;
        return this;
    }

    public void start() {
        // Integer halves, e.g. a view 301 pixels wide closes on x = 150.
        final int centerX = mViewToUnreveal.getWidth() / 2;
        final int centerY = mViewToUnreveal.getHeight() / 2;

        Animator unreveal = ViewAnimationUtils.createCircularReveal(mViewToUnreveal, centerX, centerY,
                RevealBuilder.radiusFrom(mViewToUnreveal, centerX, centerY), 0);
        unreveal.setDuration(mUnrevealDuration);
        unreveal.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Set only after the circle has closed, so the view does not show again uncropped
                // once the animation ends.
                mViewToUnreveal.setVisibility(View.INVISIBLE);
                if (mToView != null) {
                    translateBack(centerX, centerY);
                } else if (mEndAction != null) {
                    mEndAction.run();
                }
            }
        });
        unreveal.start();
    }

    private void translateBack(int centerX, int centerY) {
        int[] toCenter = RevealBuilder.centerIn(mToView, mViewToUnreveal);
        // Adds to any existing translation so the view's centre lands on the closing point, e.g. a
        // centre of 150 and a toCenter of 40 shift it by 110 pixels. Animating to 0 then ends at
        // its untranslated place.
        mToView.setTranslationX(mToView.getTranslationX() + centerX - toCenter[0]);
        mToView.setTranslationY(mToView.getTranslationY() + centerY - toCenter[1]);
        mToView.setVisibility(View.VISIBLE);
        mToView.animate()
                .translationX(0)
                .translationY(0)
                .setDuration(mTranslateDuration)
                .withEndAction(mEndAction)
                .start();
    }
}
