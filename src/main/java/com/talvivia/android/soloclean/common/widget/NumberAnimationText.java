/*
 * Shows a number that counts up from 0 to a target over a given time, easing in and out. Each
 * frame is formatted to one decimal, joined with a unit, and inserted into a string resource
 * chosen by setContent.
 */
package com.talvivia.android.soloclean.common.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.Locale;

public class NumberAnimationText extends AppCompatTextView {
    private int contentRes;
    private String unit;
    private float number;
    public NumberAnimationText(Context context) {
        this(context, null);
    }

    public NumberAnimationText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberAnimationText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void animateNumber(float number, int duration) {
        this.number = number;
        // The property name "number" makes the animator call setNumber on each frame. The target
        // is stored first, so getNumber returns it while the animation runs.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "number", 0f, number);
        objectAnimator.setDuration(duration);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.start();
    }

    public void setNumber(float number) {
        // Locale.ENGLISH keeps a dot as the decimal separator, so 12.34 becomes "12.3". setContent
        // must have set a real resource id, and an unset unit prints as "null".
        String valueStr = String.format(Locale.ENGLISH, "%.1f", number);
        setText(getContext().getString(contentRes, valueStr + " " + unit));
    }

    public float getNumber() {
        return number;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setContent(int res) {
        this.contentRes = res;
    }
}
