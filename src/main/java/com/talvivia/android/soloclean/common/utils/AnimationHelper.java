/*
 * Drives count-up number text, XML view animations and a staged icon reveal. animateNumber and
 * animateFloat run a ValueAnimator from zero to a target and write each frame through a
 * TextHolder. When a run ends they write the exact target. The last animator started is kept so
 * cancelAnimation can stop it. createRevealAnimatorSet builds one fade-and-slide animator per view
 * through createFadeSlideAnimator, and starts the reveal view's animator when the set starts.
 * normalizeValue maps a raw integer into a bounded range.
 */
package com.talvivia.android.soloclean.common.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.common.widget.TextHolder;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Locale;

import javax.inject.Inject;

public class AnimationHelper {
  /**
   * Holds the most recent count animator. Each animate call replaces it, so cancelAnimation stops
   * only the latest run.
   */
  private ValueAnimator animator;

  @Inject
  public AnimationHelper() { /*do nothing*/ }

  /**
   * Counts from 0 to number over duration ms after delay ms, for example 0 up to 250. The internal
   * listener is added before the caller's, so the final text is already set when the caller's
   * onAnimationEnd runs.
   */
  public void animateNumber(final TextView outView, final Animator.AnimatorListener listener,
                            final int number, final int duration, final int delay) {
    final TextHolder textHolder = new TextHolder(outView);

    animator = ValueAnimator.ofInt(0, number);
    animator.setDuration(duration);
    animator.setStartDelay(delay);

    Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animator) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // ValueAnimator calls onAnimationEnd after a cancel too, so cancelAnimation still leaves
        // the full number on screen.
        textHolder.setText(number + "");
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    };

    animator.addListener(animatorListener);
    if (listener != null) {
      animator.addListener(listener);
    }

    ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int animatedValue = (int) valueAnimator.getAnimatedValue();
        textHolder.setText(animatedValue + "");
      }
    };

    animator.addUpdateListener(animatorUpdateListener);
    animator.start();
  }

  /**
   * Frames show one decimal with a dot separator regardless of device locale. The final text uses
   * the float's default string instead. For example, with number 3.25 the last frame reads "3.3"
   * and the end sets "3.25".
   */
  public void animateFloat(final TextView outView, final Animator.AnimatorListener listener,
                           final float number, final int duration, final int delay) {
    final TextHolder textHolder = new TextHolder(outView);

    animator = ValueAnimator.ofFloat(0, number);
    animator.setDuration(duration);
    animator.setStartDelay(delay);

    Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animator) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        textHolder.setText(number + "");
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    };
    animator.addListener(animatorListener);
    if (listener != null) {
      animator.addListener(listener);
    }

    ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float animatedValue = (float) valueAnimator.getAnimatedValue();
        String str = String.format(Locale.ENGLISH, "%.1f", animatedValue);
        textHolder.setText(str);
      }
    };
    animator.addUpdateListener(animatorUpdateListener);
    animator.start();
  }

  /**
   * Does nothing when no animation has started or the last one has already finished.
   */
  public void cancelAnimation() {
    if (animator != null && animator.isRunning()) {
      animator.cancel();
    }
  }

  /**
   * setAnimation attaches the animation rather than calling startAnimation. The view is made
   * visible only when the start callback fires.
   */
  public void playAnimation(final View view, int animationId) {
    Animation animation = AnimationUtils.loadAnimation(view.getContext(), animationId);

    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationEnd(Animation animation) {

      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });

    view.setAnimation(animation);
  }

  /**
   * Worked examples: 0 becomes 100, 15 becomes 1500, 30 becomes 300, 600 stays 600, and both 400
   * (times 10 is 4000) and 3000 end at the 2000 cap.
   */
  public int normalizeValue(int value) {
    // limited the value in [100, 2000]
    if (value <= 0) {
      value = 100;
    } else if (value <= 20) {
      value = value * 100;
    } else if (value <= 500) {
      value = value * 10;
    }
    if (value > 2000) {
      value = 2000;
    }

    return value;
  }

  /**
   * Layers 1 to 3 and the cover fade out together over 1.5 s while each layer rises by a multiple
   * of iconPadding. revealAnim is not in the set: it starts with the set, then waits 1000 ms and
   * slides revealView up from iconPadding to 0 while it fades in over 500 ms. Cancelling the
   * returned set therefore leaves revealAnim running.
   */
  public static AnimatorSet createRevealAnimatorSet(
      Context context,
      View cover,
      View iconLayer1,
      View iconLayer2,
      View iconLayer3,
      final View revealView) {
    // Layer n rises n times this distance, so layer 3 travels three times as far as layer 1.
    float iconPadding = context.getResources().getDimension(R.dimen.layout_dimens_32)
        + context.getResources().getDimension(R.dimen.layout_dimens_6);

    final ObjectAnimator revealAnim = createFadeSlideAnimator(
        revealView,
        500,
        1000,
        iconPadding,
        0,
        0,
        1);
    revealAnim.setInterpolator(new AccelerateInterpolator());
    revealAnim.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        revealView.setVisibility(View.VISIBLE);
      }
    });

    ObjectAnimator icon3Animator = createFadeSlideAnimator(
        iconLayer3,
        1500,
        0,
        0,
        -iconPadding * 3,
        1,
        0
    );

    ObjectAnimator icon2Animator = createFadeSlideAnimator(
        iconLayer2,
        1500,
        0,
        0,
        -iconPadding * 2,
        1,
        0
    );

    ObjectAnimator icon1Animator = createFadeSlideAnimator(
        iconLayer1,
        1500,
        0,
        0,
        -iconPadding,
        1,
        0
    );

    ObjectAnimator coverAnimator = createFadeSlideAnimator(
        cover,
        1500,
        0,
        0,
        0,
        1,
        0
    );

    AnimatorSet animatorSet = new AnimatorSet();
    // The set's duration and interpolator override those of each child animator.
    animatorSet.setDuration(1500);
    animatorSet.setInterpolator(new AccelerateInterpolator());

    animatorSet.playTogether(
        icon3Animator,
        icon2Animator,
        icon1Animator,
        coverAnimator
    );

    animatorSet.addListener(new AnimatorListenerAdapter() {
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        revealAnim.start();
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
      }
    });

    return animatorSet;
  }

  /**
   * If building throws NullPointerException, the error is reported and a bare ObjectAnimator with
   * no target or values is returned. Callers therefore always get a non-null animator to add to a
   * set.
   */
  private static ObjectAnimator createFadeSlideAnimator(
      View view, long duration, long startDelay, float translationYBefore, float translationYAfter, float alphaBefore, float alphaAfter) {
    ObjectAnimator animator;
    try {
      animator = ObjectAnimator.ofPropertyValuesHolder(view,
          PropertyValuesHolder.ofFloat("translationY", translationYBefore, translationYAfter),
          PropertyValuesHolder.ofFloat("alpha", alphaBefore, alphaAfter));
      animator.setStartDelay(startDelay);
      animator.setDuration(duration);
    } catch (NullPointerException e) {
      CrashReport.postCatchedException(e);
      animator = new ObjectAnimator();
    }
    return animator;
  }
}
