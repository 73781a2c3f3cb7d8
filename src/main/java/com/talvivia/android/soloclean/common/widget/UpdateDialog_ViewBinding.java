/*
 * Binds UpdateDialog's views and click handlers from a source view. Each required view is looked
 * up by id and cast before it is stored in one of the dialog's package-private fields. The done
 * and cancel-container views get debounced listeners that call update and cancel. Those two views
 * are kept so unbind can detach their listeners. Unbind then clears every field and works only
 * once.
 */
package com.talvivia.android.soloclean.common.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvivia.android.soloclean.R;

public class UpdateDialog_ViewBinding implements Unbinder {
  private UpdateDialog target;

  private View updateDoneView;

  private View cancelContainerView;

  public UpdateDialog_ViewBinding(UpdateDialog target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error raised when the id is missing from the
    // source.
    view = Utils.findRequiredView(source, R.id.update_done, "field 'mButtonDone' and method 'update'");
    target.mButtonDone = Utils.castView(view, R.id.update_done, "field 'mButtonDone'", TextView.class);
    updateDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.update(v);
      }
    });
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.update_content, "field 'mContentView'", TextView.class);
    target.mButtonCancel = Utils.findRequiredViewAsType(source, R.id.update_cancel, "field 'mButtonCancel'", ImageView.class);
    // The container gets only a click handler, with no field, so its view is held here just for
    // unbind.
    view = Utils.findRequiredView(source, R.id.update_cancel_container, "method 'cancel'");
    cancelContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel(v);
      }
    });
  }

  @Override
  public void unbind() {
    UpdateDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonDone = null;
    target.mContentView = null;
    target.mButtonCancel = null;

    updateDoneView.setOnClickListener(null);
    updateDoneView = null;
    cancelContainerView.setOnClickListener(null);
    cancelContainerView = null;
  }
}
