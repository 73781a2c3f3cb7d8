/*
 * Draws a horizontal bar split into colored segments whose widths grow from zero to their full
 * share over an animation. The first draw only starts a 0 to 50 animator. Each animator tick
 * stores its value and invalidates, and later draws scale every segment by progress/50.
 */
package com.talvivia.android.soloclean.storage.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.talvivia.android.soloclean.R;

public class DistributionView extends View {
  private float[] percentages;
  private int[] colors;
  /**
   * Current animator value from 0 to 50; at 50 every segment is drawn at its full width.
   */
  private int animationProgress = 0;
  private int duration = 1000;

  private Paint paint = new Paint();

  private boolean needsAnimation = true;

  public DistributionView(Context context) {
    this(context, null);
  }

  public DistributionView(Context context,
      AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DistributionView(Context context,
      AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // The first pass draws nothing; the animator's update callbacks trigger all later draws.
    if (needsAnimation) {
      startAnimation();
      needsAnimation = false;
    } else {
      drawDistribution(canvas);
    }
  }

  private void drawDistribution(Canvas canvas) {
    paint.setDither(true);
    paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    paint.setAntiAlias(true);

    int width = getWidth();
    int height = getHeight();

    // Fills the whole bar with the free-space color first, so any width not covered by segments
    // shows as free.
    paint.setColor(ContextCompat.getColor(getContext(), R.color.storage_free));
    canvas.drawRect(0, 0, width, height, paint);

    float startX = 0;
    if (percentages != null && colors != null) {
      for (int i = 0; i < percentages.length; i++) {
        paint.setColor(ContextCompat.getColor(getContext(), colors[i]));
        // Worked example: width 200, share 0.25 and progress 25 give 200 × 0.25 × 25 / 50 = 25 px,
        // growing to 50 px at progress 50. colors must be at least as long as percentages.
        float endX = startX + width * percentages[i] * animationProgress * 1.0f / 50;
        canvas.drawRect(startX, 0, endX, height, paint);
        startX = endX;
      }
    }
  }

  private void startAnimation() {
    ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 50);
    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator animation) {
        animationProgress = (Integer) animation.getAnimatedValue();
        invalidate();
      }
    });
    valueAnimator.setDuration(duration);
    valueAnimator.start();
  }

  /**
   * Each color is a color resource id, and segments are drawn left to right in array order. New
   * data shows on the next draw.
   */
  public void setData(float[] percentages, int[] colors) {
    this.percentages = percentages;
    this.colors = colors;
  }

  public void setDuration(int duration) {
    this.duration = duration;
  }
}
