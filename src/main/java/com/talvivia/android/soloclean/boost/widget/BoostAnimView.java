/*
 * A FrameLayout that stacks three children of equal centre: a round background, a ring hidden by
 * default, and a rocket half the background's size. setScanView shows or hides the ring and
 * chooses whether startAnimation also spins it. startAnimation cancels any running animators, then
 * bounces the rocket and optionally turns the ring until stopAnimation. getRocketBg gives callers
 * the background view to restyle.
 */
package com.talvivia.android.soloclean.boost.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvivia.android.soloclean.R;

/**
 * The boosting rocket on its round background; the background view is handed out so its colour
 * can follow the memory use. In scan view (the deep boost) a ring turns around the rocket.
 */
public class BoostAnimView extends FrameLayout {

    /**
     * Added first so it sits under the ring and the rocket.
     */
    private final View rocketBg;
    private final ImageView ring;
    private final ImageView rocket;
    /**
     * Null while stopped; isAnimating depends on that.
     */
    private ObjectAnimator rocketAnimator;
    /**
     * Set only when startAnimation runs in scan view; otherwise it stays null.
     */
    private ObjectAnimator ringAnimator;
    private boolean scanView;

    public BoostAnimView(Context context) {
        this(context, null);
    }

    public BoostAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One dimension sizes every child: the background and ring at full size, the rocket at
        // half.
        int size = getResources().getDimensionPixelSize(R.dimen.boost_anim_size);
        rocketBg = new View(context);
        rocketBg.setBackgroundResource(R.drawable.common_scanning_gradient_blue_oval_bg);
        addView(rocketBg, new LayoutParams(size, size, Gravity.CENTER));
        ring = new ImageView(context);
        ring.setImageResource(R.drawable.boost_scan_ring);
        // Hidden until setScanView(true), so the plain boost shows only the background and the
        // rocket.
        ring.setVisibility(View.GONE);
        addView(ring, new LayoutParams(size, size, Gravity.CENTER));
        rocket = new ImageView(context);
        rocket.setImageResource(R.drawable.boost_rocket);
        // Integer division: a size of 201 px gives a 100 px rocket.
        addView(rocket, new LayoutParams(size / 2, size / 2, Gravity.CENTER));
    }

    /**
     * Only changes visibility; a running animation is not restarted, so the ring starts turning at
     * the next startAnimation.
     */
    public void setScanView(boolean scanView) {
        this.scanView = scanView;
        ring.setVisibility(scanView ? View.VISIBLE : View.GONE);
    }

    public View getRocketBg() {
        return rocketBg;
    }

    /**
     * The rocket shakes up and down (and the ring turns) until stopAnimation.
     */
    public void startAnimation() {
        // Cancels the previous animators first so that repeated calls never leave two running on
        // the same view.
        stopAnimation();
        // The rise is 8 density units; on a screen with density 2.0 the rocket moves to -16 px and
        // back.
        rocketAnimator = ObjectAnimator.ofFloat(rocket, "translationY", 0f, -rocket.getResources()
                .getDisplayMetrics().density * 8f);
        // With REVERSE repeat, each up or down leg lasts 150 ms, so a full bounce takes 300 ms and
        // never ends by itself.
        rocketAnimator.setDuration(150);
        rocketAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rocketAnimator.setRepeatMode(ValueAnimator.REVERSE);
        rocketAnimator.start();
        if (scanView) {
            // One full turn per 1000 ms, repeated forever; it uses whichever scanView value is set
            // when this runs.
            ringAnimator = ObjectAnimator.ofFloat(ring, "rotation", 0f, 360f);
            ringAnimator.setDuration(1000);
            ringAnimator.setRepeatCount(ValueAnimator.INFINITE);
            ringAnimator.start();
        }
    }

    public void stopAnimation() {
        if (rocketAnimator != null) {
            rocketAnimator.cancel();
            rocketAnimator = null;
            // Puts the rocket back at rest, since cancel leaves it wherever the bounce was; the
            // ring's angle is not reset.
            rocket.setTranslationY(0f);
        }
        if (ringAnimator != null) {
            ringAnimator.cancel();
            ringAnimator = null;
        }
    }

    public boolean isAnimating() {
        // Only the rocket animator is checked; the ring's state does not matter here.
        return rocketAnimator != null && rocketAnimator.isRunning();
    }
}
