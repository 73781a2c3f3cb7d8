/*
 * Eases animations along a cubic Bezier curve from (0,0) to (1,1) with the two given inner control
 * points, treating each input as x and returning the curve's y at the first of 4096 sampled t
 * values whose x reaches it.
 */
package com.talvivia.android.soloclean.common.interpolator;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class CubicBezierInterpolator implements Interpolator {

  private final PointF controlPoint1 = new PointF();

  private final PointF controlPoint2 = new PointF();

  /**
   * Sample index where the previous search stopped; the next search resumes here instead of at
   * zero.
   */
  private int lastIndex = 0;

  public CubicBezierInterpolator(float x1, float y1, float x2, float y2) {
    controlPoint1.x = x1;
    controlPoint1.y = y1;

    controlPoint2.x = x2;
    controlPoint2.y = y2;
  }

  @Override public float getInterpolation(float input) {
    float t = input;
    for (int i = lastIndex; i < 4096; i++) {
      t = 1.0f * i / 4096;
      double x = bezierAt(t, 0.0, controlPoint1.x, controlPoint2.x, 1.0);
      if (x >= input) {
        lastIndex = i;
        break;
      }
    }
    double value = bezierAt(t, 0.0, controlPoint1.y, controlPoint2.y, 1.0);
    // Outputs above 0.999 snap to exactly 1 and reset the search start to zero.
    if (value > 0.999) {
      value = 1.0;
      lastIndex = 0;
    }
    return (float) value;
  }

  public static double bezierAt(double t, double p0, double p1, double p2, double p3) {
    return ((1 - t) * (1 - t) * (1 - t) * p0) +
        (3 * t * (1 - t) * (1 - t) * p1) +
        (3 * t * t * (1 - t) * p2) +
        (t * t * t * p3);
  }
}
