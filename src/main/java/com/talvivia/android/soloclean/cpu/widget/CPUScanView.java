/*
 * Animates a scan effect over the CPU image. A scan line sweeps across the inflated layout while
 * the height of the cropped top image follows it, and the sweep bounces back and forth until
 * stopScan. startScan reads the child heights, so it should run after layout has measured them;
 * scanning only records the most recent start or stop call.
 */
package com.talvivia.android.soloclean.cpu.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvivia.android.soloclean.R;

public class CPUScanView extends FrameLayout {

  private CropImageView aboveView;
  private View belowView;
  private ImageView scanLine;
  private boolean scanning;
  ValueAnimator scanAnimator;

  public CPUScanView(Context context) {
    this(context, null);
  }

  public CPUScanView(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater inflater = LayoutInflater.from(context);
    inflater.inflate(R.layout.cpu_scan_layout, this);

    aboveView = (CropImageView) findViewById(R.id.cpu_scan_above_view);
    belowView = findViewById(R.id.cpu_scan_below_view);
    scanLine = (ImageView) findViewById(R.id.cpu_scan_line);
  }

  public void startScan() {
    scanning = true;
    // The line starts shifted down by its own height, which matches the position the animator's
    // first value of -scanLineHeight produces.
    int scanLineHeight = scanLine.getHeight();
    scanLine.setTranslationY(scanLineHeight);

    // Example: a 20px line over a 400px lower view gives values from -20 to 400, so translationY
    // runs from 20 to -400 and, once y reaches zero, aboveView's height runs from 0 to 400.
    scanAnimator = ValueAnimator.ofFloat(-scanLineHeight, belowView.getHeight());
    scanAnimator.setDuration(2000);
    scanAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        float y = (Float) animation.getAnimatedValue();
        scanLine.setTranslationY(-y);

        if (y >= 0) {
          FrameLayout.LayoutParams layoutParams =
              (LayoutParams) aboveView.getLayoutParams();
          layoutParams.height = (int) y;
          aboveView.setLayoutParams(layoutParams);
        }
      }
    });
    scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
    scanAnimator.setRepeatMode(ValueAnimator.REVERSE);

    scanAnimator.start();
  }

  public void stopScan() {
    scanning = false;
    if (scanAnimator != null && scanAnimator.isRunning()) {
      scanAnimator.cancel();
    }
  }

  public boolean isScanning() {
    return scanning;
  }
}
