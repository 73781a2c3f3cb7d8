/*
 * Quadratic ease-in: output is input squared, so 0.5 maps to 0.25.
 */
package com.talvivia.android.soloclean.common.interpolator;

import android.animation.TimeInterpolator;

public class QuadInInterpolator implements TimeInterpolator {

  @Override public float getInterpolation(float input) {
    return input * input;
  }
}
