/*
 * Draws one dot per colour in ResourceMappers.circleColors, evenly spaced on a circle, and turns
 * them with a repeating one-second linear animation. Each repeat counts one turn. At a repeat, a
 * pending stop request ends the animation and reports true to the listener; otherwise reaching
 * MAX_TURNS ends it and reports false. startLoading resets both the stop flag and the turn count,
 * so setIsStopLoading(true) only takes effect if it comes after startLoading. release drops the
 * listener and cancels without reporting.
 */
package com.talvivia.android.soloclean.main.widget.shuffle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.talvivia.android.soloclean.common.utils.ResourceMappers;

/**
 * Coloured dots turning on a circle while something loads. The turns go on until
 * setIsStopLoading(true) ends them at the next full turn (onLoadingEnd(true)), or until
 * MAX_TURNS pass without that call (onLoadingEnd(false)).
 */
public class CircleLoadingView extends View {

    public interface LoadingListener {
        void onLoadingEnd(boolean isCompleteMin);
    }

    private static final long TURN_MILLIS = 1000L;
    /**
     * 15 turns of one second each: the loader gives up after about 15 s.
     */
    private static final int MAX_TURNS = 15;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Sized from the resource table; the constructor resolves each entry to a colour int once, so
     * onDraw does no lookups.
     */
    private final int[] colors = new int[ResourceMappers.circleColors.length];

    private ValueAnimator animator;
    private LoadingListener listener;
    private boolean stopLoading;
    private int turns;
    private float angle;

    public CircleLoadingView(Context context) {
        this(context, null);
    }

    public CircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < colors.length; i++) {
            colors[i] = ContextCompat.getColor(context, ResourceMappers.circleColors[i]);
        }
    }

    public void setOnCircleLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    public void setIsStopLoading(boolean stopLoading) {
        this.stopLoading = stopLoading;
    }

    public void startLoading() {
        // Only one animator may drive angle and count turns, so any earlier one is cancelled
        // before the reset.
        if (animator != null) {
            animator.cancel();
        }
        stopLoading = false;
        turns = 0;
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(TURN_MILLIS);
        animator.setInterpolator(new LinearInterpolator());
        // The animation never finishes on its own; it ends only when the repeat listener below
        // cancels it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                // A repeat fires after each full second, so the count reaches MAX_TURNS after
                // about 15 s. The stop flag is checked first, so a stop request on the last turn
                // still reports true.
                turns++;
                if (stopLoading) {
                    end(true);
                } else if (turns >= MAX_TURNS) {
                    end(false);
                }
            }
        });
        animator.start();
    }

    private void end(boolean isCompleteMin) {
        // The field is cleared before cancelling and notifying. A listener that calls startLoading
        // from onLoadingEnd therefore finds nothing to cancel and keeps the new animator it
        // creates.
        ValueAnimator running = animator;
        animator = null;
        if (running != null) {
            running.cancel();
        }
        if (listener != null) {
            listener.onLoadingEnd(isCompleteMin);
        }
    }

    public void release() {
        listener = null;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Each dot's radius is a twelfth of the shorter side: a 120 px view gets 10 px dots.
        float dot = Math.min(getWidth(), getHeight()) / 12f;
        // The path is pulled in by one dot radius so the dots stay inside the view. With 120 by
        // 120, the path radius is 50 and the dots reach exactly to the 60 px edge.
        float radius = Math.min(cx, cy) - dot;
        for (int i = 0; i < colors.length; i++) {
            // Dot i sits 360/n degrees after the one before it; with four colours they are at
            // angle, angle+90, angle+180 and angle+270.
            double a = Math.toRadians(angle + i * 360f / colors.length);
            paint.setColor(colors[i]);
            canvas.drawCircle(cx + (float) (radius * Math.cos(a)), cy + (float) (radius * Math.sin(a)), dot, paint);
        }
    }
}
