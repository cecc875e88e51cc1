/*
 * Fills the image_back field of a BindUserCardActivity with the ImageView under R.id.image_back in
 * a root view, and clears it on unbind.
 */
package com.main.edu.project.account.bindaccount;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.main.edu.project.R;

public class BindUserCardActivity_ViewBinding implements Unbinder {
  private BindUserCardActivity target;

  @UiThread
  public BindUserCardActivity_ViewBinding(BindUserCardActivity target, View source) {
    this.target = target;

    target.image_back = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'image_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindUserCardActivity target = this.target;
    // this.target is nulled before the field is cleared, so a second unbind call lands here and
    // throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image_back = null;
  }
}
