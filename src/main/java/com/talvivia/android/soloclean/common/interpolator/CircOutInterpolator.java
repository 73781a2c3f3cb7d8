package com.talvivia.android.soloclean.common.interpolator;

import android.animation.TimeInterpolator;

public class CircOutInterpolator implements TimeInterpolator {

  @Override public float getInterpolation(float input) {
    // Circular curve with a fast start: 0 maps to 0, 0.5 to about 0.866, and 1 to 1.
    return (float) Math.sqrt(1.0f - (input - 1.0f) * (input - 1.0f));
  }
}
