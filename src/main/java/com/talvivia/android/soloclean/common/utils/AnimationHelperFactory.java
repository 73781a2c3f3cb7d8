/*
 * Dagger factory as a single enum constant. get and createHelper each return a new
 * AnimationHelper, and getProvider returns that constant.
 */
package com.talvivia.android.soloclean.common.utils;

import dagger.internal.Factory;

public enum AnimationHelperFactory implements Factory<AnimationHelper> {
  INSTANCE;

  @Override
  public AnimationHelper get() {
    return createHelper();
  }

  public static Factory<AnimationHelper> getProvider() {
    return INSTANCE;
  }

  public AnimationHelper createHelper() {
    return new AnimationHelper();
  }
}
