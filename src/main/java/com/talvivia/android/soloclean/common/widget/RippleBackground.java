/*
 * Draws expanding, fading circles behind a RelativeLayout's other children. The XML attributes
 * give the color, margin, duration, count and scale. From them it builds centered circle views,
 * each driven by three infinitely repeating animators with staggered start delays. All animators
 * sit in one AnimatorSet, which startRipple and stopRipple run and end together. The circles share
 * the outer Paint and strokeWidth, and each one resets both before drawing.
 */
package com.talvivia.android.soloclean.common.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.common.utils.Logger;

import java.util.ArrayList;

public class RippleBackground extends RelativeLayout {
    /**
     * Shared by all ripple views; each onDraw sets its style and width again before drawing.
     */
    private Paint paint;
    /**
     * Makes startRipple and stopRipple act only when the state actually changes.
     */
    private boolean running = false;
    private ArrayList<RippleView> rippleViews = new ArrayList<>();
    private AnimatorSet animatorSet;
    /**
     * Read from attributes, then overwritten on every RippleView draw with a width chosen by that
     * view's style.
     */
    private float strokeWidth;

    /**
     * No attributes are read here, so no ripple views or animator set are built; startRipple and
     * stopRipple rely on initAttributes having run.
     */
    public RippleBackground(Context context) {
        super(context);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RippleBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // In the layout editor no ripples are built, so the preview shows only the declared
        // children.
        if (isInEditMode()) {
            return;
        }

        if (attrs == null) {
            throw new IllegalArgumentException("Attributes should be provided to this view,");
        }

        // region Attributes
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.RippleBackground);
        // Each read falls back to a resource or a literal default.
        int rippleColor = typedArray.getColor(
                R.styleable.RippleBackground_rb_color,
                getResources().getColor(R.color.main_storage_ripple_color));
        strokeWidth = typedArray.getDimension(
                R.styleable.RippleBackground_rb_strokeWidth,
                getResources().getDimension(R.dimen.rippleStrokeWidth));
        typedArray.getDimension(
                R.styleable.RippleBackground_rb_radius,
                getResources().getDimension(R.dimen.rippleRadius));
        float rippleMargin = typedArray.getDimension(
                R.styleable.RippleBackground_rb_margin,
                getResources().getDimension(R.dimen.rippleMargin));
        int rippleDuration = typedArray.getInt(R.styleable.RippleBackground_rb_duration, 3000);
        int rippleAmount = typedArray.getInt(R.styleable.RippleBackground_rb_rippleAmount, 6);
        float scale = typedArray.getFloat(R.styleable.RippleBackground_rb_scale, 6.0f);
        typedArray.getInt(R.styleable.RippleBackground_rb_type, 0);
        typedArray.recycle();
        // endregion

        final int rippleDelay = rippleDuration / rippleAmount;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(rippleColor);

        LayoutParams rippleParams =
                new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        // Every ripple fills the layout, centered and inset by the margin on all sides; one params
        // object is shared by all of them.
        rippleParams.addRule(CENTER_IN_PARENT, TRUE);

        int margin = (int) rippleMargin ;
        rippleParams.setMargins(margin, margin, margin, margin);

        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        ArrayList<Animator> animatorList = new ArrayList<>();
        // Only even indices build a ripple, and each keeps its index for the delay. With the
        // defaults, views at 0, 2 and 4 start after 0, 1000 and 2000 ms.
        for (int i = 0; i < rippleAmount; i++) {
            if (i%2 != 0) {
                continue;
            }
            RippleView rippleView = new RippleView(getContext());
            // ripples are always drawn as strokes
            rippleView.style = 1;
            addView(rippleView, rippleParams);
            rippleViews.add(rippleView);

            // Each ripple grows from 1 to scale and fades from 0.8 to 0 over one duration,
            // restarting forever. Its three animators share a delay and a length, so they stay in
            // step.
            final ObjectAnimator scaleXAnimator =
                    ObjectAnimator.ofFloat(rippleView, "ScaleX", 1.0f, scale);
            scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);
            scaleXAnimator.setStartDelay(i * rippleDelay);
            scaleXAnimator.setDuration(rippleDuration);
            animatorList.add(scaleXAnimator);

            final ObjectAnimator scaleYAnimator =
                    ObjectAnimator.ofFloat(rippleView, "ScaleY", 1.0f, scale);
            scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);
            scaleYAnimator.setStartDelay(i * rippleDelay);
            scaleYAnimator.setDuration(rippleDuration);
            animatorList.add(scaleYAnimator);

            final ObjectAnimator alphaAnimator =
                    ObjectAnimator.ofFloat(rippleView, "Alpha", 0.8f, 0f);
            alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            alphaAnimator.setRepeatMode(ObjectAnimator.RESTART);
            alphaAnimator.setStartDelay(i * rippleDelay);
            alphaAnimator.setDuration(rippleDuration);
            animatorList.add(alphaAnimator);
        }

        // playTogether starts every animator at once; their own start delays create the
        // staggering.
        animatorSet.playTogether(animatorList);
    }

    /**
     * Start waves animation
     */
    public void startRipple(long delay) {
        if (!isRunning()) {
            for (RippleView rippleView : rippleViews) {
                // Alpha starts at 0, so a delayed ripple stays hidden until its alpha animator
                // begins at 0.8.
                rippleView.setAlpha(0f);
                rippleView.setVisibility(VISIBLE);
            }
            // This delay comes before each animator's own start delay.
            animatorSet.setStartDelay(delay);
            animatorSet.start();
            running = true;
        }
    }

    /**
     * Stop waves animation
     */
    public void stopRipple() {
        if (isRunning()) {
            // end() moves each animator to its end value, leaving the views at full scale and
            // alpha 0.
            animatorSet.end();
            running = false;
        }
    }

    /**
     * @return Whether waves animation is started or not
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * Circle view painted with the outer class's shared paint, and invisible until startRipple
     * shows it.
     */
    private class RippleView extends View {

        public int style;

        public RippleView(Context context) {
            super(context);
            this.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Style 0 fills, 1 strokes 3 px wide, and anything else fills red. The chosen width
            // goes into the outer field and pulls the radius in.
            if (style == 0) {
                strokeWidth = 0f;
                paint.setStrokeWidth(strokeWidth);
                paint.setStyle(Paint.Style.FILL);
            } else if (style == 1) {
                strokeWidth = 3f;
                paint.setStrokeWidth(strokeWidth);
                paint.setStyle(Paint.Style.STROKE);
            } else {
                strokeWidth = 0f;
                paint.setStrokeWidth(strokeWidth);
                paint.setColor(Color.RED);
                paint.setStyle(Paint.Style.FILL);
            }

            // For example, a 200x160 view gives radius 80; with the stroke style the circle has
            // radius 77 and is centered at (100, 80).
            int radius = Math.min(getWidth(), getHeight()) / 2;

            canvas.drawCircle(getWidth() / 2, getHeight() / 2,
                    radius - strokeWidth, paint);

            Logger.log("RippleBackground", " width " + getWidth() + " height " + getHeight());
        }
    }
}
