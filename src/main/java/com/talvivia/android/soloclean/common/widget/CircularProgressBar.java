/*
 * Draws a circular progress ring with an optional glowing thumb at the end of the arc, and
 * animates between values. setProgress stores a clamped target and runs a 500 ms linear
 * ValueAnimator from the value now shown to that target; each frame writes animatedProgress and
 * redraws. onDraw and getRateOfProgress read only animatedProgress, while getProgress returns the
 * target. The color, width and thumb setters only store fields, and the change appears on the next
 * draw.
 */
package com.talvivia.android.soloclean.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.talvivia.android.soloclean.common.utils.ScreenUtils;

public class CircularProgressBar extends View {
    private int max = 100;
    private int progress = 0;
    private float animatedProgress = 0;
    private ValueAnimator progressAnimator;
    private Paint progressPaint = new Paint();
    private Paint thumbPaint = new Paint();
    private RectF arcBounds = new RectF();

    private int trackColor = Color.parseColor("#33ffffff"); //背景轨迹颜色
    private int progressColor = Color.parseColor("#ffffff"); //进度条颜色
    /**
     * Field initializers run after the View constructor, so getContext() is already available
     * here.
     */
    private float circleWidth = ScreenUtils.dpToPx(getContext(), 4);
    private float strokeFactor = 1.5f;
    private boolean thumbEnabled = false;

    private OnProgressChangeListener listener;

    public interface OnProgressChangeListener {
        void onProgressChanged(int max, int progress, float rateOfProgress);
    }

    public CircularProgressBar(Context context) {
        super(context);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    public boolean isThumbEnabled() {
        return thumbEnabled;
    }

    public void setThumbEnabled(boolean enable) {
        this.thumbEnabled = enable;
    }

    /**
     * Negative values are clamped to 0.
     */
    public void setMax(int max) {
        if (max < 0) {
            max = 0;
        }
        this.max = max;
    }

    public int getMax() {
        return max;
    }

    /**
     * Only values above max are clamped.
     */
    public void setProgress(int progress) {
        if (progress > max) {
            progress = max;
        }
        this.progress = progress;
        // Only one animator stays alive. The new one starts from animatedProgress, wherever the
        // cancelled animation left it.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
        progressAnimator = ValueAnimator.ofFloat(animatedProgress, this.progress);
        progressAnimator.setDuration(500);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        progressAnimator.start();

        // The rate is computed from animatedProgress before the new animation advances. Moving
        // from 20 to 80 with max 100 reports progress 80 and rate 0.2.
        if (listener != null) {
            listener.onProgressChanged(max, progress, getRateOfProgress());
        }
        invalidate();
    }

    /**
     * Sets only the drawn value, not progress. A running animator from setProgress overwrites it
     * on its next frame.
     */
    public void setProgressImmediately(float progress) {
        if (animatedProgress != progress) {
            animatedProgress = progress;
            invalidate();
        }
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void setBackgroundColor(int trackColor) {
        this.trackColor = trackColor;
    }

    public void setStrokeFactor(float factor) {
        this.strokeFactor = factor;
    }

    public void setPrimaryColor(int color) {
        this.progressColor = color;
    }

    public void setCircleWidth(float circleWidth) {
        this.circleWidth = circleWidth;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        // Worked case, a 200x200 view with circleWidth 8 and strokeFactor 1.5: mStrokeWidth is 6
        // and radius becomes 94. The track circle and the arc bounds then both use radius 88
        // around (100, 100).
        int radius = centerX < centerY ? centerX : centerY;
        float mStrokeWidth = (circleWidth / 2) * strokeFactor;
        radius = (int) (radius - mStrokeWidth);

        // 画track
        progressPaint.setColor(trackColor);
        progressPaint.setDither(true);
        progressPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(circleWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(centerX, centerY, radius - mStrokeWidth, progressPaint);

        // Both trig terms use angle 0, so the thumb sits at (radius + mStrokeWidth, 2 *
        // mStrokeWidth). In the square case above that is (100, 12), the top of the ring where the
        // arc starts at -90. Rotating the canvas by the arc's sweep moves the thumb to the arc's
        // end.
        float thumbX = (float) (radius * Math.cos(0)) + mStrokeWidth;
        float thumbY = (float) (radius * Math.sin(0)) + 2 * mStrokeWidth;
        progressPaint.setColor(progressColor);
        arcBounds.top = centerY - radius + mStrokeWidth;
        arcBounds.bottom = centerY + radius - mStrokeWidth;
        arcBounds.left = centerX - radius + mStrokeWidth;
        arcBounds.right = centerX + radius - mStrokeWidth;
        // Sweeps clockwise from the top by the animated fraction of a full turn.
        canvas.drawArc(arcBounds, -90f, 360f * getRateOfProgress(), false, progressPaint);
        canvas.save();

        if (isThumbEnabled()) {
            // 按当前进度旋转画布来绘制 thumb
            canvas.rotate(360 * getRateOfProgress(), centerX, centerY);
            thumbPaint.setColor(Color.WHITE);
            thumbPaint.setDither(true);
            thumbPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            thumbPaint.setAntiAlias(true);
            thumbPaint.setStrokeWidth(circleWidth);
            thumbPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            // The gradient stays solid white for the first 20% of radius 1.5 * circleWidth, then
            // fades to almost transparent.
            int[] sweepColor = {Color.WHITE, Color.WHITE, Color.parseColor("#01FFFFFF")};
            float[] sweepPosition = {0f, 0.2f, 1f};
            //创建一个径向渐变Shader
            Shader radialGradient = new RadialGradient(thumbX, thumbY, 1.5f * circleWidth, sweepColor, sweepPosition, Shader.TileMode.CLAMP);
            //设置shader
            thumbPaint.setShader(radialGradient);
            // CLAMP makes the shader keep the outermost gradient color beyond radius 1.5 *
            // circleWidth.
            canvas.drawCircle(thumbX, thumbY, circleWidth, thumbPaint);
            canvas.restore();
        }
    }

    /**
     * @return 当前进度的rate　为0～1.0
     */
    private float getRateOfProgress() {
        // For example, animatedProgress 25 with max 100 gives 0.25. During an animation this is
        // the shown value, not the target.
        return animatedProgress / max;
    }

    /**
     * @return the current progress.
     */
    public int getActualProgress() {
        // Returns the shown value truncated. While animating toward 80 it can return 47 even
        // though getProgress already returns 80.
        return (int) animatedProgress;
    }
}
