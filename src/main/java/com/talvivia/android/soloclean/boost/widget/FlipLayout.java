package com.talvivia.android.soloclean.boost.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Two faces stacked: the first child shows at the start, the second after flip(true). The swap
 * turns the layout around its vertical axis.
 */
public class FlipLayout extends FrameLayout {

    private static final int HALF_FLIP_MS = 250;

    private boolean flipped;

    public FlipLayout(Context context) {
        super(context);
    }

    public FlipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showFace(false);
    }

    /**
     * Shows the second face (toBack) or the first one; nothing happens if it already shows.
     */
    public void flip(final boolean toBack) {
        if (flipped == toBack || getChildCount() < 2) {
            return;
        }
        flipped = toBack;
        ObjectAnimator out = ObjectAnimator.ofFloat(this, "rotationY", 0f, 90f);
        out.setDuration(HALF_FLIP_MS);
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showFace(toBack);
                ObjectAnimator in = ObjectAnimator.ofFloat(FlipLayout.this, "rotationY", -90f, 0f);
                in.setDuration(HALF_FLIP_MS);
                in.start();
            }
        });
        out.start();
    }

    private void showFace(boolean back) {
        if (getChildCount() >= 2) {
            getChildAt(0).setVisibility(back ? View.GONE : View.VISIBLE);
            getChildAt(1).setVisibility(back ? View.VISIBLE : View.GONE);
        }
    }
}
