/*
 * Dagger factory held as a single enum constant: create returns that constant, and each get call
 * builds a new TransitionAnimator.
 */
package com.talvivia.android.soloclean.boost.transition;

import dagger.internal.Factory;

public enum TransitionAnimatorFactory implements Factory<TransitionAnimator> {
  INSTANCE;

  @Override
  public TransitionAnimator get() {
    return newTransitionAnimator();
  }

  public TransitionAnimator newTransitionAnimator() {
    return new TransitionAnimator();
  }

  public static Factory<TransitionAnimator> create() {
    return INSTANCE;
  }
}
