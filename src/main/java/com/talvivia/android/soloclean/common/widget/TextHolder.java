/*
 * Wraps a TextView passed in at construction and forwards text updates to it.
 */
package com.talvivia.android.soloclean.common.widget;

import android.widget.TextView;

public class TextHolder {
  private final TextView textView;

  public TextHolder(TextView textView) {
    this.textView = textView;
  }

  public void setText(String text) {
    textView.setText(text);
  }
}
