/*
 * Draws five stars side by side, filling the first rating stars in amber and the rest in grey.
 * onMeasure asks for 36 dp per star, onTouchEvent turns the touch x position into a whole rating
 * and redraws, and onDraw builds every star as a ten-point path. The rating changes only through
 * touch, and the listener is called only when the value actually changes, always with fromUser
 * true.
 */
package com.talvivia.android.soloclean.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars in a row. A touch sets the rating to the whole number of stars up to the touch point
 * (1 to 5) and reports it to the listener.
 */
public class SimpleRatingBar extends View {

    private static final int STAR_COUNT = 5;
    private static final int FILLED_COLOR = 0xFFFFB300;
    private static final int EMPTY_COLOR = 0xFFBDBDBD;

    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float rating;
    private OnRatingBarChangeListener listener;

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public float getRating() {
        return rating;
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 36 dp per star, e.g. density 2 gives 72 px, so the bar asks for 360 by 72; resolveSize
        // lets the parent's constraints override this.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * STAR_COUNT, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view ignores touches, and a view not yet laid out would divide by a zero
        // width below.
        if (!isEnabled() || getWidth() == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // e.g. width 500 and x 230 give 230 / 500 * 5 = 2.3, rounded up to 3 stars.
            float stars = (float) Math.ceil(event.getX() / getWidth() * STAR_COUNT);
            // A touch at or left of the first star's left edge gives 0 or less and is raised to 1;
            // a drag past the right edge is held at 5.
            stars = Math.max(1, Math.min(STAR_COUNT, stars));
            // Moving within the same star does not redraw or notify the listener again.
            if (stars != rating) {
                rating = stars;
                invalidate();
                if (listener != null) {
                    listener.onRatingChanged(this, rating, true);
                }
            }
            // Consuming ACTION_DOWN is what makes the later MOVE and UP events arrive here.
            return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) STAR_COUNT;
        // Outer radius is 45% of the smaller of cell width and height so each star fits its cell;
        // the inner radius is 40% of that.
        float outer = Math.min(cell, getHeight()) * 0.45f;
        float inner = outer * 0.4f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = cell * i + cell / 2f;
            float cy = getHeight() / 2f;
            star.reset();
            // Ten vertices, 36 degrees apart, alternate between outer and inner radius; starting
            // at -90 degrees puts the first point at the top tip.
            for (int p = 0; p < 10; p++) {
                double a = Math.toRadians(-90 + p * 36);
                float r = p % 2 == 0 ? outer : inner;
                float x = cx + (float) (r * Math.cos(a));
                float y = cy + (float) (r * Math.sin(a));
                if (p == 0) {
                    star.moveTo(x, y);
                } else {
                    star.lineTo(x, y);
                }
            }
            star.close();
            // rating is 0 until the first touch, so all stars start grey.
            paint.setColor(i < rating ? FILLED_COLOR : EMPTY_COLOR);
            canvas.drawPath(star, paint);
        }
    }
}
