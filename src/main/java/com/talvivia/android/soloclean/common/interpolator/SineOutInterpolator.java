/*
 * Quarter-wave sine ease-out: 0.5 maps to about 0.707 and 1 to 1.
 */
package com.talvivia.android.soloclean.common.interpolator;

import android.animation.TimeInterpolator;

public class SineOutInterpolator implements TimeInterpolator {

  @Override public float getInterpolation(float input) {
    return (float) Math.sin(input * (Math.PI / 2));
  }
}
