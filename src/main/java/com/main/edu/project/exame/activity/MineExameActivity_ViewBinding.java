/*
 * Binds a MineExameActivity's image_back field to the ImageView with that id inside the source
 * view, and clears the field on unbind. Unbinding a second time throws.
 */
package com.main.edu.project.exame.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.main.edu.project.R;

public class MineExameActivity_ViewBinding implements Unbinder {
    private MineExameActivity target;

    @UiThread
    public MineExameActivity_ViewBinding(MineExameActivity target, View source) {
        this.target = target;

        // The call fails if the view is missing or is not an ImageView. The quoted field name is
        // used in that error message.
        target.image_back = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'image_back'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineExameActivity target = this.target;
        // Because target is set to null below, a second call to unbind reaches this check and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image_back = null;
    }
}
