/*
 * An AppCompatCheckBox that also implements CheckableView and adds no behaviour of its own; the
 * three constructors pass their arguments straight to the superclass so it can be created in code
 * or inflated from layout XML.
 */
package com.talvivia.android.soloclean.common.widget.checkbox;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

/**
 * Check box used in the app lists and dialogs.
 */
public class IndeterminateCheckBox extends AppCompatCheckBox implements CheckableView {

  public IndeterminateCheckBox(Context context) {
    super(context);
  }

  public IndeterminateCheckBox(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public IndeterminateCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
