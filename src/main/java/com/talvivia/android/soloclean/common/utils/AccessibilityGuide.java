/*
 * Shows a floating guide overlay that has two states: a full-width banner at the bottom with a
 * finger image sliding sideways, and a small bubble at the bottom right. show adds the banner and
 * collapses it to the bubble after three seconds or when its close area is tapped; tapping the
 * bubble expands it back to the banner. isBigShown records which of the two views is attached, and
 * every swap updates it. A home-key press or a direct call runs dismiss, which detaches the view
 * that is showing, stops the watcher and the animation, and clears the references. Callers reach
 * the single shared instance through getInstance.
 */
package com.talvivia.android.soloclean.common.utils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.talvivia.android.boostlibrary.utils.DeviceUtils;
import com.talvivia.android.boostlibrary.utils.HomeKeyWatcher;
import com.talvivia.android.soloclean.R;
import com.tencent.bugly.crashreport.CrashReport;

public class AccessibilityGuide {

  /**
   * Created on the first getInstance call and never reset, so each show and dismiss call works on
   * the same fields.
   */
  private static AccessibilityGuide instance;

  private WindowManager windowManager;
  private View bigView;
  private View smallView;

  /**
   * True while bigView is attached. dismiss and the delayed collapse read it to decide which view
   * to remove.
   */
  private boolean isBigShown;

  private HomeKeyWatcher homeKeyWatcher;
  private ObjectAnimator fingerAnimator;

  public static AccessibilityGuide getInstance() {
    if (instance == null) {
      instance = new AccessibilityGuide();
    }
    return instance;
  }

  public void show(final Context context) {
    windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

    // FLAG_NOT_TOUCH_MODAL lets touches outside the overlay reach the windows below.
    // FLAG_NOT_FOCUSABLE leaves key input with the app underneath.
    final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    params.type = getWindowType();
    params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    params.format = PixelFormat.TRANSLUCENT;
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = ScreenUtils.dpToPx(context, 127.0f);
    params.gravity = Gravity.BOTTOM;

    final WindowManager.LayoutParams smallParams = new WindowManager.LayoutParams();
    smallParams.type = getWindowType();
    smallParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    smallParams.format = PixelFormat.TRANSLUCENT;
    smallParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
    smallParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    // With BOTTOM gravity, y is measured up from the bottom edge, so the bubble sits 500 pixels
    // above it on the right side.
    smallParams.y = 500;
    smallParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

    bigView = LayoutInflater.from(context).inflate(R.layout.common_accessibility_guide_view_big, null);
    smallView = LayoutInflater.from(context).inflate(R.layout.common_accessibility_guide_view_small, null);

    ImageView hand = (ImageView) bigView.findViewById(R.id.accessibility_finger_img);
    // Moves the finger from 0 to 25 dp to the right once a second, restarting each cycle, until
    // dismiss cancels it.
    fingerAnimator = ObjectAnimator.ofFloat(hand, "translationX", 0.0f, ScreenUtils.dpToPx(context, 25.0f));
    fingerAnimator.setRepeatCount(ValueAnimator.INFINITE);
    fingerAnimator.setDuration(1000);
    fingerAnimator.start();

    bigView.findViewById(R.id.accessibility_close_layout).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The current view is removed before the other is added, so only one is attached at a
        // time. A failure is reported to the crash reporter instead of ending the app.
        try {
          windowManager.removeView(bigView);
          windowManager.addView(smallView, smallParams);
          isBigShown = false;
        } catch (Exception e) {
          e.printStackTrace();
          CrashReport.postCatchedException(e);
        }
      }
    });
    smallView.findViewById(R.id.accessibility_guide_view_small_layout).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        try {
          windowManager.removeView(smallView);
          windowManager.addView(bigView, params);
          isBigShown = true;
        } catch (Exception e) {
          e.printStackTrace();
          CrashReport.postCatchedException(e);
        }
      }
    });

    windowManager.addView(bigView, params);
    isBigShown = true;
    // The Handler binds to the calling thread's looper, so show must run on a thread that has one.
    // The null checks turn this collapse into a no-op once dismiss has cleared the fields.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        if (isBigShown) {
          if (windowManager != null && bigView != null) {
            windowManager.removeView(bigView);
          }
          if (windowManager != null && smallView != null && smallParams != null) {
            windowManager.addView(smallView, smallParams);
            isBigShown = false;
          }
        }
      }
    }, 3000);
    homeKeyWatcher = new HomeKeyWatcher();
    homeKeyWatcher.register(context, new HomeKeyWatcher.HomeKeyListener() {
      @Override
      public void onHomePressed() {
        dismiss(context);
      }
    });
  }

  private int getWindowType() {
    // Picks TYPE_PHONE on Oreo or later and TYPE_TOAST before it. Both params use this value.
    return (DeviceUtils.isOreoOrLater() ? WindowManager.LayoutParams.TYPE_PHONE
                                        : WindowManager.LayoutParams.TYPE_TOAST);
  }

  public void dismiss(final Context context) {
    if (windowManager != null) {
      // The getParent check skips a view that is not attached, so removeView is only called on the
      // view actually on screen.
      if (isBigShown && bigView != null && bigView.getParent() != null) {
        windowManager.removeView(bigView);
      } else if (!isBigShown && smallView != null && smallView.getParent() != null) {
        windowManager.removeView(smallView);
      }
    }
    if (homeKeyWatcher != null) {
      try {
        // Unregister failures are reported and do not stop the animation and field cleanup below.
        homeKeyWatcher.unregister(context.getApplicationContext());
      } catch (Exception e) {
        CrashReport.postCatchedException(e);
      }
    }
    if (fingerAnimator != null && fingerAnimator.isRunning()) {
      fingerAnimator.cancel();
    }
    homeKeyWatcher = null;
    // Nulling windowManager makes the pending three-second collapse do nothing.
    windowManager = null;
    bigView = null;
    smallView = null;
  }
}
