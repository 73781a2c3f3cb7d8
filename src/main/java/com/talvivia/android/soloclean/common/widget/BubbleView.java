/*
 * Draws eight translucent circles that rise in a loop from the bottom of the view towards
 * topOffset, all driven by one repeating animator. setup picks each bubble's horizontal position,
 * radius and phase at random and starts the animator only if none is running. Each animator tick
 * stores the shared progress and asks for a redraw. onDraw adds each bubble's own phase to that
 * progress, so the bubbles are staggered up the view instead of rising together.
 */
package com.talvivia.android.soloclean.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.Random;

/**
 * Pale bubbles rising behind the home header. setup gives the largest bubble size and the height
 * left free at the top (the toolbar); bubbles vanish when they reach it. release stops them.
 */
public class BubbleView extends View {

    private static final int BUBBLE_COUNT = 8;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private final float[] xs = new float[BUBBLE_COUNT];
    private final float[] radii = new float[BUBBLE_COUNT];
    /**
     * Per-bubble offset in 0 to 1 added to the shared progress, so each bubble starts its climb at
     * a different height.
     */
    private final float[] phases = new float[BUBBLE_COUNT];

    private int maxBubbleSize;
    private int topOffset;
    private float progress;
    private ValueAnimator animator;

    public BubbleView(Context context) {
        this(context, null);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x33FFFFFF);
    }

    public void setup(int maxBubbleSize, int topOffset) {
        this.maxBubbleSize = maxBubbleSize;
        this.topOffset = topOffset;
        for (int i = 0; i < BUBBLE_COUNT; i++) {
            xs[i] = random.nextFloat();
            // Radius lies between 0.3 and 1 times half of maxBubbleSize, e.g. maxBubbleSize 40
            // gives radii from 6 to 20 pixels.
            radii[i] = (0.3f + 0.7f * random.nextFloat()) * maxBubbleSize / 2f;
            phases[i] = random.nextFloat();
        }
        // A second setup call re-randomises the bubbles but keeps the running animator; after
        // release has cleared it, setup builds and starts a new one.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(8000);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        }
    }

    public void release() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // maxBubbleSize stays 0 until setup runs, so nothing is drawn before that.
        if (maxBubbleSize <= 0) {
            return;
        }
        float travel = getHeight() - topOffset;
        for (int i = 0; i < BUBBLE_COUNT; i++) {
            // Wraps into 0 to 1, e.g. progress 0.8 with phase 0.5 gives t 0.3, so that bubble is
            // 30% of the way up and drawn at 85% of its radius.
            float t = (progress + phases[i]) % 1f;
            float y = getHeight() - t * travel;
            // At t 0 the bubble sits on the bottom edge at full radius; at t near 1 it reaches
            // topOffset at half radius, then wraps back to the bottom.
            canvas.drawCircle(xs[i] * getWidth(), y, radii[i] * (1f - t * 0.5f), paint);
        }
    }
}
