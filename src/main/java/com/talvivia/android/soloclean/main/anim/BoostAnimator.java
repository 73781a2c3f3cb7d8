/*
 * Runs the boost screen's animation sequence on views found under or passed with the container.
 * The constructor starts the background dial spinning without end. The first showProgress then
 * scales the boost panel in from zero and swaps the spinning background dial for the progress
 * dial. When that scale-in ends, the pulse panel pops in once, the progress dial moves to its
 * target, the icon starts bobbing and the container begins a repeating pulse. cancelAnimations
 * stops the repeating parts and resets the dial to zero; release does the same and then drops
 * every view reference.
 */
package com.talvivia.android.soloclean.main.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.common.widget.RippleBackground;
import com.talvivia.android.soloclean.main.widget.DialProgressBar;

public class BoostAnimator {

    /**
     * Root view that holds the dials and boost panel; it is also the view that pulseContainer
     * scales.
     */
    private RelativeLayout container;

    private LinearLayout boostLayout;
    private LinearLayout pulseLayout;

    private RippleBackground ripple;

    /**
     * Only shown by the swap runnable in showProgress; until then progressBarBg stands in for it.
     */
    private DialProgressBar progressBar;
    private DialProgressBar progressBarBg;

    /**
     * Infinite rotation of progressBarBg, cancelled either by the swap runnable or by
     * cancelAnimations.
     */
    private ObjectAnimator spinAnimator;

    /**
     * Built on the first startFloating and reused by every later call.
     */
    private ObjectAnimator floatAnimator;

    /**
     * Current container pulse. Its end listener starts whatever set this field holds at that
     * moment, so nulling the field ends the loop.
     */
    private AnimatorSet pulseAnimatorSet;

    /**
     * Set once and never reset, not even by cancelAnimations or release, so a second scale-in
     * cannot happen on the same instance.
     */
    private boolean scaleInStarted;

    private ImageView icon;



    /**
     * The layout under container must contain the three ids, because startSpinner uses boostLayout
     * and progressBarBg without null checks.
     */
    public BoostAnimator(RelativeLayout container, ImageView icon,LinearLayout pulseLayout, RippleBackground ripple) {
        this.container = container;
        this.progressBar = (DialProgressBar) container.findViewById(R.id.main_boost_progressbar);
        this.progressBarBg = (DialProgressBar) container.findViewById(R.id.main_boost_progressbar_bg);
        this.boostLayout = (LinearLayout) container.findViewById(R.id.main_boost_layout);
        this.pulseLayout = pulseLayout;
        this.ripple = ripple;
        this.icon = icon;
        // The spinner starts at once and hides boostLayout until the first showProgress scales
        // it in.
        startSpinner();
    }

    /**
     * Turns progressBarBg from 0 to 359 degrees every 1000 ms at constant speed, repeating
     * indefinitely, while the panel stays GONE.
     */
    private void startSpinner() {

        boostLayout.setVisibility(View.GONE);
        spinAnimator = ObjectAnimator.ofFloat(progressBarBg, "rotation", 0, 359);
        spinAnimator.setDuration(2 * 500);
        spinAnimator.setInterpolator(new LinearInterpolator());
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        spinAnimator.start();

        // Duration is set before the value, the same order showProgress and cancelAnimations use
        // for progressBar.
        progressBarBg.setDuration(2 * 500);
        progressBarBg.setValue(100);
    }

    /**
     * Moves the icon 30 pixels up and back, 1000 ms each way in REVERSE mode; the icon is made
     * visible only when the animator is first built.
     */
    private void startFloating() {
        if (floatAnimator == null) {
            floatAnimator = ObjectAnimator.ofFloat(icon, "translationY", 0f, -30);
            floatAnimator.setDuration(2 * 500);
            floatAnimator.setRepeatCount(ValueAnimator.INFINITE);
            floatAnimator.setRepeatMode(ValueAnimator.REVERSE);
            icon.setVisibility(View.VISIBLE);
        }
        floatAnimator.start();
    }

    /**
     * Scales the pulse panel from 0 to 1.2, back to 1.0, again to 1.2 and finally to 1.0 over 1000
     * ms, while fading it from transparent to opaque.
     */
    private void pulsePanel() {
        ObjectAnimator pulseX = ObjectAnimator.ofFloat(pulseLayout, "scaleX", 0f, 1.2f, 1.0f, 1.2f, 1.0f);
        ObjectAnimator pulseY = ObjectAnimator.ofFloat(pulseLayout, "scaleY", 0f, 1.2f, 1.0f, 1.2f, 1.0f);
        ObjectAnimator pulseAlpha = ObjectAnimator.ofFloat(pulseLayout, "alpha", 0f, 1.0f);
        // This set is not kept in a field, so cancelAnimations() cannot stop it; it runs once.
        AnimatorSet panelAnimatorSet = new AnimatorSet();
        panelAnimatorSet.play(pulseX).with(pulseY).with(pulseAlpha);
        panelAnimatorSet.setDuration(2 * 500);
        panelAnimatorSet.start();
    }

