/*
 * Draws a ring gauge: a faint 270-degree track with a white, round-capped arc over it whose length
 * follows a float value from 0 to 100. setValue clamps its target and runs a ValueAnimator from
 * the value currently drawn to that target, so a call made mid-sweep carries on from where the arc
 * is instead of jumping. Each animation frame stores the new value and invalidates, and onDraw
 * turns the value into a sweep angle. Detaching from the window cancels any sweep still running.
 */
package com.talvivia.android.soloclean.main.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring dial for the RAM gauge. setValue (0 to 100) sweeps the arc from its current value to the
 * new one over the time given to setDuration.
 */
public class DialProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    private int duration = 1000;
    private float value;
    private ValueAnimator animator;

    public DialProgressBar(Context context) {
        this(context, null);
    }

    public DialProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Six dp in pixels, shared by both paints; at density 2 it is 12 px.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        // An alpha of 0x33 on white draws the track at about 20% opacity.
        trackPaint.setColor(0x33FFFFFF);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.WHITE);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Values outside 0 to 100 are clamped.
     */
    public void setValue(int target) {
        target = Math.max(0, Math.min(100, target));
        if (animator != null) {
            // Cancelling first keeps two animators from writing value at the same time.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(value, target);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                value = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = arcPaint.getStrokeWidth() / 2;
        // The rectangle is inset by half the stroke because a stroke is centred on its path, so
        // the ring stays inside the padding and is not clipped at the edges.
        bounds.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        // The dial opens at the bottom: a 270 degree track starting at 135 degrees.
        canvas.drawArc(bounds, 135, 270, false, trackPaint);
        // Canvas angles start at three o'clock and run clockwise, so a value of 50 sweeps 135
        // degrees, from 135 to 270, and ends straight up.
        canvas.drawArc(bounds, 135, 270 * value / 100f, false, arcPaint);
    }
}
