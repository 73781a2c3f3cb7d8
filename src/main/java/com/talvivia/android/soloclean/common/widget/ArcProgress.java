/*
 * Draws a stroked arc gauge: a background arc of fixed sweep, with a progress arc drawn over it
 * from the same start angle, both centered on the top of the view. setProgress and setMax store
 * their values and call invalidate, which rebuilds the Paint before a redraw. onMeasure fits the
 * arc bounds to the measured size, and onDraw turns progress/max into a sweep.
 */
package com.talvivia.android.soloclean.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArcProgress extends View {

    private int baseColor;
    private int backgroundColor;
    private float strokeWidth;
    private int minSize;
    private int progressColor;
    private int progress;
    private int max = 100;
    private float arcSweep;

    private RectF arcBounds;
    private Paint paint;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.arcBounds = new RectF();
        initPaint();
    }

    protected void initPaint() {
        this.paint = new Paint();
        this.paint.setColor(this.baseColor);
        this.paint.setAntiAlias(true);
        this.paint.setStrokeWidth(this.strokeWidth);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void invalidate() {
        initPaint();
        super.invalidate();
    }

    /**
     * Only values above max are reduced, by remainder: with max 100, 250 becomes 50, while 100
     * stays 100 and draws a full arc.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        if (this.progress > getMax()) {
            this.progress %= getMax();
        }
        invalidate();
    }

    private int getMax() {
        return max;
    }

    /**
     * Zero and negative values are ignored, so max stays positive for the division in onDraw.
     */
    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return this.minSize;
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return this.minSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The bounds are inset by half the stroke because the stroke is centered on the arc path,
        // and this keeps it inside the view.
        this.arcBounds.set(
                this.strokeWidth / 2.0f,
                this.strokeWidth / 2.0f,
                MeasureSpec.getSize(widthMeasureSpec) - this.strokeWidth / 2.0f,
                MeasureSpec.getSize(heightMeasureSpec) - this.strokeWidth / 2.0f
        );
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Canvas angles run clockwise from 3 o'clock, so 270 is the top, and subtracting half the
        // sweep centers the arc there. For example, arcSweep 240 starts at 150 and ends at 390
        // (30), which leaves the gap at the bottom.
        float startAngle = 270 - this.arcSweep / 2;
        // Fraction of the full sweep: progress 50 of 100 with arcSweep 240 gives 120 degrees.
        float finishedAngle = ((float) this.progress / getMax()) * this.arcSweep;

        // The background is drawn first so the progress arc lies on top of it.
        this.paint.setColor(this.backgroundColor);
        canvas.drawArc(this.arcBounds, startAngle, this.arcSweep, false, this.paint);
        this.paint.setColor(this.progressColor);
        canvas.drawArc(this.arcBounds, startAngle, finishedAngle, false, this.paint);
    }
}
