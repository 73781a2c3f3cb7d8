/*
 * Plays a looping scan animation. A battery bar widens and narrows while a divider line sweeps up
 * and down, and an overlay above the lower view grows and shrinks with the line. startScan waits
 * for layout, stops any earlier run, then builds both animators into one 1500 ms set and starts
 * it. stopScan cancels that set. scanning records whether a set was started and has not since been
 * cancelled.
 */
package com.talvivia.android.soloclean.battery.widget;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.percent.PercentFrameLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.talvivia.android.soloclean.R;
import com.talvivia.android.soloclean.SoloCleanApplication;
import com.talvivia.android.soloclean.common.utils.ScreenUtils;

public class BatterySaverScanView extends FrameLayout {
    //电池视图
    private View batteryView;
    //分割线
    private View lineView;
    //下方视图
    private View belowView;
    //上方遮罩
    private View aboveView;

    private AnimatorSet scanAnimSet;

    /**
     * This is set only inside startScan's posted runnable, so isScanning still returns false right
     * after startScan until that runnable runs.
     */
    private boolean scanning;


    public BatterySaverScanView(Context context) {
        this(context, null);
    }

    public BatterySaverScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.battery_saver_scan_layout, this);
        batteryView = findViewById(R.id.battery_saver_scan_battery_view);
        lineView = findViewById(R.id.battery_saver_scan_line_view);
        belowView = findViewById(R.id.battery_saver_scan_below_view);
        aboveView = findViewById(R.id.battery_saver_scan_above_view);
    }

    //分割线上下往返移动，同时改变上方遮罩的高度
    private ValueAnimator getLineAnim() {
        // The offset is 6% of the screen height; a 1920 px screen gives 115 px. The line starts
        // that far below its layout position.
        final int offset = (int) (ScreenUtils.getScreenHeight(SoloCleanApplication.getInstance()) * 0.06);
        lineView.setTranslationY(offset);

        // The overlay fills the same space as the lower view, whose size no run changes.
        final int aboveViewHeight = belowView.getHeight();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) aboveView.getLayoutParams();
        lp.height = 0;
        aboveView.setLayoutParams(lp);
        aboveView.setVisibility(VISIBLE);

        // The line's translation is -y, so it rises as y grows. With offset 115 and a 600 px lower
        // view, y runs from -115 to 738 and back, so the line overshoots both edges of the
        // overlay.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(-offset, offset * 1.2f + belowView.getHeight());
        valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float y = (float) animation.getAnimatedValue();
                lineView.setTranslationY(-y);
                int offsetY = (int) y;
                // Outside 0..aboveViewHeight the overlay keeps its last height. Within 20 px of
                // either end the height snaps to 0 or to the full height.
                if (offsetY < 0 || offsetY > aboveViewHeight) {
                    return;
                }

                if (offsetY < 20) {
                    offsetY = 0;
                }
                if (aboveViewHeight - offsetY < 20) {
                    offsetY = aboveViewHeight;
                }

                LayoutParams lp = (LayoutParams) aboveView.getLayoutParams();
                lp.height = offsetY;
                aboveView.setLayoutParams(lp);
            }
        });
        return valueAnimator;
    }

    //电池视图的宽度往返变化的动画
    private ValueAnimator getBatteryAnim() {
        // Read after layout, which the post in startScan ensures. The lower view has the battery
        // view's full width, which a previous run leaves narrowed.
        final int width = belowView.getWidth();

        batteryView.setVisibility(VISIBLE);
        // There are three keyframes: 0, then 30% of the width, then the full width. For a 500 px
        // width that is 0 → 150 → 500, reversed on every repeat.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, (int) (width * 0.3f), width);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int x = (int) animation.getAnimatedValue();
                // The cast requires batteryView's parent in the inflated layout to be a
                // PercentFrameLayout.
                PercentFrameLayout.LayoutParams lp = (PercentFrameLayout.LayoutParams) batteryView.getLayoutParams();
                lp.width = x;
                batteryView.setLayoutParams(lp);
            }
        });
        return valueAnimator;
    }

    public void startScan() {
        post(new Runnable() {
            @Override
            public void run() {
                // A set from an earlier start would otherwise run on, out of reach.
                stopScan();
                scanAnimSet = new AnimatorSet();
                // An AnimatorSet's duration applies to each child, so every pass of both the width
                // change and the line sweep takes 1500 ms.
                scanAnimSet.setDuration(1500);
                scanAnimSet.setInterpolator(new AccelerateDecelerateInterpolator());
                scanAnimSet.playTogether(getBatteryAnim(), getLineAnim());
                scanAnimSet.start();
                scanning = true;
            }
        });
    }

    public void stopScan() {
        // The set is cancelled only if it is running. Only then is scanning cleared, so a set that
        // never started leaves the flag as it was.
        if (scanAnimSet != null && scanAnimSet.isRunning()) {
            scanAnimSet.cancel();
            scanning = false;
        }
    }

    public boolean isScanning() {
        return scanning;
    }
}
