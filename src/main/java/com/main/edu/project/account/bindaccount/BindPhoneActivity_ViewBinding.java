/*
 * Looks up image_back in a source view for a BindPhoneActivity and clears it again on unbind.
 */
package com.main.edu.project.account.bindaccount;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.main.edu.project.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View source) {
    this.target = target;

    // Throws, naming the field, when the id is missing or the view is not an ImageView.
    target.image_back = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'image_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    // target is nulled by the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image_back = null;
  }
}
