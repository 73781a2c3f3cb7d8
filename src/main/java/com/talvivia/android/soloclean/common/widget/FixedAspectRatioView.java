/*
 * Sizes a RelativeLayout to a fixed width-to-height ratio. By default the height is derived from
 * the width it is offered. When heightFixed is non-zero, the width is derived from the offered
 * height instead. Both results are then passed down as exact sizes.
 */
package com.talvivia.android.soloclean.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class FixedAspectRatioView extends RelativeLayout {
    private int ratioWidth = 0;
    private int ratioHeight = 0;
    private int heightFixed = 0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A zero in either ratio term leaves measuring to RelativeLayout unchanged, since both
        // divisions below need non-zero terms.
        if (ratioHeight == 0 || ratioWidth == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int fixWidth = MeasureSpec.getSize(widthMeasureSpec);
            int fixHeight = MeasureSpec.getSize(heightMeasureSpec);
            int measureWidth = fixWidth;
            // Integer math truncates: an offered width of 300 with a 16:9 ratio gives 9 * 300 / 16
            // = 168.
            int measureHeight = ratioHeight * measureWidth / ratioWidth;
            if (heightFixed != 0) {
                measureHeight = fixHeight;
                measureWidth = ratioWidth * measureHeight / ratioHeight;
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(measureHeight, MeasureSpec.EXACTLY));
        }
    }

    public FixedAspectRatioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
