package com.talvivia.android.soloclean.settings.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch for a setting row. The listener hears every change, by the user or by setChecked.
 */
public class Toggle extends SwitchCompat {

  public Toggle(Context context) {
    super(context);
  }

  public Toggle(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public Toggle(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Replaces any earlier listener; null removes it.
   */
  public void setOncheckListener(final OnToggleCheckListener listener) {
    setOnCheckedChangeListener(listener == null ? null : new OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        listener.onCheckedChanged(Toggle.this, isChecked);
      }
    });
  }

  public interface OnToggleCheckListener {
    void onCheckedChanged(Toggle toggle, boolean isChecked);
  }
}
