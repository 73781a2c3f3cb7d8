/*
 * A FrameLayout with a ring and a half-size rocket on top, both centred. startAnimation turns the
 * ring forever. finishAnimation stops the turn, then over 600 ms lifts the rocket by half the
 * screen height while the ring fades out, and then calls the callback. Neither method puts the
 * rocket's position or the ring's alpha back, so a restart after finishAnimation keeps them as the
 * fly-off left them.
 */
package com.talvivia.android.soloclean.boost.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvivia.android.soloclean.R;

/**
 * The one-tap boost animation: a ring turns around the rocket while the boost runs; on
 * finishAnimation the rocket flies off and the callback is told.
 */
public class BoostShortCutAnimView extends FrameLayout {

    /**
     * Receives the end of the fly-off started by finishAnimation.
     */
    public interface OnAnimFinishCallback {
        void onAnimationFinished();
    }

    private final ImageView ring;
    private final ImageView rocket;
    private ObjectAnimator ringAnimator;
    /**
     * May stay null; finishAnimation then ends without any notice.
     */
    private OnAnimFinishCallback callback;

    public BoostShortCutAnimView(Context context) {
        this(context, null);
    }

    public BoostShortCutAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = getResources().getDimensionPixelSize(R.dimen.boost_anim_size);
        ring = new ImageView(context);
        ring.setImageResource(R.drawable.boost_scan_ring);
        addView(ring, new LayoutParams(size, size, Gravity.CENTER));
        rocket = new ImageView(context);
        rocket.setImageResource(R.drawable.boost_rocket);
        addView(rocket, new LayoutParams(size / 2, size / 2, Gravity.CENTER));
    }

    public void setOnFinishCallback(OnAnimFinishCallback callback) {
        this.callback = callback;
    }

    public void startAnimation() {
        // The old animator is cancelled before a new one replaces it, so repeated calls never
        // leave two spins on the ring.
        if (ringAnimator != null) {
            ringAnimator.cancel();
        }
        ringAnimator = ObjectAnimator.ofFloat(ring, "rotation", 0f, 360f);
        // One turn per 800 ms, repeated until finishAnimation cancels it.
        ringAnimator.setDuration(800);
        ringAnimator.setRepeatCount(ValueAnimator.INFINITE);
        ringAnimator.start();
    }

    public void finishAnimation() {
        if (ringAnimator != null) {
            ringAnimator.cancel();
            ringAnimator = null;
        }
        // The lift is half the screen height in pixels: with heightPixels 1920 the rocket ends at
        // -960.
        ObjectAnimator fly = ObjectAnimator.ofFloat(rocket, "translationY", 0f, -getResources().getDisplayMetrics().heightPixels / 2f);
        ObjectAnimator fade = ObjectAnimator.ofFloat(ring, "alpha", 1f, 0f);
        AnimatorSet set = new AnimatorSet();
        // The duration set on the AnimatorSet applies to both children, so the lift and the fade
        // run together for 600 ms.
        set.setDuration(600);
        set.playTogether(fly, fade);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Read when the set ends, so a callback set during the fly-off is still the one
                // called.
                if (callback != null) {
                    callback.onAnimationFinished();
                }
            }
        });
        set.start();
    }
}
