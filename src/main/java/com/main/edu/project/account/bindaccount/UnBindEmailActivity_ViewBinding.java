/*
 * Sets and later clears the image_back ImageView of an UnBindEmailActivity, looked up by id in the
 * given root view.
 */
package com.main.edu.project.account.bindaccount;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.main.edu.project.R;

public class UnBindEmailActivity_ViewBinding implements Unbinder {
  private UnBindEmailActivity target;

  @UiThread
  public UnBindEmailActivity_ViewBinding(UnBindEmailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up the id and casts the view to ImageView; the quoted field
    // name is used in the error raised when the view is missing.
    target.image_back = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'image_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnBindEmailActivity target = this.target;
    // The target is nulled first, so this binding can be undone only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image_back = null;
  }
}
