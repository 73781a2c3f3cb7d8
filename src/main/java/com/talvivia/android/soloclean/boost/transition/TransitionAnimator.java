/*
 * Starts the transition of a view's TransitionDrawable background; the pulse methods later swap in
 * another transition resource and start that one too. The cast in startTransition requires the
 * view's current background to be a TransitionDrawable.
 */
package com.talvivia.android.soloclean.boost.transition;

import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.view.View;

import com.talvivia.android.soloclean.R;

import javax.inject.Inject;

/**
 * 过渡动画辅助类
 */
public class TransitionAnimator {

  @Inject
  public TransitionAnimator() {
  }

  public void startTransition(final int animDuration, final View layout) {
    TransitionDrawable transitionDrawable = (TransitionDrawable) layout.getBackground();
    transitionDrawable.startTransition(animDuration);
  }

  /**
   * The swap runs animDuration + 1000 ms later, e.g. 500 gives 1500 ms, and circular picks the
   * oval resource; the handler must run on the view's UI thread.
   */
  public void startPulse(final int animDuration, final View layout, Handler handler,
      final boolean circular) {
    startTransition(animDuration, layout);

    handler.postDelayed(new Runnable() {
      @Override public void run() {
        layout
            .setBackgroundResource(circular? R.drawable.common_yellow_to_blue_oval_transition
                : R.drawable.common_yellow_to_blue_transition);
        startTransition(animDuration, layout);
      }
    }, animDuration + 1000);
  }

  public void startRedPulse(final int animDuration, final View layout, Handler handler) {
    startTransition(animDuration, layout);

    handler.postDelayed(new Runnable() {
      @Override public void run() {
        layout.setBackgroundResource(R.drawable.common_yellow_to_red_transition);
        startTransition(animDuration, layout);
      }
    }, animDuration + 1000);
  }
}
