/*
 * Quadratic ease-out: returns input times (2 minus input), so 0.5 maps to 0.75.
 */
package com.talvivia.android.soloclean.common.interpolator;

import android.animation.TimeInterpolator;

public class QuadOutInterpolator implements TimeInterpolator {

  @Override public float getInterpolation(float input) {
    return -input * (input - 2);
  }

}
