/*
 * Returns a view's window position as a new two-element array of x then y, and applies fake bold
 * to a TextView's paint, doing nothing for null.
 */
package com.talvivia.android.soloclean.common.utils;

import android.view.View;
import android.widget.TextView;

public class ViewUtils {
  public static int[] getLocationInWindow(View view) {
    final int location[] = new int[2];
    view.getLocationInWindow(location);
    return location;
  }

  public static void makeTextBold(TextView textView) {
    if (textView != null) {
      textView.getPaint().setFakeBoldText(true);
    }
  }
}