    /**
     * Each call replaces pulseAnimatorSet with a new set that waits 2000 ms, then scales the
     * container between 1.0 and 1.1 twice over 900 ms (1.8 × 500).
     */
    private void pulseContainer() {
        ObjectAnimator pulseX = ObjectAnimator.ofFloat(container, "scaleX", 1f, 1.1f, 1.0f, 1.1f, 1.0f);
        ObjectAnimator pulseY = ObjectAnimator.ofFloat(container, "scaleY", 1f, 1.1f, 1.0f, 1.1f, 1.0f);

        pulseAnimatorSet = new AnimatorSet();
        pulseAnimatorSet.play(pulseX).with(pulseY);
        pulseAnimatorSet.setDuration((long) (1.8 * 500));
        pulseAnimatorSet.setStartDelay(2 * 1000);
        // At each start the ripple is stopped and restarted with 2000; at each end the set held in
        // the field is started again, so every round repeats the 2000 ms delay until
        // cancelAnimations clears the field.
        pulseAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (ripple != null) {
                    ripple.stopRipple();
                    ripple.startRipple(2 * 1000);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (pulseAnimatorSet != null) {
                    pulseAnimatorSet.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        pulseAnimatorSet.start();
    }

    /**
     * targetProgress is final because the scale-in listener reads it only when that animation
     * ends.
     */
    public void showProgress(final int targetProgress) {
        // The first call scales the panel in. The panel stays hidden for about 2000 ms after it,
        // so its visibility cannot tell. Later calls only update the float, pulse and progress.
        if (!scaleInStarted) {
            scaleInStarted = true;
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(boostLayout, "scaleX", 0f, 1.0f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(boostLayout, "scaleY", 0f, 1.0f);
            AnimatorSet scaleAnimatorSet = new AnimatorSet();
            scaleAnimatorSet.play(scaleXAnimator).with(scaleYAnimator);
            scaleAnimatorSet.setDuration(2 * 500);
            scaleAnimatorSet.setStartDelay(2 * 500);
            scaleAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // This runnable resets the panel scale to 0 before making it visible, stops
                    // the spinner and trades the background dial for the progress dial.
                    boostLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (boostLayout != null) {
                                boostLayout.setScaleX(0);
                                boostLayout.setScaleY(0);
                                boostLayout.setVisibility(View.VISIBLE);
                            }
                            if (spinAnimator != null && spinAnimator.isRunning()) {
                                spinAnimator.cancel();
                            }
                            if (progressBarBg != null) {
                                progressBarBg.setVisibility(View.GONE);
                            }
                            if (progressBar != null) {
                                progressBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 2 * 500);

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (pulseLayout != null) {
                        pulsePanel();
                        pulseLayout.setVisibility(View.VISIBLE);
                    }
                    // On this first pass the dial keeps whatever duration it already has; later
                    // calls set 3000 ms first.
                    if (progressBar != null) {
                        progressBar.setValue(targetProgress);
                    }
                    if (icon != null) {
                        startFloating();
                    }
                    if (container != null) {
                        pulseContainer();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            scaleAnimatorSet.start();
        } else {
            // Each later call restarts the float and builds a fresh container pulse.
            if (icon != null) {
                startFloating();
            }
            if (container != null) {
                pulseContainer();
            }
            if (progressBar != null) {
                progressBar.setDuration(3 * 1000);
                progressBar.setValue(targetProgress);
            }
        }
    }

    /**
     * Stops the spinner, float, container pulse and ripple, and drives the dial back to 0 with a
     * 100 ms duration. The scale-in set is not held in a field, so a pending scale-in still runs
     * its end actions afterwards.
     */
    public void cancelAnimations() {
        if (spinAnimator != null && spinAnimator.isRunning()) {
            spinAnimator.cancel();
        }
        if (floatAnimator != null && floatAnimator.isRunning()) {
            floatAnimator.cancel();
        }
        if (progressBar != null) {
            progressBar.setDuration(100);
            progressBar.setValue(0);
        }
        if (pulseAnimatorSet != null) {
            // cleared before cancelling so the end listener does not restart the loop
            AnimatorSet pulse = pulseAnimatorSet;
            pulseAnimatorSet = null;
            pulse.cancel();
        }
        if (ripple != null) {
            ripple.stopRipple();
        }
    }

    /**
     * Cancels first, then nulls the views; the null checks in the listeners and in the delayed
     * runnable then make late callbacks skip these views.
     */
    public void release() {
        cancelAnimations();

        container = null;

        boostLayout = null;
        pulseLayout = null;

        progressBar = null;
        progressBarBg = null;

        ripple = null;
        icon = null;
    }
}
