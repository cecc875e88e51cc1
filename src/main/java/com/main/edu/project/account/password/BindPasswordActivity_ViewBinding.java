/*
 * Butter Knife binder for BindPasswordActivity. The constructor looks up each annotated view in
 * source by id, casts it and writes it into the activity's fields. It also hooks the submit button
 * to onViewClicked. unbind reverses all of this and can run only once. A missing view or one of
 * the wrong type makes the lookup throw, naming the field in its message.
 */
package com.main.edu.project.account.password;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.main.edu.project.R;

public class BindPasswordActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which then serves as the "already cleared" marker.
     */
    private BindPasswordActivity target;

    /**
     * Kept only so unbind can remove the click listener it adds.
     */
    private View viewBtnLoginSubmit;

    @UiThread
    public BindPasswordActivity_ViewBinding(final BindPasswordActivity target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.etLoginPassword = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'etLoginPassword'", EditText.class);
        target.openPassword = Utils.findRequiredViewAsType(source, R.id.open_password, "field 'openPassword'", ImageView.class);
        target.openPasswordRl = Utils.findRequiredViewAsType(source, R.id.open_password_rl, "field 'openPasswordRl'", RelativeLayout.class);
        // The submit view is fetched once, untyped, because it serves both as a field and as a
        // listener target; castView then checks its type.
        view = Utils.findRequiredView(source, R.id.btn_login_submit, "field 'btnLoginSubmit' and method 'onViewClicked'");
        target.btnLoginSubmit = Utils.castView(view, R.id.btn_login_submit, "field 'btnLoginSubmit'", Button.class);
        viewBtnLoginSubmit = view;
        // Butter Knife's debouncing listener drops clicks that arrive in quick succession, so a
        // fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.etLoginPasswordAgain = Utils.findRequiredViewAsType(source, R.id.et_login_password_again, "field 'etLoginPasswordAgain'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BindPasswordActivity target = this.target;
        // A second unbind call throws instead of failing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.toolbar = null;
        target.etLoginPassword = null;
        target.openPassword = null;
        target.openPasswordRl = null;
        target.btnLoginSubmit = null;
        target.etLoginPasswordAgain = null;

        // Removing the listener stops the button's listener from keeping a reference to the
        // activity after unbind.
        viewBtnLoginSubmit.setOnClickListener(null);
        viewBtnLoginSubmit = null;
    }
}
