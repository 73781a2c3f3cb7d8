/*
 * Draws concentric ripples that grow and fade from the view centre. start runs a runnable that
 * spawns a time-stamped Ripple and reposts itself every speed milliseconds until stop clears the
 * flag and the pending posts. onDraw works out each ripple's radius and alpha from its age over
 * duration through the interpolator. It drops expired ripples and redraws every 10 ms while any
 * remain.
 */
package com.talvivia.android.soloclean.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WaveView extends View {
    /**
     * Lifetime of each ripple in milliseconds.
     */
    private long duration = 5000;
    private float maxRadius;
    private float initialRadius;
    private boolean maxRadiusSet;
    /**
     * Interval between new ripples in milliseconds, also used as the minimum gap in spawnRipple.
     */
    private int speed = 1000;
    /**
     * Fraction of the smaller side used as the ripple diameter.
     */
    private float maxRadiusRate = 0.95f;
    private long lastWaveTime;
    private Paint paint;
    private boolean running;
    /**
     * Created with no looper argument, so it posts to the thread that constructs the view.
     */
    private Handler handler = new Handler();
    private List<Ripple> ripples = new ArrayList<>();
    private Runnable waveRunnable = new Runnable() {
        @Override
        public void run() {
            if (running) {
                spawnRipple();
                handler.postDelayed(this, speed);
            }
        }
    };
    private Interpolator interpolator = new LinearInterpolator();

    public WaveView(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setStrokeWidth(float width) {
        paint.setStrokeWidth(width);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        if (!maxRadiusSet) {
            // For example, a 400x300 view at rate 0.95 gives 300 * 0.95 / 2 = 142.5. The rate is
            // only read here, so changing it after layout waits for the next size change.
            maxRadius = Math.min(width, height) * maxRadiusRate / 2;
        }
    }

    public void setMaxRadiusRate(float maxRadiusRate) {
        this.maxRadiusRate = maxRadiusRate;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void start() {
        if (!running) {
            running = true;
            // Running it directly spawns the first ripple at once and schedules the next.
            waveRunnable.run();
        }
    }

    public void stop() {
        running = false;
        // Only future spawns stop. Ripples already on screen keep animating until they expire.
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Iterator<Ripple> iterator = ripples.iterator();
        while (iterator.hasNext()) {
            Ripple ripple = iterator.next();
            float radius = ripple.getRadius();
            if (((System.currentTimeMillis() - ripple.startTime) < duration)) {
                paint.setAlpha(ripple.getAlpha());
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
            } else {
                iterator.remove();
            }
        }

        if (ripples.size() > 0) {
            // This self-scheduled redraw acts as the frame loop. It ends when the list empties.
            postInvalidateDelayed(10);
        }
    }

    public void setInitialRadius(float radius) {
        this.initialRadius = radius;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
        this.maxRadiusSet = true;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    private void spawnRipple() {
        long currentTime = System.currentTimeMillis();
        // A stop followed by a quick start does not double up. If less than speed has passed since
        // the last ripple, the spawn is skipped but the runnable still reposts.
        if (currentTime - lastWaveTime >= speed) {
            Ripple ripple = new Ripple();
            ripples.add(ripple);
            invalidate();
            lastWaveTime = currentTime;
        }
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        // A null interpolator falls back to linear.
        if (this.interpolator == null) {
            this.interpolator = new LinearInterpolator();
        }
    }

    private class Ripple {
        private long startTime;

        Ripple() {
            this.startTime = System.currentTimeMillis();
        }

        // Fades out as the ripple grows from initialRadius toward maxRadius.
        int getAlpha() {
            // With a linear interpolator, a ripple halfway between the radii gives f = 0.5, so
            // alpha is 255 - 127.5, which truncates to 127.
            float f = (getRadius() - initialRadius) / (maxRadius - initialRadius);
            return (int) (255 - interpolator.getInterpolation(f) * 255);
        }

        float getRadius() {
            // The fraction of the lifetime elapsed. For example, 2500 ms into 5000 gives 0.5,
            // which puts the radius halfway between initial and max under linear interpolation.
            float f = (System.currentTimeMillis() - startTime) * 1.0f / duration;
            return initialRadius + interpolator.getInterpolation(f) * (maxRadius - initialRadius);
        }
    }
}
